/*
 * Decides which subscription plan to offer, either the standard product or one of the configured
 * discount products, and whether an upgrade prompt may appear, by reading a recorded history of
 * app and upgrade-view events. The companion holds one process-wide instance. Initializer parses a
 * JSON configuration on an I/O executor, then calls initialize on the main thread, which loads the
 * event history and only afterwards marks the engine initialized and notifies waiting listeners.
 * Until both configurations are set, plan queries return a standard plan with a fixed fallback
 * product id. upgradePlan caches the result of calculateUpgradePlan, and addEvent drops that cache
 * on app active or inactive events.
 */
package com.torverel.subscriptionsengine

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.torverel.subscriptionsengine.internal.DebugUtils
import com.torverel.subscriptionsengine.internal.EventsHistory
import com.torverel.subscriptionsengine.internal.PrefsUtils
import com.torverel.subscriptionsengine.internal.utils.getIoExecutor
import com.torverel.subscriptionsengine.internal.utils.getMainThreadExecutor
import com.torverel.subscriptionsengine.internal.utils.isToday

class MM_SubscriptionsEngine(private val context: Context) {

    companion object {

        private const val TAG = "SubscriptionsEngine"

        private var engineInstance: MM_SubscriptionsEngine? = null

        @Synchronized
        @JvmStatic
        fun instantiate(context: Context) {
            // Repeated calls keep the first instance and ignore the new context.
            if (engineInstance == null) {
                engineInstance = MM_SubscriptionsEngine(context.applicationContext)
            }
        }

        @Synchronized
        @JvmStatic
        fun getInstance(): MM_SubscriptionsEngine {
            // Unlike the overload that takes a context, this one cannot create the instance, so it
            // throws until instantiate or getInstance(context) has run once.
            if (engineInstance != null) {
                return engineInstance!!
            } else {
                throw RuntimeException("Subscriptions Engine was not instantiated. Instantiate Subscriptions Engine with MM_SubscriptionsEngine.instantiate(context: Context) prior to calling this function")
            }
        }

        @Synchronized
        @JvmStatic
        fun getInstance(context: Context): MM_SubscriptionsEngine {
            if (engineInstance == null) {
                engineInstance = MM_SubscriptionsEngine(context.applicationContext)
            }
            return engineInstance!!
        }
    }

    interface InitializationListener {
        fun onInitialized(success: Boolean)
    }

    /**
     * Read without a guard in meetsUsageConditions and calculateUpgradePlan, so public callers of
     * those must wait until initialize has set it; reading an unset lateinit property throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var configuration: SubscriptionEngineConfiguration
    /**
     * Set only inside the history-load block, so there is a period where both configurations are
     * assigned but this is still false, and upgradePlan keeps returning standard.
     */
    private var initialized = false

    private lateinit var productsConfiguration: SubscriptionEngineProductsConfiguration

    private val eventsHistory = EventsHistory()

    /**
     * Holds listeners registered through onInitialized before loading finished; they are notified
     * once and then removed.
     */
    private val initializationListeners = mutableListOf<InitializationListener>()

    fun initialize(
        configuration: SubscriptionEngineConfiguration,
        productsConfiguration: SubscriptionEngineProductsConfiguration,
        listener: InitializationListener? = null
    ) {
        Log.d(TAG, "start")
        // Both configurations are assigned before the history load starts, so queries made while
        // it runs already pass the isInitialized guards.
        this.configuration = configuration
        this.productsConfiguration = productsConfiguration
        eventsHistory.load(context) {
            Log.d(TAG, "started now")
            initialized = true
            // Queued listeners are called before the listener passed to this call, and the queue
            // is cleared afterwards so a later initialize call does not notify them a second time.
            for (l in initializationListeners) {
                l.onInitialized(true)
            }
            initializationListeners.clear()
            listener?.onInitialized(true)
        }
    }

    fun updateConfiguration(configuration: SubscriptionEngineConfiguration) {
        this.configuration = configuration
    }

