/*
 * Tuning values for the engine: day spans, counts and one flag, with spans and counts defaulting
 * to zero and the flag to true.
 */
package com.torverel.subscriptionsengine

/**
 * As a data class, copy() can override single thresholds while keeping the remaining defaults.
 */
data class SubscriptionEngineConfiguration(
    val howOftenToShowUpgradeAtAppStartIfStandardIsActiveInDays: Int = 0,
    val howOftenToShowUpgradeAtAppStartIfDiscountIsActiveInDays: Int = 0,
    val howFarIntoHistoryToLookToDetectSessionsAndActionsInDays: Int = 0,
    val minimumSessionsAndActionsCombinedToStartShowingDiscounts: Int = 0,
    val showStandardBetweenDiscounts: Boolean = true,

    val howManyTimesUserMustSeeStandardPriceToStartShowingDiscounts: Int = 0,
    val minimumVisibilityOfStandardPlanInDays: Int = 0,
    val howManyTimesUserMustSeeDiscountPriceToGoToNextPrice: Int = 0,
    val minimumVisibilityOfDiscountPlanInDays: Int = 0
)
