/*
 * Connects the app to the subscriptions engine. It initializes the engine from remote config,
 * forwards app lifecycle changes and user actions as engine events, logs the engine's upgrade and
 * purchase analytics events, and opens the store screen when the engine allows an upgrade prompt.
 * When remote config is not ready at startup, the engine starts with whatever values are available
 * and is reconfigured once config is fetched and activated. Discount product ids are cached in a
 * field that feeds both the products configuration and isDiscountOfferProduct. That cache is
 * refreshed only in the post-fetch callback.
 */
package com.dordalin.android.lib.nutritionapp.subscriptionsengine

import android.content.Context
import android.os.Bundle
import com.dordalin.android.lib.common.util.config.RemoteConfig
import com.dordalin.android.lib.nutritionapp.DordalinApp
import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsHelper
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinActivity
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil
import com.torverel.subscriptionsengine.Events
import com.torverel.subscriptionsengine.MM_SubscriptionsEngine
import com.torverel.subscriptionsengine.SubscriptionEngineProductsConfiguration
import com.torverel.subscriptionsengine.UpgradePlan
import kotlin.jvm.JvmStatic

@Suppress("unused")
object SubscriptionsEngineHelper {

    private const val TAG = "SubscriptionsEngineHelp"

    /**
     * Only these two strings are ever sent as user-action events.
     */
    private enum class UserAction(val action: String) {
        TRACK_FOOD("track_food"),
        SCAN_FOOD("scan_food")
    }

    @JvmStatic
    fun initializeSubscriptionsEngine(context: Context) {
        // Uses the current remote values, which may still be defaults before the first fetch.
        MM_SubscriptionsEngine.Initializer.initialize(
            context,
            RemoteConfig.getSubscriptionsEngineConfiguration(),
            subscriptionEngineProductsConfiguration
        )

        if (!RemoteConfig.isReady()) {
            // Registered only when config is not ready yet; otherwise the values passed above are
            // already the fetched ones.
            RemoteConfig.addInitializationOneTimeListener(object: RemoteConfig.InitializationOneTimeListener {
                override fun fetchedAndActivated() {
                    MM_SubscriptionsEngine.Initializer.updateConfiguration(
                        context,
                        RemoteConfig.getSubscriptionsEngineConfiguration()
                    )
                    // Must run before the products configuration is rebuilt, because its getter
                    // reads the cached ids.
                    reloadDiscountProductsIds()
                    MM_SubscriptionsEngine.Initializer.updateProductsConfiguration(
                        context,
                        subscriptionEngineProductsConfiguration
                    )
                }
            })
        }
    }

    @JvmStatic
    fun appEntersForeground() {
        MM_SubscriptionsEngine.getInstance().addEvent(Events.appActive())
    }

    @JvmStatic
    fun appEntersBackground() {
        MM_SubscriptionsEngine.getInstance().addEvent(Events.appInactive())
    }

    @JvmStatic
    fun actionTrackFood() {
        addUserActionEvent(UserAction.TRACK_FOOD.action)
    }

    @JvmStatic
    fun actionScanFood() {
        addUserActionEvent(UserAction.SCAN_FOOD.action)
    }

    private fun addUserActionEvent(action: String) {
        MM_SubscriptionsEngine.getInstance().addEvent(Events.userAction(action))
    }

    @JvmStatic
    fun upgradeScreenDisplayed(upgradePlan: UpgradePlan, isSubscriptionsEngineTriggered: Boolean) {
        // The sawUpgrade event always goes to the engine first, then each analytics event the
        // engine builds is logged with its params turned into a Bundle.
        MM_SubscriptionsEngine.getInstance().addEvent(Events.sawUpgrade(upgradePlan))

        val displayedUpgradeEvents = MM_SubscriptionsEngine.Analytics.createDisplayedUpgradeEvents(upgradePlan, isSubscriptionsEngineTriggered)
        for (subscriptionEngineEvent in displayedUpgradeEvents) {
            AnalyticsHelper.logEvent(subscriptionEngineEvent.name, eventParamsMapToBundle(subscriptionEngineEvent.params))
        }
    }

    @JvmStatic
    fun premiumPurchased(upgradePlan: UpgradePlan, isSubscriptionsEngineTriggered: Boolean) {
        val purchasedEvents = MM_SubscriptionsEngine.Analytics.createPurchasedEvents(upgradePlan, isSubscriptionsEngineTriggered)
        for (subscriptionEngineEvent in purchasedEvents) {
            AnalyticsHelper.logEvent(subscriptionEngineEvent.name, eventParamsMapToBundle(subscriptionEngineEvent.params))
        }
    }

    @JvmStatic
    fun maybeShowUpgradePrompt(activity: DordalinActivity) {
        if (!DordalinApp.getApp().appConfig.showStorePrompts) {
            return
        }

        // Waits for engine initialization; the prompt flag is checked again inside, since it may
        // change before the callback runs.
        MM_SubscriptionsEngine.getInstance().onInitialized(object: MM_SubscriptionsEngine.InitializationListener {
            override fun onInitialized(success: Boolean) {
                if (success && DordalinApp.getApp().appConfig.showStorePrompts && MM_SubscriptionsEngine.getInstance().canDisplayUpgradePrompt()) {
                    ActivityUtil.startStoreActivity(activity, "app", "subs_engine_prompt", null, "", "", null, null)
                }
            }
        })
    }

    @JvmStatic
    fun getUpgradePlan(): UpgradePlan {
        return MM_SubscriptionsEngine.getInstance().upgradePlan()
    }

    @JvmStatic
    fun getUpgradePlanProductId(): String? {
        // May be null, so callers must handle a plan without a product id.
        return getUpgradePlan().productId
    }

    /**
     * Filled from remote config when this object is first used, and replaced only by
     * reloadDiscountProductsIds; a null entry stands for an unset slot.
     */
    private var discountProductsIds = getDiscountProductsIds()

    private fun reloadDiscountProductsIds() {
        discountProductsIds = getDiscountProductsIds()
    }

    private fun getDiscountProductsIds(): List<String?> = listOf(RemoteConfig.getSubscriptionProductIdDiscount1(), RemoteConfig.getSubscriptionProductIdDiscount2(), RemoteConfig.getSubscriptionProductIdDiscount3())

    /**
     * A getter, so each access builds a new configuration. The yearly id is read live, and the
     * discount ids come from the cache, without its unset slots.
     */
    private val subscriptionEngineProductsConfiguration: SubscriptionEngineProductsConfiguration
        get() = SubscriptionEngineProductsConfiguration(RemoteConfig.getSubscriptionProductIdYearly(), discountProductsIds.filterNotNull())

    @JvmStatic
    fun isDiscountOfferProduct(productId: String): Boolean = productId in discountProductsIds

    /**
     * A null map gives an empty Bundle; every value is stored as a string under its key.
     */
    private fun eventParamsMapToBundle(paramsMap: Map<String, String>?): Bundle {
        val bundle = Bundle()
        if (paramsMap != null) {
            for ((key, value) in paramsMap) {
                bundle.putString(key, value)
            }
        }
        return bundle
    }

}