    fun updateProductsConfiguration(configuration: SubscriptionEngineProductsConfiguration) {
        this.productsConfiguration = configuration
    }

    fun onInitialized(listener: InitializationListener) {
        // After initialization the listener is called at once on the caller's thread instead of
        // being queued.
        if (initialized) {
            listener.onInitialized(true)
        } else {
            initializationListeners += listener
        }
    }

    fun clear() {
        eventsHistory.clear(context)
    }

    fun eventsHistory(): List<Event> {
        return eventsHistory.getEvents()
    }

    fun addEvent(event: Event) {
        eventsHistory.addEvent(context, event)

        // Only these two event kinds clear the cache, so a plan computed during one active period
        // stays fixed even when new upgrade views are recorded, until the app next becomes active
        // or inactive.
        if (Events.appActive().name == event.name || Events.appInactive().name == event.name) {
            // Invalidate the calculated plan when the app becomes active or inactive
            activeUpgradePlan = null
        }
    }

    /**
     * Returns false until initialize has supplied a configuration, because the configuration is
     * read directly.
     */
    fun canDisplayUpgradePrompt(): Boolean {
        Log.d(TAG, "canDisplayUpgradePrompt, initialized: $initialized")
        
        if (!::configuration.isInitialized) {
            return false
        }

        // The current plan selects the interval: a discount plan uses the discount interval,
        // otherwise the standard one. For example, with 3 days configured, any standard or
        // discount view counted within those 3 days blocks the prompt.
        val currentPlan = upgradePlan()

        // Check how many visibility events occured in the last X days
        val days = if (currentPlan.isDiscount)
            configuration.howOftenToShowUpgradeAtAppStartIfDiscountIsActiveInDays
        else
            configuration.howOftenToShowUpgradeAtAppStartIfStandardIsActiveInDays

        if (eventsHistory.count(
                listOf(EventCategory.SAW_UPGRADE_STANDARD, EventCategory.SAW_UPGRADE_DISCOUNT),
                days
            ) > 0
        ) {
            return false
        }

        // The last gate is the same usage threshold that governs discount progression.
        return meetsUsageConditions()
    }

    /**
     * Standard is always at index 0 and the discounts follow in configured order;
     * calculateUpgradePlan steps through this order with lastProductIndex + 1.
     */
    private fun availablePlans(): List<UpgradePlan> {
        val plans = mutableListOf<UpgradePlan>()

        plans += standard()

        for (productId in productsConfiguration.discountProductIds) {
            plans += UpgradePlan(productId, PlanCategory.DISCOUNT)
        }

        return plans
    }

    /**
     * Holds the same discounts without standard, so each index here is one lower than the same
     * product's index in availablePlans.
     */
    private fun availableDiscountPlans(): List<UpgradePlan> {
        val plans = mutableListOf<UpgradePlan>()

        for (productId in productsConfiguration.discountProductIds) {
            plans += UpgradePlan(productId, PlanCategory.DISCOUNT)
        }

        return plans
    }

    private fun hasDiscountPlan(): Boolean {
        return availablePlans().any { it.category == PlanCategory.DISCOUNT }
    }

    private fun planForEvent(event: Event): UpgradePlan? {
        // Matches by the event name that Events.sawUpgrade builds for each plan, so a view of a
        // product no longer configured yields null. Standard is tested first.
        return availablePlans().firstOrNull { Events.sawUpgrade(it).name == event.name }
    }

    private fun firstDiscount(): UpgradePlan? {
        return availablePlans().firstOrNull { it.category == PlanCategory.DISCOUNT }
    }

    fun standard(): UpgradePlan {
        // This guard lets standard be called before initialize without touching the unset
        // property.
        if (!::productsConfiguration.isInitialized) {
            return getFallbackStandardPlan()
        }
        return UpgradePlan(productsConfiguration.standardProductId, PlanCategory.STANDARD)
    }

    private fun getFallbackStandardPlan(): UpgradePlan {
        return UpgradePlan("invalid_product_id", PlanCategory.STANDARD)
    }

