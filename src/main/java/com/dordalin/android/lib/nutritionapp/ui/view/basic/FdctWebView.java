/*
 * All constructors run init, which turns on JavaScript and DOM storage in the view's settings, so
 * every subclass gets both.
 */
package com.dordalin.android.lib.nutritionapp.ui.view.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view the app shows its server pages in: JavaScript on, since those pages script their
 * own layout.
 */
public class FdctWebView extends WebView {

    public FdctWebView(Context context) {
        super(context);
        init();
    }

    public FdctWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FdctWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Skipped in the layout editor, where the settings are left untouched.
        if (isInEditMode()) {
            return;
        }
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }
}
