/*
 * A CoordinatorLayout behaviour for the content view that, once switched to fixed, measures it
 * itself instead of leaving it to the base scrolling behaviour. The height is the parent's space
 * minus the measured height of the app bar it depends on. setFixed only stores the flag, so it
 * takes effect at the next measure pass.
 */
package com.dordalin.android.lib.nutritionapp.ui.util.coordinated.behaviour;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

/**
 * Keeps the scrolling content below the app bar. When fixed, the content is exactly the space
 * under the bar, instead of being stretched by the bar's scroll range to slide under it.
 */
public class FixedScrollingViewBehavior extends AppBarLayout.ScrollingViewBehavior {

    private boolean mFixed = false;

    public FixedScrollingViewBehavior() {
        super();
    }

    public FixedScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFixed(boolean fixed) {
        mFixed = fixed;
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed,
                                  int parentHeightMeasureSpec, int heightUsed) {
        if (!mFixed) {
            return super.onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
        }

        int parentHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
        // An unspecified spec can carry size 0, so the parent's last laid-out height is used
        // instead.
        if (parentHeight == 0) {
            parentHeight = parent.getHeight();
        }
        int barHeight = 0;
        List<View> dependencies = parent.getDependencies(child);
        for (View dependency : dependencies) {
            if (dependency instanceof AppBarLayout) {
                // With no AppBarLayout among the dependencies the bar height stays 0 and the
                // content fills the parent.
                barHeight = dependency.getMeasuredHeight();
                break;
            }
        }

        // For example, parent 1920 px and bar 560 px give exactly 1360 px; a bar taller than the
        // parent gives 0, never a negative size.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(Math.max(0, parentHeight - barHeight), View.MeasureSpec.EXACTLY);
        parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, heightSpec, heightUsed);
        // True tells the coordinator this child has been measured, so it does not measure it
        // again.
        return true;
    }
}
