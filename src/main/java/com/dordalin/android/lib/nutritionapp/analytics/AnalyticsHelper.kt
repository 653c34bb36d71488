/*
 * Sends every analytics call to each provider in a list that a synchronized lazy block builds
 * once. The block creates the Google Analytics provider with the host app's key and the Firebase
 * provider, then inits each with the stored device id and the session timeout. Named events become
 * an event name plus a label built from their parameters. Category events carry the category text,
 * an action and an optional label. E-commerce calls use the "store" category and the "app"
 * channel. AppsFlyer events skip the providers and go straight to the AppsFlyer SDK.
 */
package com.dordalin.android.lib.nutritionapp.analytics

import android.os.Bundle
import com.appsflyer.AppsFlyerLib
import com.dordalin.android.lib.common.data.StorePurchaseOption
import com.dordalin.android.lib.nutritionapp.DordalinApp
import com.dordalin.android.lib.nutritionapp.analytics.providers.FirebaseProvider
import com.dordalin.android.lib.nutritionapp.analytics.providers.GoogleProvider
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse
import com.dordalin.android.lib.nutritionapp.service.helpers.CredentialsStore

/**
 * The app's one analytics entry point: every call goes to each provider (Google Analytics and
 * Firebase). Providers are created and initialised on first use, so the hosting app must have
 * handed itself to DordalinApp by then.
 */
object AnalyticsHelper {

    /**
     * Seconds of background time after which a session ends.
     */
    private const val SESSION_TIMEOUT = 60

    private const val STORE_CATEGORY = "store"
    private const val STORE_CHANNEL = "app"

    /**
     * The first access from any thread builds the list and later accesses reuse it. If this block
     * throws, for example because DordalinApp has no app yet, the next access runs it again.
     */
    private val providers: List<IAnalyticsProvider> by lazy {
        val actualApp = DordalinApp.getApp().actualApp
        val list = listOf(GoogleProvider(actualApp.googleAnalytics), FirebaseProvider())
        val deviceId = CredentialsStore.getDeviceId()
        for (provider in list) {
            provider.init(deviceId, SESSION_TIMEOUT)
        }
        list
    }

    private fun forEachProvider(call: (IAnalyticsProvider) -> Unit) {
        for (provider in providers) {
            call(provider)
        }
    }

    /**
     * Parameters become the label, as "key=value" pairs sorted by key, so equal parameters always
     * give the same label.
     */
    private fun paramsLabel(params: Map<String, Any?>?): String? {
        // A null map and an empty map both give no label.
        if (params.isNullOrEmpty()) {
            return null
        }
        // For example, {unit=g, amount=100} gives "amount=100,unit=g", and a null value prints as
        // "null".
        return params.toSortedMap().entries.joinToString(",") { "${it.key}=${it.value}" }
    }

    @JvmStatic
    fun activityStart(view: BaseAnalyticsView) {
        forEachProvider { it.activityStart(view.analyticsViewName, view.analyticsViewLabel) }
    }

    /**
     * A page inside a screen (a fragment, a step) is reported like a screen of its own.
     */
    @JvmStatic
    fun logVirtualPageView(view: BaseAnalyticsView) {
        // This is the same provider call as activityStart, so providers cannot tell a virtual page
        // from a screen.
        forEachProvider { it.activityStart(view.analyticsViewName, view.analyticsViewLabel) }
    }

    @JvmStatic
    fun logSubView(name: String, label: String?) {
        // This is for views that are not a BaseAnalyticsView; the label may be null.
        forEachProvider { it.activityStart(name, label) }
    }

    @JvmStatic
    fun logEvent(eventName: String, params: Map<String, String>?) {
        val label = paramsLabel(params)
        // The event name goes in the category slot with no action or value.
        forEachProvider { it.logEvent(eventName, null, label, null) }
    }

