/*
 * One call per event: a name and an optional Bundle of parameters.
 */
package io.torverel.marketing.promo.analytics

import android.os.Bundle

/**
 * Where the promo's analytics events go; the host app forwards them to its own analytics.
 */
interface AnalyticsProvider {
    fun trackEvent(eventName: String, parameters: Bundle?)
}
