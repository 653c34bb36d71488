/*
 * Holds optional targeting criteria: an active flag defaulting to true, platform, app and country
 * include/exclude lists, and start and end dates.
 */
package com.torverel.trumpet.model

data class Filters(
    val active: Boolean? = true,
    val platform: List<String>?,
    val includeInApps: List<String>?,
    val excludeFromApps: List<String>?,
    val includeInCountries: List<String>?,
    val excludeFromCountries: List<String>?,
    val startAt: Date? = null,
    val endAt: Date? = null
)
