/*
 * All three constructors pass their arguments straight to AppCompatButton, so XML inflation,
 * default style attribute included, behaves exactly as for that class.
 */
package com.dordalin.android.lib.nutritionapp.ui.view.basic;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button with the app's look; the platform button with nothing added.
 */
public class FdctButton extends AppCompatButton {

    public FdctButton(Context context) {
        super(context);
    }

    public FdctButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FdctButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
