package io.torverel.email.collection.util

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/* Function to show a DialogFragment
 * @param activity  The FragmentActivity that the DialogFragment will be shown in
 * @param dialogFragment The DialogFragment to be shown
 * @param tag The tag to be used for the DialogFragment
 */
internal object DialogFragmentUtils {
    fun showDialog(activity: FragmentActivity, dialogFragment: DialogFragment, tag: String = dialogFragment::class.java.simpleName,) {
        // Only add the dialog while the activity is still alive
        if (!activity.isFinishing && !activity.isDestroyed) {
            // Commits synchronously and skips the saved-state check, so no IllegalStateException
            // after onSaveInstanceState, but the dialog may then be lost on recreation.
            activity.supportFragmentManager
                .beginTransaction()
                .add(dialogFragment, tag)
                .commitNowAllowingStateLoss()
        }
    }
}
