/*
 * Declares the event sink and consent gate AnalyticsWrapper tracks through.
 */
package com.torverel.trumpet.analytics

import android.os.Bundle

interface AnalyticsProvider {
    fun trackTrumpetEvent(event: String, params: Bundle)
    fun ensureAnalyticsConsent(onConsentProvided: () -> Unit)
}
