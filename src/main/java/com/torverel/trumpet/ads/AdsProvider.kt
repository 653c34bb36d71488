/*
 * Declares what an ad source must offer: placement flags, banner creation and refresh, teardown,
 * and a callback-based consent check.
 */
package com.torverel.trumpet.ads

import android.content.Context
import android.view.View
import android.view.ViewGroup

interface AdsProvider {
    val isAdsEnabled: Boolean
    val showAdsInNewsfeed: Boolean
    val showAdsInExpandedScreen: Boolean
    fun provideBannerAd(context: Context, parent: ViewGroup): View?
    fun refreshAd(bannerAd: View)
    fun cleanUp()
    fun ensureAdsConsent(onConsentProvided: () -> Unit)
}
