/*
 * Turns strings that use the trumpet scheme into intents for the newsfeed or expanded-screen
 * activities, and launches them from notification intents. handleTrumpetNotificationDeeplink reads
 * the deeplink extra and resolves it through getTrumpetDeeplinkIntent, where adjustFlags adds a
 * new-task flag for non-Activity contexts. The activity is then started through the logging
 * wrapper.
 */
package com.torverel.trumpet.deeplinks

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.torverel.trumpet.ui.expanded.TrumpetExpandedScreenActivity
import com.torverel.trumpet.ui.newsfeed.TrumpetNewsfeedActivity
import com.safedk.android.utils.Logger

object MM_TrumpetDeeplinksHelper {

    @JvmStatic
    fun getTrumpetDeeplinkIntent(context: Context, deeplink: String): Intent? {
        val uri = Uri.parse(deeplink) ?: return null
        // A missing scheme compares as false, so the method returns null instead of throwing.
        val isTrumpetUri = uri.scheme.equals("trumpet")
        if (isTrumpetUri) {
            if (uri.host.equals("newsfeed")) {
                val newsfeedIntent = Intent(context, TrumpetNewsfeedActivity::class.java)
                return newsfeedIntent.adjustFlags(context)
            } else if (uri.host.equals("expanded")) {
                val expandedIntent = Intent(context, TrumpetExpandedScreenActivity::class.java).setData(uri)
                return expandedIntent.adjustFlags(context)
            }
        } else {
            return null
        }
        // Reached when the scheme is trumpet but the host is neither newsfeed nor expanded.
        return null
    }

    @JvmStatic
    fun handleTrumpetNotificationDeeplink(context: Context, intent: Intent?): Boolean {
        val deeplink = intent?.getStringExtra("deeplink")
        if (deeplink.isNullOrBlank()) return false

        val trumpetIntent = getTrumpetDeeplinkIntent(context, deeplink)
        if (trumpetIntent != null) {
            // The extra is removed before launching, so handling the same intent again returns
            // false instead of opening the screen twice.
            intent?.removeExtra("deeplink")
            return try {
                safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, trumpetIntent)
                true
            } catch (e: Exception) {
                false
            }
        }
        return false
    }

    // Activities started from a non-Activity context need a new task
    private fun Intent.adjustFlags(context: Context): Intent {
        if (context !is Activity) {
            this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return this
    }

    @JvmStatic
    fun safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context: Context, intent: Intent?) {
        // Writes a debug log line, then starts the activity only when an intent is given.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent != null) { 
        context.startActivity(intent);}
    }
}
