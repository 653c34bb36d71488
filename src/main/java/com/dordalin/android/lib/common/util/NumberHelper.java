/*
 * Each call returns a new NumberFormat for the default locale with the given digit limits, which
 * the caller may keep or change.
 */
package com.dordalin.android.lib.common.util;

import java.text.NumberFormat;

/**
 * Number formatting in the user's locale.
 */
public class NumberHelper {

    /**
     * A locale formatter with at least minIntegerDigits digits before the point and between
     * minFractionDigits and maxFractionDigits after it; 1, 0, 0 turns 72.6 into "73".
     */
    public static NumberFormat getFormatter(int minIntegerDigits, int minFractionDigits, int maxFractionDigits) {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMinimumIntegerDigits(minIntegerDigits);
        format.setMinimumFractionDigits(minFractionDigits);
        // Digits beyond the maximum are rounded half-even, the NumberFormat default.
        format.setMaximumFractionDigits(maxFractionDigits);
        return format;
    }
}
