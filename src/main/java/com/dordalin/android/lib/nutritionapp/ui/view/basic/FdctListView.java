/*
 * All three constructors pass straight to ListView, so inflation from XML, default style attribute
 * included, is unchanged.
 */
package com.dordalin.android.lib.nutritionapp.ui.view.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list view with the app's look; the platform list view with nothing added.
 */
public class FdctListView extends ListView {

    public FdctListView(Context context) {
        super(context);
    }

    public FdctListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FdctListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
