/*
 * Both constructors switch the inherited LabelsView to single-line mode after its own setup, so
 * every instance of this type starts out on one line.
 */
package com.dordalin.android.lib.nutritionapp.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The labels of a list row: one line, with a "+N" label for those that don't fit.
 */
public class LabelsCompactView extends LabelsView {

    public LabelsCompactView(Context context) {
        super(context);
        setMultiLine(false);
    }

    public LabelsCompactView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMultiLine(false);
    }
}
