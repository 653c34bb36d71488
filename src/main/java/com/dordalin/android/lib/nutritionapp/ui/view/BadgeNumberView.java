/*
 * A FrameLayout holding one inflated text view; setBadgeNumber both sets the text and switches the
 * whole view between shown and gone.
 */
package com.dordalin.android.lib.nutritionapp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dordalin.android.lib.databinding.BadgeViewBinding;

/**
 * A small counter bubble, such as unread messages. Zero, a negative count or none hides it; more
 * than 99 shows "99+".
 */
public class BadgeNumberView extends FrameLayout {

    private static final int MAX_SHOWN_NUMBER = 99;

    private TextView mNumber = null;

    public BadgeNumberView(Context context) {
        super(context);
        init(context);
    }

    public BadgeNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BadgeNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (isInEditMode()) {
            return;
        }
        mNumber = BadgeViewBinding.inflate(LayoutInflater.from(context), this, true).badgeNumber;
        // Starts hidden until a positive count is set.
        setBadgeNumber(0);
    }

    public void setBadgeNumber(Integer number) {
        // Null hides the badge as zero does, and is checked first so the comparison never unboxes
        // a null.
        if (number == null || number <= 0) {
            setVisibility(GONE);
            return;
        }
        // For example, 7 shows "7", 99 shows "99" and 100 shows "99+".
        mNumber.setText(number > MAX_SHOWN_NUMBER ? MAX_SHOWN_NUMBER + "+" : String.valueOf(number));
        setVisibility(VISIBLE);
    }
}
