/*
 * Keeps EditText's look but turns off focus, the cursor and key input, and makes the view
 * clickable, so taps reach the click listener.
 */
package com.dordalin.android.lib.nutritionapp.ui.view.basic;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Looks like an edit box but takes no typing: a tap goes to its click listener, which opens a
 * picker or another screen that fills it.
 */
public class FdctFakeEditText extends AppCompatEditText {

    public FdctFakeEditText(Context context) {
        super(context);
        init();
    }

    public FdctFakeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FdctFakeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setFocusable(false);
        setFocusableInTouchMode(false);
        setCursorVisible(false);
        // Without a key listener no keyboard input is accepted, while setText can still fill the
        // box.
        setKeyListener(null);
        setClickable(true);
    }
}
