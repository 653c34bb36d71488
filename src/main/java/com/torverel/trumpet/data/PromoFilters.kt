/*
 * Decides whether one promo may be shown to one app at a given time; the two private helpers give
 * the include and exclude lists their null and case rules.
 */
package com.torverel.trumpet.data

import com.torverel.trumpet.model.App
import com.torverel.trumpet.model.ContentType
import com.torverel.trumpet.model.Promo

/**
 * One day in milliseconds, added to the end date so that an end date parsed to the start of a day
 * keeps the promo until the start of the next.
 */
private const val DAY_MS = 24L * 60 * 60 * 1000

/**
 * Whether the app may show the promo now: it is active, for Android, this app and this country,
 * inside its dates (the end date is the last day shown), has a known template, and is no app
 * promotion for a subscriber. Lists that are absent do not filter.
 */
fun isShownTo(promo: Promo, app: App, now: Long): Boolean {
    // Gson leaves unknown enum values null despite the declared types.
    @Suppress("SENSELESS_COMPARISON")
    if (promo.templateId == null || promo.contentType == null) return false
    if (app.isSubscriber && promo.contentType == ContentType.APP_IN_APP_PROMOTION) return false
    val filters = promo.filters ?: return true
    // A missing active flag counts as active; only an explicit false hides the promo.
    return filters.active != false
            && filters.platform.includes("android")
            && filters.includeInApps.includes(app.packageName)
            && !filters.excludeFromApps.lists(app.packageName)
            && filters.includeInCountries.includes(app.countryCode)
            && !filters.excludeFromCountries.lists(app.countryCode)
            && (filters.startAt == null || now >= filters.startAt.getDateLong())
            && (filters.endAt == null || now < filters.endAt.getDateLong() + DAY_MS)
}

/**
 * A null list lets every value through, but an empty list matches nothing and so hides the promo.
 */
private fun List<String>?.includes(value: String) = this == null || lists(value)

private fun List<String>?.lists(value: String) = this?.any { it.equals(value, ignoreCase = true) } == true
