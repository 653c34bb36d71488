/*
 * Each public method gives open a primary URL and a fallback URL. open tries them in order and
 * stops at the first one an installed app accepts; if none does, nothing happens and no error is
 * thrown.
 */
package io.torverel.commons.android

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens Google Play pages: the Play Store app when it is installed, else the same page on the
 * web.
 */
object MM_StoreHelper {

    @JvmStatic
    fun openAppDetail(context: Context, packageName: String) {
        open(context, "market://details?id=$packageName", "https://play.google.com/store/apps/details?id=$packageName")
    }

    @JvmStatic
    fun openSubscriptionCenter(context: Context) {
        val url = "https://play.google.com/store/account/subscriptions?package=${context.packageName}"
        // The same URL is passed twice; distinct below reduces it to one attempt.
        open(context, url, url)
    }

    private fun open(context: Context, url: String, fallbackUrl: String) {
        for (candidate in listOf(url, fallbackUrl).distinct()) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(candidate))
            // Starting an activity from a context that is not an activity needs the new-task flag.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            try {
                context.startActivity(intent)
                return
            } catch (e: ActivityNotFoundException) {
                // Try the next address.
            }
        }
    }
}
