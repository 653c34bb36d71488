/*
 * Scales dp by the display density and rounds to whole pixels: at density 2.0, 10.3 dp gives 20.6
 * and then 21.
 */
package com.dordalin.android.lib.common.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Density-independent pixels to screen pixels.
 */
public class DpConverter {

    public static int dpToPixel(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
