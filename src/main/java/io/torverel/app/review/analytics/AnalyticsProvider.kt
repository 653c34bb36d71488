/*
 * A single callback that receives each review event's name and, when the event has any, its
 * parameters.
 */
package io.torverel.app.review.analytics

import android.os.Bundle

/**
 * Where the review prompt's analytics events go; the host app forwards them to its own analytics.
 */
interface AnalyticsProvider {
    fun trackEvent(eventName: String, parameters: Bundle?)
}
