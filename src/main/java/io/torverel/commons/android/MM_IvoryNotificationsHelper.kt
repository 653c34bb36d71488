/*
 * Returns true only when a non-blank deeplink extra was found and an activity in this app accepted
 * it, and false otherwise.
 */
package io.torverel.commons.android

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/**
 * Opens the deep link that an Ivory push notification carries in its "deeplink" extra, inside this
 * app.
 */
object MM_IvoryNotificationsHelper {

    @JvmStatic
    fun handleIvoryNotificationDeeplink(activity: Activity, intent: Intent?): Boolean {
        val deeplink = intent?.getStringExtra("deeplink")
        // isNullOrBlank's contract makes intent non-null below, since a null intent always gives a
        // null deeplink.
        if (deeplink.isNullOrBlank()) return false

        // Removed first, so the same notification is not handled again when the activity is
        // recreated.
        intent.removeExtra("deeplink")
        // With no matching activity in the package, ActivityNotFoundException is caught below and
        // false is returned; by then the extra is already gone.
        val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse(deeplink)).setPackage(activity.packageName)
        return try {
            activity.startActivity(viewIntent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
