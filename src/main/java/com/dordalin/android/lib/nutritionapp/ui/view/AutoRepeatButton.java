/*
 * Replaces the button's touch handling: a press clicks at once and posts a repeating runnable that
 * keeps clicking while the view stays pressed and enabled, and release or cancel removes it.
 */
package com.dordalin.android.lib.nutritionapp.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctButton;

/**
 * A button that clicks once when pressed and keeps clicking while held, like the +/- of a
 * number.
 */
public class AutoRepeatButton extends FdctButton {

    private static final long INITIAL_DELAY_MS = 400;
    private static final long REPEAT_INTERVAL_MS = 100;

    /**
     * Pressed and enabled are rechecked on every tick, so the chain stops by itself once either
     * turns false. Held for 1 s, the button clicks at 0, 400, 500, 600, 700, 800, 900 and 1000 ms,
     * eight times in all.
     */
    private final Runnable mRepeatClick = new Runnable() {
        @Override
        public void run() {
            if (isPressed() && isEnabled()) {
                performClick();
                postDelayed(this, REPEAT_INTERVAL_MS);
            }
        }
    };

    public AutoRepeatButton(Context context) {
        super(context);
    }

    public AutoRepeatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoRepeatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Lets the base view set the pressed state that the repeat checks.
                super.onTouchEvent(event);
                if (isEnabled()) {
                    performClick();
                }
                // Posted even when disabled; the runnable's own check then ends it at once.
                postDelayed(mRepeatClick, INITIAL_DELAY_MS);
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The base view never sees the up, so it neither clicks a second time nor clears
                // the pressed state itself.
                removeCallbacks(mRepeatClick);
                // The click already happened on the way down.
                setPressed(false);
                return true;

            default:
                return super.onTouchEvent(event);
        }
    }
}
