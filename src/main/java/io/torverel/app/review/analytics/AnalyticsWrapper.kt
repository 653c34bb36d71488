/*
 * Turns each review-prompt step into a fixed event name sent to the host's provider. Only the star
 * tap carries a parameter; every other event sends null.
 */
package io.torverel.app.review.analytics

import androidx.core.os.bundleOf

class AnalyticsWrapper(private val analyticsProvider: AnalyticsProvider) {

    /**
     * The only event here that is not about the pre-prompt.
     */
    fun inAppReviewTriggered() = analyticsProvider.trackEvent("app_review_in_app_triggered", null)

    fun trackPrePromptDisplayed() = analyticsProvider.trackEvent("app_review_pre_prompt_displayed", null)

    /**
     * The star goes along as text, so 4 stars are sent as "4".
     */
    fun trackPromptStarTapped(star: Int) =
        analyticsProvider.trackEvent("app_review_pre_prompt_star_tapped", bundleOf("star" to star.toString()))

    fun trackPrePromptRateClicked() = analyticsProvider.trackEvent("app_review_pre_prompt_rate", null)

    fun trackPrePromptNotNowClicked() = analyticsProvider.trackEvent("app_review_pre_prompt_not_now", null)

    fun trackPrePromptClosed() = analyticsProvider.trackEvent("app_review_pre_prompt_closed", null)
}
