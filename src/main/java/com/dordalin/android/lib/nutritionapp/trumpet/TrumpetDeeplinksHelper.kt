/*
 * Passes a notification intent to Trumpet's deeplink handler and returns whether Trumpet handled
 * it; a null intent is passed on as is.
 */
package com.dordalin.android.lib.nutritionapp.trumpet

import android.content.Context
import android.content.Intent
import com.torverel.trumpet.deeplinks.MM_TrumpetDeeplinksHelper

object TrumpetDeeplinksHelper {

    @JvmStatic
    fun handleTrumpetNotificationDeeplink(context: Context, intent: Intent?): Boolean =
        MM_TrumpetDeeplinksHelper.handleTrumpetNotificationDeeplink(context, intent)
}
