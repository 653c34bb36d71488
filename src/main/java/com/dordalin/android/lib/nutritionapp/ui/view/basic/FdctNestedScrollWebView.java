/*
 * Each constructor turns nested scrolling on after FdctWebView's own setup, so scrolls in the page
 * are reported to nested-scrolling parents such as a CoordinatorLayout.
 */
package com.dordalin.android.lib.nutritionapp.ui.view.basic;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An FdctWebView that takes part in nested scrolling, so a collapsing app bar above it moves
 * with the page.
 */
public class FdctNestedScrollWebView extends FdctWebView {

    public FdctNestedScrollWebView(Context context) {
        super(context);
        setNestedScrollingEnabled(true);
    }

    public FdctNestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }

    public FdctNestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNestedScrollingEnabled(true);
    }
}