    private var activeUpgradePlan: UpgradePlan? = null

    /**
     * Order of precedence: missing configuration, then the enforced product from preferences
     * (which also bypasses the cache), then standard when there is no discount or loading is
     * unfinished, then the cached plan, then a fresh calculation.
     */
    fun upgradePlan(): UpgradePlan {
        // Guard against undefined behavior
        if (!::configuration.isInitialized || !::productsConfiguration.isInitialized) {
            return getFallbackStandardPlan()
        }

        // check if we have an enforced product id
        PrefsUtils.getEnforceProductId(context)?.let { enforceProductId ->
            if (enforceProductId.isNotEmpty()) {
                // The enforced id counts as standard only when it equals the configured standard
                // id; any other id is labelled a discount even if it is absent from
                // discountProductIds.
                val enforcedPlan = if (enforceProductId == productsConfiguration.standardProductId) {
                    UpgradePlan(enforceProductId, PlanCategory.STANDARD)
                } else {
                    UpgradePlan(enforceProductId, PlanCategory.DISCOUNT)
                }
                return enforcedPlan
            }
        }

        // Without a discount plan or before initialization, return standard
        if (!hasDiscountPlan() || !initialized) {
            return standard()
        }

        // If the upgrade plan has been calculated already, return it
        activeUpgradePlan?.let { return it }

        // Otherwise, calculate and return
        activeUpgradePlan = calculateUpgradePlan()
        return activeUpgradePlan!!
    }

