/*
 * Reads the "name" field of an in-app message's JSON to decide whether it is the promo or the
 * modal campaign, then shows the matching dialog on an activity that is still alive. Later
 * purchase reports are matched against the pending promo purchases, tracked once and used to
 * dismiss the promo dialog. initialize must run first, because productPurchased uses the lateinit
 * analyticsWrapper as soon as a pending entry matches. Listener changes and event delivery are all
 * posted to the main looper, so they run on the main thread in the order they were posted.
 */
package io.torverel.marketing.promo

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import io.torverel.marketing.promo.analytics.AnalyticsProvider
import io.torverel.marketing.promo.analytics.AnalyticsWrapper
import io.torverel.marketing.promo.ui.MarketingModalDialogFragment
import io.torverel.marketing.promo.ui.MarketingPromoDialogFragment
import java.util.Collections
import org.json.JSONObject

object MM_MarketingPromo {
    // In-app message names that identify the promo and the modal popup
    private const val CAMPAIGN_MM_PROMO = "Maple Media Marketing Promo"
    private const val CAMPAIGN_MM_MODAL = "Maple Media Modal Popup"

    data class PendingConfirmationPromoPurchase(
        val productId: String,
        val campaignId: String?,
        val campaignName: String?,
    )

    interface EventsListener {
        fun onPreparePurchase(productId: String)
        fun onPurchase(productId: String)
        fun emitIvoryEvent(event: String)
        fun onRestorePurchase()
    }

    /**
     * Reading this before initialize throws UninitializedPropertyAccessException.
     */
    internal lateinit var analyticsWrapper: AnalyticsWrapper

    fun initialize(analyticsProvider: AnalyticsProvider) {
        analyticsWrapper = AnalyticsWrapper(analyticsProvider)
    }

    /**
     * Returns true only for an exact name match, so null, blank or malformed data gives false.
     */
    fun shouldShowMarketingPromo(inAppMessageData: String?): Boolean {
        return CAMPAIGN_MM_PROMO == getInAppMessageName(inAppMessageData)
    }

    /**
     * Holds the most recently shown promo dialog so productPurchased can dismiss it, and each show
     * replaces it.
     */
    private var promoDialogFragment: DialogFragment? = null

    @JvmOverloads
    fun showMarketingPromo(
        activity: FragmentActivity,
        promoJson: String?,
        hideRestoreButton: Boolean = false,
    ) {
        // A destroyed or finishing activity gets no dialog, and the call does nothing.
        if (!activity.isDestroyed && !activity.isFinishing) {
            if (!promoJson.isNullOrBlank()) {
                // Dropping earlier pending entries keeps a later purchase from being credited to a
                // previous promo's campaign.
                analyticsPendingConfirmationPromoPurchase.clear()
                promoDialogFragment = MarketingPromoDialogFragment.show(activity, promoJson, hideRestoreButton)
            }
        }
    }

    fun shouldShowMarketingModal(inAppMessageData: String?): Boolean {
        return CAMPAIGN_MM_MODAL == getInAppMessageName(inAppMessageData)
    }

    fun showMarketingModal(
        activity: FragmentActivity,
        modalJson: String?
    ) {
        if (!activity.isDestroyed && !activity.isFinishing) {
            if (!modalJson.isNullOrBlank()) {
                MarketingModalDialogFragment.show(activity, modalJson)
            }
        }
    }

    /**
     * For example, '{"name":"A"}' gives "A", while '{}' makes getString throw and gives null, as
     * does text that is not JSON.
     */
    private fun getInAppMessageName(inAppMessageData: String?): String? {
        return if (inAppMessageData.isNullOrBlank()) {
            null
        } else {
            try {
                val json = JSONObject(inAppMessageData)
                json.getString("name")
            } catch (e: Exception) {
                null
            }
        }
    }

    private val mainThread: Handler by lazy {
        Handler(Looper.getMainLooper())
    }
    private val listeners: MutableList<EventsListener> = Collections.synchronizedList(mutableListOf())

    /**
     * Because registration is posted, an event emitted right after registering is still delivered
     * to the new listener, since both messages run in posting order.
     */
    @Synchronized
    fun registerEventsListener(listener: EventsListener) {
        mainThread.post { listeners.add(listener) }
    }

    @Synchronized
    fun unregisterEventsListener(listener: EventsListener) {
        mainThread.post { listeners.remove(listener) }
    }

    /**
     * Emits event to the registered [EventsListener].
     * Will invoke on the main thread.
     */
    @Synchronized
    internal fun emitEvent(event: ((EventsListener) -> Unit)) {
        // Iteration runs on the main thread. A listener that registers or unregisters during its
        // callback only posts, so the list does not change mid-loop.
        mainThread.post {
            listeners.forEach {
                event.invoke(it)
            }
        }
    }

    /**
     * Entries compare by all three fields, so adding the same product, campaign id and name twice
     * keeps a single entry.
     */
    internal val analyticsPendingConfirmationPromoPurchase = mutableSetOf<PendingConfirmationPromoPurchase>()

    fun productPurchased(productId: String?) {
        if (productId.isNullOrBlank()) {
            return
        }

        // find takes the first match, so with two campaigns pending for one product, each call
        // tracks and removes only one.
        val pendingPromoPurchase = analyticsPendingConfirmationPromoPurchase
            .find { it.productId == productId }

        pendingPromoPurchase?.let {
            analyticsWrapper.trackPromoPurchased(
                campaignId = it.campaignId,
                campaignName = it.campaignName,
                promoProductId = it.productId
            )
            // Removing the entry means a repeated report for the same product tracks nothing.
            analyticsPendingConfirmationPromoPurchase.remove(it)

            promoDialogFragment?.let { fragment ->
                try {
                    // Dismissal is allowed even after the activity saved its state. Any exception
                    // is ignored, and the reference is kept.
                    fragment.dismissAllowingStateLoss()
                } catch (_: Exception) {}
            }
        }
    }

}
