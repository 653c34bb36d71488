/*
 * Wraps the input method service: it recognises an editor's confirm action and hides or shows the
 * keyboard for a given view, doing nothing when the context or view is null.
 */
package com.dordalin.android.lib.nutritionapp.ui.util;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers for the edit boxes.
 */
public class KeyboardHelper {

    /**
     * True for the keyboard's Done (or Go, Send) action, and for the Enter key going down.
     */
    public static boolean isDoneAction(int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_SEND) {
            return true;
        }
        // A hardware Enter sends both a down and an up event; counting only the down makes one
        // press act once.
        return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN;
    }

    public static void hideSoftKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The view only supplies its window's token; the keyboard of that whole window is
            // hidden.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // The keyboard attaches to the focused view, so focus is moved there first.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
