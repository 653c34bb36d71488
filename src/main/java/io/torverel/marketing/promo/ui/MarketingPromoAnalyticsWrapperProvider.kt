/*
 * Exposes the promo's AnalyticsWrapper to marketing promo UI as a no-argument function object.
 */
package io.torverel.marketing.promo.ui

import io.torverel.marketing.promo.MM_MarketingPromo
import io.torverel.marketing.promo.analytics.AnalyticsWrapper

internal object MarketingPromoAnalyticsWrapperProvider : () -> AnalyticsWrapper {
    override fun invoke(): AnalyticsWrapper {
        // Reads the same property as MarketingModalAnalyticsWrapperProvider, on every call.
        return MM_MarketingPromo.analyticsWrapper
    }
}
