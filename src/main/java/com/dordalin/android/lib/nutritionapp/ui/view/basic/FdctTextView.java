/*
 * All three constructors pass straight to AppCompatTextView, so inflation from XML, default style
 * attribute included, behaves exactly as for that class.
 */
package com.dordalin.android.lib.nutritionapp.ui.view.basic;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view with the app's look; the platform text view with nothing added.
 */
public class FdctTextView extends AppCompatTextView {

    public FdctTextView(Context context) {
        super(context);
    }

    public FdctTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FdctTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
