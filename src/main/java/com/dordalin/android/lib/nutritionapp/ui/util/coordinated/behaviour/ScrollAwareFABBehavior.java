/*
 * A behaviour for a floating action button that listens to the vertical nested scrolls of the
 * coordinator's content and hides or shows the button by the direction of the consumed scroll.
 * Hide-always only blocks showing, so turning it on hides the button at the next downward scroll,
 * not at once.
 */
package com.dordalin.android.lib.nutritionapp.ui.util.coordinated.behaviour;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Hides the floating button while the content scrolls down and shows it again on the way up.
 * With hide-always set, it stays hidden whatever the scroll.
 */
public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {

    private boolean mHideAlways = false;

    public ScrollAwareFABBehavior() {
        super();
    }

    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHideAlways(boolean hideAlways) {
        mHideAlways = hideAlways;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild,
                                       View target, int axes, int type) {
        // Accepting every vertical scroll is what makes onNestedScroll get called for this button.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL
                || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed,
                               int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);

        // dyConsumed is positive when the content moved toward its end, i.e. the finger moved up.
        if (dyConsumed > 0 && child.getVisibility() == View.VISIBLE) {
            child.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                @Override
                public void onHidden(FloatingActionButton fab) {
                    super.onHidden(fab);
                    // CoordinatorLayout skips GONE children when it hands out nested scrolls, so
                    // leaving the button INVISIBLE keeps it receiving them and lets the show
                    // branch run later.
                    fab.setVisibility(View.INVISIBLE);
                }
            });
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE && !mHideAlways) {
            child.show();
        }
    }
}
