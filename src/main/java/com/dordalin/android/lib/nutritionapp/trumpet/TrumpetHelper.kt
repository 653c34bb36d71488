/*
 * Gives Trumpet the app's details and two provider objects, then fetches promos. The first call of
 * any show method runs initialize and a promo download once, guarded by the initialized flag.
 * userInformationChanged always initializes again and downloads again. Trumpet's analytics events
 * go through AnalyticsHelper's bundle logEvent. Its banner requests are served from the last
 * bottom banner ad the app reported.
 */
package com.dordalin.android.lib.nutritionapp.trumpet

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.dordalin.android.lib.R
import com.dordalin.android.lib.common.data.Ad
import com.dordalin.android.lib.nutritionapp.DordalinApp
import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsHelper
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinSubscriberActivity
import com.dordalin.android.lib.nutritionapp.ui.view.BannerView
import com.torverel.trumpet.MM_Trumpet
import com.torverel.trumpet.ads.AdsProvider
import com.torverel.trumpet.analytics.AnalyticsProvider
import com.torverel.trumpet.model.App
import com.torverel.trumpet.model.Environment
import java.util.Locale

/**
 * Connects Trumpet (tips and deals from the promotions API) to the app: the app's server, user,
 * analytics and house ads. Trumpet is set up and its promos fetched the first time any of these
 * is used.
 */
object TrumpetHelper {

    /**
     * This is set only at the end of initialize, so if initialize throws it stays false and the
     * next call tries again.
     */
    private var initialized = false
    /**
     * Null until bottomBannerAdLoaded runs; each new ad replaces the previous one.
     */
    private var bottomBannerAd: Ad? = null

    private val analyticsProvider = object : AnalyticsProvider {
        // The event name arrives as is, and the params become the sorted key=value label.
        override fun trackTrumpetEvent(event: String, params: Bundle) = AnalyticsHelper.logEvent(event, params)

        // Consent is taken as given and the callback runs at once; the ads provider below does the
        // same.
        override fun ensureAnalyticsConsent(onConsentProvided: () -> Unit) = onConsentProvided()
    }

    /**
     * Free users see the app's bottom banner ad, once one has been loaded, in the newsfeed and on
     * the expanded screen.
     */
    private val adsProvider = object : AdsProvider {
        // Read on every query, so a config change takes effect without initializing again; without
        // a config, ads are off.
        override val isAdsEnabled: Boolean get() = DordalinApp.getApp().appConfig?.showStorePrompts == true
        override val showAdsInNewsfeed = true
        override val showAdsInExpandedScreen = true

        override fun provideBannerAd(context: Context, parent: ViewGroup): View? {
            // Until a banner ad is loaded, Trumpet gets no view.
            val ad = bottomBannerAd ?: return null
            // The banner is given the activity only when Trumpet passes a
            // DordalinSubscriberActivity as the context; otherwise it is built without one.
            return BannerView(context).apply {
                (context as? DordalinSubscriberActivity)?.let { setActivity(it) }
                setAd(ad)
            }
        }

        override fun refreshAd(bannerAd: View) {
            // Shows the latest ad in a BannerView; another kind of view, or no loaded ad, leaves
            // the view unchanged.
            bottomBannerAd?.let { (bannerAd as? BannerView)?.setAd(it) }
        }

        override fun cleanUp() = Unit

        override fun ensureAdsConsent(onConsentProvided: () -> Unit) = onConsentProvided()
    }

    @JvmStatic
    fun showTrumpetCarouselOnHomeScreen(): Boolean {
        // Always returns true; the call also starts Trumpet the first time.
        ensureInitialized()
        return true
    }

    @JvmStatic
    fun showTrumpetButtonInSideMenu(): Boolean {
        ensureInitialized()
        return true
    }

    /**
     * The tips screen keeps its daily tips; Trumpet is reached from the journal and the side menu.
     */
    @JvmStatic
    fun showTrumpetButtonOnTipsScreen(): Boolean {
        ensureInitialized()
        return false
    }

    /**
     * The user's subscription decides which promos show, so they are fetched again.
     */
    @JvmStatic
    fun userInformationChanged() {
        initialize()
        MM_Trumpet.getInstance().downloadPromos()
    }

    @JvmStatic
    fun bottomBannerAdLoaded(ad: Ad) {
        bottomBannerAd = ad
    }

    private fun ensureInitialized() {
        if (!initialized) {
            initialize()
            MM_Trumpet.getInstance().downloadPromos()
        }
    }

    private fun initialize() {
        val dordalinApp = DordalinApp.getApp()
        val application = dordalinApp.application
        // The third argument is true only when a config exists and its showStorePrompts is false;
        // no config gives false. The country and language come from the default locale at the time
        // of the call.
        val app = App(
            application.getString(R.string.app_name),
            application.packageName,
            dordalinApp.appConfig?.showStorePrompts == false,
            Locale.getDefault().country,
            Locale.getDefault().language
        )
        val trumpet = MM_Trumpet.getInstance(application)
        // Test-server builds point Trumpet at its test environment.
        trumpet.initialize(
            application,
            app,
            analyticsProvider,
            adsProvider,
            if (dordalinApp.actualApp.isTestServer) Environment.TEST else Environment.PRODUCTION
        )
        trumpet.setApiUrl(dordalinApp.getApiUrl(false))
        trumpet.carouselTitle = application.getString(R.string.discover_tips_and_deals)
        initialized = true
    }
}