    fun calculateUpgradePlan(): UpgradePlan {
        // Without any recorded upgrade view there is nothing to step from, so the user starts on
        // standard.
        val lastEvent = eventsHistory.lastEvent(
            listOf(
                EventCategory.SAW_UPGRADE_STANDARD,
                EventCategory.SAW_UPGRADE_DISCOUNT
            )
        ) ?: return standard()

        // Null from the history helper becomes -1, which fails the later
        // standardPriceVisibilityCriteria check.
        val standardPriceActiveDays =
            eventsHistory.daysSinceActiveUninterrupted(
                Events.sawUpgrade(standard()),
                listOf(
                    EventCategory.SAW_UPGRADE_STANDARD,
                    EventCategory.SAW_UPGRADE_DISCOUNT
                )
            ) ?: -1

        val sawStandardPriceUpgradeCount =
            eventsHistory.count(Events.sawUpgrade(standard()), standardPriceActiveDays)

        // True only when the most recent upgrade view was a discount, meaning a discount is
        // currently running.
        val activeForLastDiscountedSeenUninterrupted =
            lastEvent.category == EventCategory.SAW_UPGRADE_DISCOUNT

        // When the last view was standard there is no running discount, so its day count stays -1.
        val discountActiveDays = if (activeForLastDiscountedSeenUninterrupted)
            eventsHistory.daysSinceActiveUninterrupted(
                lastEvent,
                listOf(
                    EventCategory.SAW_UPGRADE_STANDARD,
                    EventCategory.SAW_UPGRADE_DISCOUNT
                )
            ) ?: -1
        else
            -1

        val sawDiscountedUpgradeCount =
            if (activeForLastDiscountedSeenUninterrupted) eventsHistory.count(
                lastEvent,
                discountActiveDays
            ) else 0

        val availablePlans = availablePlans()

        // A running discount (discountActiveDays above -1) skips the usage check, so an ongoing
        // discount sequence is not cut off by a drop in usage.
        val meetsUsageConditions = discountActiveDays > -1 || meetsUsageConditions()

        // Becomes true only when the last view was standard, an earlier discount view exists, and
        // that discount's product is the last configured discount, i.e. the sequence has been
        // through every discount. Any missing piece yields false.
        val lastEventCategory = run {
            val lastDiscountedEvent = eventsHistory.lastEvent(listOf(EventCategory.SAW_UPGRADE_DISCOUNT)) ?: return@run false

            val lastDiscountedPlan = planForEvent(lastDiscountedEvent) ?: return@run false

            val lastPlan = planForEvent(lastEvent) ?: return@run false

            if (lastPlan.category != PlanCategory.STANDARD) {
                return@run false
            }

            val availableDiscountPlans = availableDiscountPlans()

            if (availableDiscountPlans.isEmpty()) {
                return@run false
            }

            lastDiscountedPlan.productId == availableDiscountPlans.last().productId
        }

        Log.d(
            TAG,
            "upgradePlan, standardPriceActiveDays: $standardPriceActiveDays, sawDiscountedUpgradeCount: $sawDiscountedUpgradeCount, discountActiveDays: $discountActiveDays, sawStandardPriceUpgradeCount: $sawStandardPriceUpgradeCount, meetsUsageConditions: $meetsUsageConditions, waterfallRestarted: $lastEventCategory"
        )

        if (!meetsUsageConditions) {
            return standard()
        }

        // The required count doubles in the restarted case: with a threshold of 3, three standard
        // views normally suffice, but six are needed after all discounts have been shown.
        val standardPriceSeenCriteria =
            sawStandardPriceUpgradeCount >= configuration.howManyTimesUserMustSeeStandardPriceToStartShowingDiscounts * (if (lastEventCategory) 2 else 1)

        if (!standardPriceSeenCriteria) {
            return standard()
        }

        // The comparison is strict: with a minimum of 7 days, 7 is not enough and 8 is.
        val standardPriceVisibilityCriteria =
            standardPriceActiveDays > configuration.minimumVisibilityOfStandardPlanInDays
        if (!standardPriceVisibilityCriteria) {
            return standard()
        }

        // Check when we've last shown a discounted price
        val lastDiscountUpdateWasToday =
            isToday(if (activeForLastDiscountedSeenUninterrupted) lastEvent.time else 0L)

        val lastSeenPlan = planForEvent(lastEvent)

        // A running discount is kept while it is within its minimum days (inclusive), while it has
        // been seen fewer times than required, or when it was last shown today.
        if (lastSeenPlan != null && activeForLastDiscountedSeenUninterrupted) {
            if (discountActiveDays <= configuration.minimumVisibilityOfDiscountPlanInDays) {
                return lastSeenPlan
            }

            if (sawDiscountedUpgradeCount < configuration.howManyTimesUserMustSeeDiscountPriceToGoToNextPrice
                || lastDiscountUpdateWasToday
            ) {
                return lastSeenPlan
            }
        }

        // Default to standard
        var newPlan = standard()

        if (lastSeenPlan != null) {
            // lastSeenPlan comes from planForEvent over the same list, so it is always found here.
            // At the last entry the condition fails and newPlan stays standard, restarting the
            // sequence: with [standard, d1, d2], having last seen d2 at index 2 gives standard.
            val lastProductIndex =
                availablePlans.indexOfFirst { it.productId == lastSeenPlan.productId }
            if (lastProductIndex < availablePlans.size - 1) {
                if (configuration.showStandardBetweenDiscounts) {
                    // With standard shown between discounts, a discount view is followed by
                    // standard, and a standard view is followed by the discount after the last one
                    // shown.
                    if (lastEvent.category == EventCategory.SAW_UPGRADE_DISCOUNT) {
                        // If the last event was for discounted category, show standard
                        newPlan = standard()
                    } else {
                        val availableDiscountPlans = availableDiscountPlans()

                        // Resolves to the discount list index of the last discount shown. If that
                        // plan is known but is not in the discount list, lastProductIndex is used
                        // instead. If there is no discount view or its product is unknown, the
                        // result is -1, so the next step picks the first discount.
                        val lastDiscountedEventProductIndex =
                            eventsHistory.lastEvent(listOf(EventCategory.SAW_UPGRADE_DISCOUNT))
                                ?.let { lastDiscountEvent ->
                                    planForEvent(lastDiscountEvent)?.let { lastDiscountEventProduct ->
                                        availableDiscountPlans.indexOfFirst {
                                            it.productId == lastDiscountEventProduct.productId
                                        }.takeIf {
                                            it > -1
                                        } ?: lastProductIndex
                                    }
                                } ?: -1

                        // Otherwise, iterate
                        var productIndex = lastDiscountedEventProductIndex + 1
                        // Wraps around: with discounts [d1, d2, d3], a last discount of d2 (index
                        // 1) gives d3, and d3 (index 2) gives 3, which wraps to 0 and selects d1.
                        if (productIndex > availableDiscountPlans.size - 1) {
                            productIndex = 0
                        }
                        newPlan = availableDiscountPlans[productIndex]

                        Log.d(
                            TAG,
                            "calculateUpgradePlan: lastProductIndex: $lastProductIndex, productIndex: $productIndex, nextPlan: ${newPlan.productId}"
                        )
                    }
                } else {
                    // move to next product when showStandardBetweenDiscounts is disabled
                    newPlan = availablePlans[lastProductIndex + 1]
                }
            }
        } else {
            // The last view's product is not in the current configuration, so a discount view
            // restarts at the first discount (or standard if none exists) and a standard view
            // stays on standard.
            newPlan = when (lastEvent.category) {
                EventCategory.SAW_UPGRADE_DISCOUNT -> {
                    firstDiscount() ?: standard()
                }
                else -> {
                    standard()
                }
            }
        }

        return newPlan
    }