    /**
     * Java callers call this overload as logEventBundle.
     */
    @JvmStatic
    @JvmName("logEventBundle")
    fun logEvent(eventName: String, params: Bundle?) {
        // Bundle values are read untyped, so numbers and booleans reach the label through
        // toString; a null bundle gives no label.
        val map = params?.keySet()?.associateWith { params.get(it) }
        val label = paramsLabel(map)
        forEachProvider { it.logEvent(eventName, null, label, null) }
    }

    @JvmStatic
    @JvmOverloads
    fun logEvent(category: AnalyticsCategory, action: String, label: String? = null) {
        forEachProvider { it.logEvent(category.text, action, label, null) }
    }

    /**
     * For example ("ob-profile", "button", "next", eTap) logs category "ui-interaction", action
     * "tap" and label "ob-profile:button:next".
     */
    @JvmStatic
    fun logUiEvent(screen: String, elementType: String, elementName: String, interaction: UiInteraction) {
        logEvent(AnalyticsCategory.eUiInteraction, interaction.text, "$screen:$elementType:$elementName")
    }

    @JvmStatic
    fun logECommerceAddToCart(option: StorePurchaseOption) {
        // STORE_CATEGORY has the same text as AnalyticsCategory.eStore, so purchase steps share
        // the category of the store events below.
        forEachProvider { it.logECommerceAddToCart(STORE_CATEGORY, STORE_CHANNEL, option) }
    }

    @JvmStatic
    fun logECommerceCheckout(options: Array<StorePurchaseOption>) {
        forEachProvider { it.logECommerceCheckout(STORE_CATEGORY, STORE_CHANNEL, options) }
    }

    @JvmStatic
    fun logECommercePurchase(option: StorePurchaseOption, transactionId: String?) {
        forEachProvider { it.logECommercePurchase(STORE_CATEGORY, STORE_CHANNEL, option, transactionId) }
    }

    @JvmStatic
    fun logAppsFlyerEvent(eventName: String, params: Bundle) {
        val values = HashMap<String, Any?>()
        for (key in params.keySet()) {
            values[key] = params.get(key)
        }
        // This goes only to AppsFlyer, not to the providers. The bundle is copied into a map
        // because AppsFlyer's logEvent takes a map.
        AppsFlyerLib.getInstance().logEvent(DordalinApp.getApp().application, eventName, values)
    }

    @JvmStatic
    fun subscriptionFtuDisplayed() {
        logEvent(AnalyticsCategory.eStore, "ftu-displayed")
    }

    @JvmStatic
    fun subscriptionFtuPurchased() {
        logEvent(AnalyticsCategory.eStore, "ftu-purchased")
    }

    @JvmStatic
    fun subscriptionWithFreeTrialPurchased() {
        logEvent(AnalyticsCategory.eStore, "free-trial-purchased")
    }

    @JvmStatic
    fun foodTracked(source: String?) {
        logEvent(AnalyticsCategory.eGeneral, "food-tracked", source)
    }

    @JvmStatic
    fun foodScanned(found: Boolean) {
        logEvent(AnalyticsCategory.eGeneral, "food-scanned", if (found) "found" else "not-found")
    }

    @JvmStatic
    fun bottomNavTipsClicked() {
        logUiEvent("home", "bottom-nav", "tips", UiInteraction.eTap)
    }

    @JvmStatic
    fun logSignup(authType: CredentialsStore.AuthType) {
        // The auth type's text is sent as the label, for example for the signup action.
        logEvent(AnalyticsCategory.eGeneral, "signup", authType.text)
    }

    @JvmStatic
    fun logLogin(authType: CredentialsStore.AuthType) {
        logEvent(AnalyticsCategory.eGeneral, "login", authType.text)
    }

    @JvmStatic
    fun reportError(errorId: String?, message: String?, errorClass: String?) {
        forEachProvider { it.onError(errorId, message, errorClass) }
    }

    /**
     * A failed server response is reported with its result code as the id, for example
     * "chef-404", and the request type as the class.
     */
    @JvmStatic
    fun reportChefError(response: ServiceResponse) {
        // A response without a request type gives a null error class.
        reportError("chef-${response.resultCode}", response.errorsFriendlyText, response.requestType?.text)
    }
}
