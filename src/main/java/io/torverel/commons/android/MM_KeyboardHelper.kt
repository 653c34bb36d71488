/*
 * Keeps at most one global-layout listener per activity in a map, and adding a listener for an
 * activity replaces the old one. The map holds each activity strongly until
 * removeKeyboardVisibilityListener is called for it.
 */
package io.torverel.commons.android

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

/**
 * Shows and hides the soft keyboard, and reports when it opens or closes in an activity. The
 * keyboard counts as open when it covers more than a sixth of the window's height.
 */
class MM_KeyboardHelper {

    private val layoutListeners = mutableMapOf<Activity, ViewTreeObserver.OnGlobalLayoutListener>()

    fun addKeyboardVisibilityListener(activity: Activity, listener: (Boolean) -> Unit) {
        removeKeyboardVisibilityListener(activity)
        val rootView = activity.window.decorView
        // Starts as null, so the first layout pass always reports the current state; after that
        // only changes are reported.
        var wasVisible: Boolean? = null
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val visibleFrame = Rect()
            rootView.getWindowVisibleDisplayFrame(visibleFrame)
            // Compares the height hidden below the visible frame with a sixth of the root's
            // height. On a 1800 px root, the keyboard counts as shown once more than 300 px are
            // covered.
            val isVisible = rootView.height - visibleFrame.bottom > rootView.height / 6
            if (isVisible != wasVisible) {
                wasVisible = isVisible
                listener(isVisible)
            }
        }
        rootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        layoutListeners[activity] = layoutListener
    }

    /**
     * Does nothing when no listener is registered for the activity.
     */
    fun removeKeyboardVisibilityListener(activity: Activity) {
        layoutListeners.remove(activity)?.let {
            activity.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(it)
        }
    }

    fun showKeyboard(view: View) {
        inputMethodManager(view.context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard(view: View) {
        inputMethodManager(view.context).hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun inputMethodManager(context: Context) =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