    fun meetsUsageConditions(): Boolean {
        val days = configuration.howFarIntoHistoryToLookToDetectSessionsAndActionsInDays
        val minimumSessionsAndActionsCombinedToStartShowingDiscounts =
            configuration.minimumSessionsAndActionsCombinedToStartShowingDiscounts

        // Actions and sessions within the lookback window are added together: 4 user actions plus
        // 3 sessions gives 7, which meets a threshold of 5.
        val featureEventsCount = eventsHistory.count(EventCategory.USER_ACTION, days)
        val sessionsCount = eventsHistory.sessions(days).size
        val total = featureEventsCount + sessionsCount

        return if (total >= minimumSessionsAndActionsCombinedToStartShowingDiscounts) {
            Log.d(
                TAG,
                "meetsUsageConditions, total: $total, featureEventsCount: $featureEventsCount, sessionsCount: $sessionsCount"
            )
            true
        } else {
            Log.d(
                TAG,
                "meetsUsageConditions false, minimumSessionsAndActionsCombinedToStartShowingDiscounts : $minimumSessionsAndActionsCombinedToStartShowingDiscounts , sessions: $sessionsCount, featureEventsCount: $featureEventsCount"
            )
            false
        }
    }

    fun hasNewPlan(): Boolean {
        // upgradePlan never returns null, so this is true whenever no upgrade view is recorded or
        // the last viewed product is no longer configured.
        return upgradePlan() != lastPlanDisplayed()
    }

    @Suppress("unused")
    fun showEnforceProductDebugMenu(context: Context) {
        // Does nothing until a products configuration exists, since the debug menu is built from
        // it.
        if (!::productsConfiguration.isInitialized) {
            return
        }
        DebugUtils.showEnforceProductDebugMenu(context, productsConfiguration)
    }

    private fun lastPlanDisplayed(): UpgradePlan? {
        val lastEvent = eventsHistory.lastEvent(
            listOf(
                EventCategory.SAW_UPGRADE_STANDARD,
                EventCategory.SAW_UPGRADE_DISCOUNT
            )
        ) ?: return null
        return planForEvent(lastEvent)
    }

    object Analytics {
        data class AnalyticsEvent(val name: String, val params: Map<String, String>?)

        @JvmStatic
        fun createDisplayedUpgradeEvents(
            plan: UpgradePlan,
            isUpgradePrompt: Boolean
        ): List<AnalyticsEvent> {
            return createAnalytics("displayed", plan, isUpgradePrompt)
        }

