/*
 * All three constructors pass straight to SwitchCompat, so inflation from XML, default style
 * attribute included, behaves exactly as for that class.
 */
package com.dordalin.android.lib.nutritionapp.ui.view.basic;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * A switch with the app's look; the AppCompat switch with nothing added.
 */
public class FdctSwitchButton extends SwitchCompat {

    public FdctSwitchButton(Context context) {
        super(context);
    }

    public FdctSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FdctSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
