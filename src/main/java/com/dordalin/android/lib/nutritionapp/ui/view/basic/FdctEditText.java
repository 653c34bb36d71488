/*
 * Extends AppCompatEditText with two opt-in behaviours set through setters. A text watcher, while
 * its flag is on, rewrites line breaks as spaces after every change. A pre-IME key hook reports
 * the back key to a listener before the keyboard handles it.
 */
package com.dordalin.android.lib.nutritionapp.ui.view.basic;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An edit text that tells a listener when back is pressed while it has the keyboard, and that
 * can refuse line breaks.
 */
public class FdctEditText extends AppCompatEditText {

    public interface OnBackPressListener {
        void onBackPressed();
    }

    /**
     * While null, back gets only the default handling.
     */
    private OnBackPressListener mOnBackPressListener = null;
    /**
     * Off by default; the watcher is always attached but returns at once while this is false.
     */
    private boolean mForceNoCarriageReturn = false;

    public FdctEditText(Context context) {
        super(context);
        init();
    }

    public FdctEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FdctEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!mForceNoCarriageReturn) {
                    return;
                }
                // Typed or pasted line breaks become spaces.
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == '\n' || s.charAt(i) == '\r') {
                        // A one-for-one replace keeps the length, so index i stays valid. The edit
                        // runs afterTextChanged again, which finds one fewer break each time, so
                        // the nesting ends once none remain.
                        s.replace(i, i + 1, " ");
                    }
                }
            }
        });
    }

    public void setOnBackPressListener(OnBackPressListener listener) {
        mOnBackPressListener = listener;
    }

    /**
     * Text already in the box is not rescanned; only the next change runs the watcher.
     */
    public void setForceNoCarrigeReturn(boolean force) {
        mForceNoCarriageReturn = force;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Back closes the keyboard as usual; the listener hears of it once, on key up.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && mOnBackPressListener != null) {
            mOnBackPressListener.onBackPressed();
        }
        // Super's result is returned whatever the listener does, so the listener cannot consume
        // the key.
        return super.onKeyPreIme(keyCode, event);
    }
}
