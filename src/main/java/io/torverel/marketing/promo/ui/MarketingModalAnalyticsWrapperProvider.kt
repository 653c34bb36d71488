/*
 * Exposes the promo's AnalyticsWrapper to marketing modal code as a no-argument function object.
 */
package io.torverel.marketing.promo.ui

import io.torverel.marketing.promo.MM_MarketingPromo
import io.torverel.marketing.promo.analytics.AnalyticsWrapper

internal object MarketingModalAnalyticsWrapperProvider : () -> AnalyticsWrapper {
    override fun invoke(): AnalyticsWrapper {
        // The property is read on each call; this object stores nothing.
        return MM_MarketingPromo.analyticsWrapper
    }
}
