/*
 * Every value is a compile-time constant, so repeated calls always agree and nothing changes at
 * run time. The getters are @JvmStatic so Java callers use them as static methods. Listeners run
 * at once on the caller's thread, and nothing keeps them afterwards.
 */
package com.dordalin.android.lib.common.util.config

/**
 * The settings the app would take from a remote configuration service, held here as local
 * defaults: there is no remote fetch, so the configuration is ready from the start and each
 * listener is told at once.
 */
object RemoteConfig {

    /**
     * Told once when the configuration has been fetched and activated.
     */
    fun interface InitializationOneTimeListener {
        fun fetchedAndActivated()
    }

    /**
     * The first-run upgrade screen: the plan it offers first, and how long its close button stays
     * hidden.
     */
    data class FtuUpgradeConfiguration(
        val firstProductId: String,
        val closeButtonSecondsToAppear: Int,
    )

    /**
     * The yearly id is also the plan the first-run upgrade screen offers first.
     */
    private const val SUBSCRIPTION_PRODUCT_ID_YEARLY = "pro_yearly"
    private const val SUBSCRIPTION_PRODUCT_ID_MONTHLY = "pro_monthly"
    private const val SUBSCRIPTION_PRODUCT_ID_DISCOUNT_1 = "pro_yearly_discount_1"
    private const val SUBSCRIPTION_PRODUCT_ID_DISCOUNT_2 = "pro_yearly_discount_2"
    /**
     * The discount ids are only handed out by their getters; the order in which they are offered
     * is up to the caller.
     */
    private const val SUBSCRIPTION_PRODUCT_ID_DISCOUNT_3 = "pro_yearly_discount_3"

    /**
     * Upgrade prompts on every 3rd app open and every 5th resume, at most 3 times.
     */
    private const val APP_OPEN_FLOW_CONFIG =
        "{\"app_open_show_subscription_frequency\":3,\"app_resume_show_subscription_frequency\":5,\"display_cap\":3}"

    /**
     * Upgrade prompts at app start every 3 days (daily while a discount runs); discounts after 5
     * sessions and actions in 14 days, once the standard price was seen 3 times over 7 days; each
     * discount price shown 3 times over 3 days before the next.
     */
    private const val SUBSCRIPTIONS_ENGINE_CONFIG =
        "{\"howOftenToShowUpgradeAtAppStartIfStandardIsActiveInDays\":3," +
            "\"howOftenToShowUpgradeAtAppStartIfDiscountIsActiveInDays\":1," +
            "\"howFarIntoHistoryToLookToDetectSessionsAndActionsInDays\":14," +
            "\"minimumSessionsAndActionsCombinedToStartShowingDiscounts\":5," +
            "\"showStandardBetweenDiscounts\":true," +
            "\"howManyTimesUserMustSeeStandardPriceToStartShowingDiscounts\":3," +
            "\"minimumVisibilityOfStandardPlanInDays\":7," +
            "\"howManyTimesUserMustSeeDiscountPriceToGoToNextPrice\":3," +
            "\"minimumVisibilityOfDiscountPlanInDays\":3}"

    @JvmStatic
    fun isReady(): Boolean = true

    @JvmStatic
    fun addInitializationOneTimeListener(listener: InitializationOneTimeListener) {
        // The callback runs before this call returns, so the caller must be ready for it during
        // registration itself.
        listener.fetchedAndActivated()
    }

    @JvmStatic
    fun getFtuUpgradeConfiguration(): FtuUpgradeConfiguration =
        FtuUpgradeConfiguration(SUBSCRIPTION_PRODUCT_ID_YEARLY, 3)

    @JvmStatic
    fun getSubscriptionProductIdYearly(): String = SUBSCRIPTION_PRODUCT_ID_YEARLY

    @JvmStatic
    fun getSubscriptionProductIdMonthly(): String = SUBSCRIPTION_PRODUCT_ID_MONTHLY

    @JvmStatic
    fun getSubscriptionProductIdDiscount1(): String = SUBSCRIPTION_PRODUCT_ID_DISCOUNT_1

    @JvmStatic
    fun getSubscriptionProductIdDiscount2(): String = SUBSCRIPTION_PRODUCT_ID_DISCOUNT_2

    @JvmStatic
    fun getSubscriptionProductIdDiscount3(): String = SUBSCRIPTION_PRODUCT_ID_DISCOUNT_3

    /**
     * A fixed switch, always on, as is isShowAppBundles below.
     */
    @JvmStatic
    fun getPromoHealthTrackerCardEnabled(): Boolean = true

    @JvmStatic
    fun isShowAppBundles(): Boolean = true

    /**
     * Returns the JSON string above as it is, and parsing is left to the caller.
     */
    @JvmStatic
    fun getAppOpenFlowConfig(): String = APP_OPEN_FLOW_CONFIG

    /**
     * Food tracked plus scanned before the rating prompt.
     */
    @JvmStatic
    fun getReviewPromptTriggerFrequency(): Int = 10

    /**
     * The subscriptions engine's settings, as the JSON it parses.
     */
    @JvmStatic
    fun getSubscriptionsEngineConfiguration(): String = SUBSCRIPTIONS_ENGINE_CONFIG
}
