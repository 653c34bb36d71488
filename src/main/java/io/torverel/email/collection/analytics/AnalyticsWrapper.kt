/*
 * Sends a fixed event name for each step of the onboarding, in-app and pre-discount popups through
 * the host's provider. Display, skip and do-not-show-again events pass null parameters. Submit
 * events pass opted_in, and the pre-discount submit also passes in_discount_tier.
 */
package io.torverel.email.collection.analytics

import androidx.core.os.bundleOf
import io.torverel.email.collection.MM_EmailCollection

/**
 * One event per step of each popup type; yes/no answers go along as "true" or "false".
 */
class AnalyticsWrapper(internal val analyticsProvider: AnalyticsProvider) {

    /**
     * Uses the provider handed to MM_EmailCollection.initialize, which must have run.
     */
    constructor() : this(MM_EmailCollection.getInstance().analyticsWrapper.analyticsProvider)

    /**
     * All four onboarding events go through the private track overloads below, as do the in-app
     * and pre-discount ones.
     */
    fun trackOnboardingDisplayed() = track("email_collection_onboarding_displayed")
    fun trackOnboardingSkipped() = track("email_collection_onboarding_skipped")
    fun trackOnboardingTriedToSubmitInvalidEmail() = track("email_collection_onboarding_invalid_email")
    fun trackOnboardingSubmitted(optedIn: Boolean) = track("email_collection_onboarding_submitted", optedIn)

    fun trackInAppDisplayed() = track("email_collection_in_app_displayed")
    fun trackInAppSkipped() = track("email_collection_in_app_skipped")
    fun trackInAppDoNotShowAgainClicked() = track("email_collection_in_app_do_not_show_again")
    fun trackInAppSubmitted(optedIn: Boolean) = track("email_collection_in_app_submitted", optedIn)

    fun trackPreDiscountDisplayed() = track("email_collection_pre_discount_displayed")
    fun trackPreDiscountSkipped() = track("email_collection_pre_discount_skipped")
    fun trackPreDiscountDoNotShowAgainClicked() = track("email_collection_pre_discount_do_not_show_again")
    /**
     * Written out in full because it carries two parameters, which neither track overload covers.
     * For example, true and false send in_discount_tier "true" and opted_in "false".
     */
    fun trackPreDiscountSubmitted(inDiscountTier: Boolean, optedIn: Boolean) =
        analyticsProvider.trackEvent(
            "email_collection_pre_discount_submitted",
            bundleOf("in_discount_tier" to inDiscountTier.toString(), "opted_in" to optedIn.toString())
        )

    /**
     * Used for events that carry no answer, so the provider receives null parameters.
     */
    private fun track(eventName: String) = analyticsProvider.trackEvent(eventName, null)

    /**
     * opted_in goes as the string "true" or "false", not as a boolean value in the bundle.
     */
    private fun track(eventName: String, optedIn: Boolean) =
        analyticsProvider.trackEvent(eventName, bundleOf("opted_in" to optedIn.toString()))
}
