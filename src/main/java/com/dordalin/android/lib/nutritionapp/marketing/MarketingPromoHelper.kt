/*
 * Connects the app to Ivory's in-app message module and to the MM_MarketingPromo library.
 * initialize routes promo analytics into AnalyticsHelper, then starts the Ivory module process
 * with a subscription status taken from appConfig, a completion callback and a display callback.
 * Both callbacks re-post their work to the main looper. On completion, every registered queue
 * completion listener is notified. On display, the code opens a full promo activity, shows a
 * modal, or emits the Ivory event. The other methods pass listeners, purchases and profile changes
 * on to the two libraries.
 */
package com.dordalin.android.lib.nutritionapp.marketing

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.dordalin.android.lib.nutritionapp.DordalinApp
import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsHelper
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinActivity
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil
import com.torverel.ivorysdk.core.Ivory_Java
import com.torverel.ivorysdk.core.PlatformHelper
import io.torverel.marketing.promo.MM_MarketingPromo
import io.torverel.marketing.promo.analytics.AnalyticsProvider
import kotlin.jvm.JvmStatic

object MarketingPromoHelper {

    /**
     * Read-only outside this object; it turns true when a promo activity or modal is opened, and
     * no code here sets it back to false.
     */
    val promoDisplayed: Boolean get() = _promoDisplayed
    private var _promoDisplayed: Boolean = false

    /**
     * Created on first use and bound to the main looper, so the callback work runs on the UI
     * thread whatever thread Ivory calls back on.
     */
    private val mainThread: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Kept in registration order; a listener added twice is stored twice and notified twice per
     * completion.
     */
    private val onMarketingPromoQueueCompletionListeners: MutableList<MarketingPromoQueueCompletionListener> = mutableListOf()

    interface MarketingPromoQueueCompletionListener {
        fun onCompletion()
    }

    /**
     * Recomputed on every read: only an explicit showStorePrompts of true gives NonSubscriber,
     * while false or a null appConfig gives Subscriber.
     */
    private val ivorySubscriptionStatus: Ivory_Java.SubscriptionStatus
        get() = if (DordalinApp.getApp().appConfig?.showStorePrompts == true) {
            Ivory_Java.SubscriptionStatus.NonSubscriber
        } else {
            Ivory_Java.SubscriptionStatus.Subscriber
        }

    /**
     * Initializes the Marketing Promo system.
     */
    @JvmStatic
    fun initialize() {
        // Every promo analytics event goes straight to AnalyticsHelper with the same name and
        // bundle.
        MM_MarketingPromo.initialize(object : AnalyticsProvider {
            override fun trackEvent(eventName: String, parameters: Bundle?) {
                AnalyticsHelper.logEvent(eventName, parameters)
            }
        })

        Ivory_Java.Instance.InAppMessages.StartModuleProcess(
            ivorySubscriptionStatus,
            null,
            { moduleName ->
                mainThread.post {
                    if (onMarketingPromoQueueCompletionListeners.isNotEmpty()) {
                        // The moduleName argument is ignored; each listener is called on the main
                        // thread in registration order.
                        for (listener in onMarketingPromoQueueCompletionListeners) {
                            listener.onCompletion()
                        }
                    }
                }
            },
            { displayString, eventName ->
                mainThread.post {
                    // A full promo needs a DordalinActivity in front and a modal only a
                    // FragmentActivity; if the current activity is neither, nothing is shown and
                    // the event is not emitted either.
                    if (MM_MarketingPromo.shouldShowMarketingPromo(displayString)) {
                        (PlatformHelper.Instance.GetActivity() as? DordalinActivity)?.let { activity ->
                            _promoDisplayed = true
                            ActivityUtil.startMarketingPromoStoreWrapperActivity(activity, displayString)
                        }
                    } else if (MM_MarketingPromo.shouldShowMarketingModal(displayString)) {
                        (PlatformHelper.Instance.GetActivity() as? FragmentActivity)?.let { activity ->
                            _promoDisplayed = true
                            MM_MarketingPromo.showMarketingModal(activity, displayString)
                        }
                    } else {
                        // The event is emitted only when neither the promo check nor the modal
                        // check accepts displayString.
                        Ivory_Java.Instance.Events.Emit(eventName)
                    }
                }
            },
            ""
        )
    }

    /**
     * Registers an event listener for marketing promo.
     */
    @JvmStatic
    fun registerListener(listener: MM_MarketingPromo.EventsListener) {
        MM_MarketingPromo.registerEventsListener(listener)
    }

    /**
     * Unregisters an event listener.
     */
    @JvmStatic
    fun unregisterListener(listener: MM_MarketingPromo.EventsListener) {
        MM_MarketingPromo.unregisterEventsListener(listener)
    }

    /**
     * Registers a Marketing Promotion Queue completion listener.
     */
    @JvmStatic
    fun registerPromoQueueCompletionListener(listener: MarketingPromoQueueCompletionListener?) {
        // A null listener is ignored; a duplicate is not checked for and is appended again.
        listener?.let { onMarketingPromoQueueCompletionListeners.add(it) }
    }

    /**
     * Unregisters a Marketing Promotion Queue completion listener.
     */
    @JvmStatic
    fun unregisterPromoQueueCompletionListener(listener: MarketingPromoQueueCompletionListener?) {
        // Removes one matching entry per call, so a listener registered twice needs two calls.
        listener?.let { onMarketingPromoQueueCompletionListeners.remove(it) }
    }

    /**
     * Called when a user makes a purchase to update the marketing promo state.
     */
    @JvmStatic
    fun productPurchased(productId: String?) {
        MM_MarketingPromo.productPurchased(productId)
    }

    /**
     * Informs Ivory that data about the user has changed.
     */
    @JvmStatic
    fun userInformationChanged() {
        // Reads showStorePrompts again, so Ivory's stored status follows the current config; call
        // this after appConfig changes.
        Ivory_Java.Instance.UserProfile.SetAppSubscriptionStatus(ivorySubscriptionStatus)
    }

}