        @JvmStatic
        fun createPurchasedEvents(
            plan: UpgradePlan,
            isUpgradePrompt: Boolean
        ): List<AnalyticsEvent> {
            return createAnalytics("purchased", plan, isUpgradePrompt)
        }

        private fun createAnalytics(
            action: String,
            plan: UpgradePlan,
            isUpgradePrompt: Boolean
        ): List<AnalyticsEvent> {
            // Every call yields three events sharing a planId parameter. For example, a purchase
            // from a prompt of a discount plan yields se_upgr_purchased,
            // se_upgr_purchased_prompt_discount and se_upgr_purchased_all_discount. A non-prompt
            // display of standard yields se_upgr_displayed, se_upgr_displayed_standard and
            // se_upgr_displayed_all_standard.
            val category = if (plan.isDiscount) "discount" else "standard"
            val params = mapOf(Pair("planId", plan.productId))

            return mutableListOf<AnalyticsEvent>().apply {
                add(AnalyticsEvent("se_upgr_$action", params))
                val promptType = if (isUpgradePrompt) "prompt_" else ""
                add(AnalyticsEvent("se_upgr_${action}_$promptType$category", params))
                add(AnalyticsEvent("se_upgr_${action}_all_$category", params))
            }
        }
    }

    object Initializer {
        @JvmStatic
        @JvmOverloads
        fun initialize(
            context: Context,
            json: String,
            productsConfiguration: SubscriptionEngineProductsConfiguration,
            listener: InitializationListener? = null
        ) {
            // The engine exists from here on, so the app's foreground and background reports may
            // reach it before its configuration is parsed.
            instantiate(context)
            // Parsing runs off the main thread. If parsing yields null, initialize is never
            // called, so the listener is not notified and the engine stays uninitialized.
            generateFromJsonAsync(json, object : ConfigurationParsedListener {
                override fun onConfigurationParsed(config: SubscriptionEngineConfiguration?) {
                    if (config != null) {
                        // The context overload is used so that an instance is created even if none
                        // exists when parsing finishes.
                        getInstance(context).initialize(config, productsConfiguration, listener)
                    } else {
                        Log.e(TAG, "Null config")
                    }
                }
            })
        }

        @JvmStatic
        fun updateConfiguration(context: Context, configuration: SubscriptionEngineConfiguration) {
            getInstance(context).updateConfiguration(configuration)
        }

        @JvmStatic
        fun updateConfiguration(context: Context, json: String) {
            // The previous configuration stays in effect until the parsed one arrives on the main
            // thread, and a failed parse leaves it unchanged.
            generateFromJsonAsync(json, object : ConfigurationParsedListener {
                override fun onConfigurationParsed(config: SubscriptionEngineConfiguration?) {
                    if (config != null) {
                        getInstance(context).updateConfiguration(config)
                    } else {
                        Log.e(TAG, "updateConfiguration: Null config")
                    }
                }
            })
        }

        @JvmStatic
        fun updateProductsConfiguration(context: Context, configuration: SubscriptionEngineProductsConfiguration) {
            getInstance(context).updateProductsConfiguration(configuration)
        }

        @JvmStatic
        fun generateFromJson(json: String): SubscriptionEngineConfiguration? {
            // Any Throwable, including malformed JSON, is logged together with the full input and
            // turned into null.
            try {
                return Gson().fromJson(json, SubscriptionEngineConfiguration::class.java)
            } catch (e: Throwable) {
                Log.e(TAG, "Error parsing configuration:\n$json", e)
                return null
            }
        }

        @JvmStatic
        fun generateFromJsonAsync(json: String, listener: ConfigurationParsedListener) {
            // The JSON is parsed on the I/O executor, and the listener is then posted to the
            // main-thread executor, so callbacks always run on the main thread.
            getIoExecutor().execute {
                val config = generateFromJson(json)
                getMainThreadExecutor().execute {
                    listener.onConfigurationParsed(config)
                }
            }
        }
    }

    interface ConfigurationParsedListener {
        fun onConfigurationParsed(config: SubscriptionEngineConfiguration?)
    }
}
