/*
 * All three constructors pass straight to ScrollView, so inflation from XML, default style
 * attribute included, is unchanged.
 */
package com.dordalin.android.lib.nutritionapp.ui.view.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view with the app's look; the platform scroll view with nothing added.
 */
public class FdctScrollView extends ScrollView {

    public FdctScrollView(Context context) {
        super(context);
    }

    public FdctScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FdctScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
