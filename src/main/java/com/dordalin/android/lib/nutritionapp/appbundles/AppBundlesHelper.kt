/*
 * Answers every app-bundle query as if the user has no bundle. The check only calls back, the
 * button label is the not-activated text, and logout does nothing.
 */
package com.dordalin.android.lib.nutritionapp.appbundles

import android.app.Activity
import android.content.Context
import com.dordalin.android.lib.R

/**
 * App bundles: a subscription shared across the maker's apps, held by a companion service that is
 * not part of this build. Every check therefore finds no bundle subscription.
 */
object AppBundlesHelper {

    @JvmStatic
    fun checkAppBundlesSubscriptions(activity: Activity, onCompleted: () -> Unit) {
        // runOnUiThread runs the callback at once when already on the main thread, or posts it
        // there otherwise, so callers always continue on the main thread.
        activity.runOnUiThread { onCompleted() }
    }

    @JvmStatic
    fun getAppBundlesButtonLabel(): Int = R.string.appbundles_not_activated

    /**
     * Nothing is stored for a user without a bundle subscription, so there is nothing to clear.
     */
    @JvmStatic
    fun userLoggedOut(@Suppress("UNUSED_PARAMETER") context: Context) = Unit
}
