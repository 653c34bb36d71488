/*
 * A single callback that receives each email collection event's name and optional parameters.
 */
package io.torverel.email.collection.analytics

import android.os.Bundle

/**
 * Where email collection's analytics events go; the host app forwards them to its own analytics.
 */
interface AnalyticsProvider {
    fun trackEvent(eventName: String, parameters: Bundle?)
}
