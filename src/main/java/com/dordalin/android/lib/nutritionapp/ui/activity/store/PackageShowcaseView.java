/*
 * Adds nothing to FrameLayout; it has only the two-argument constructor, so it is built by
 * inflating a layout.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.store;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The showcase at the top of a store package's layout (store_package).
 */
public class PackageShowcaseView extends FrameLayout {

    public PackageShowcaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
