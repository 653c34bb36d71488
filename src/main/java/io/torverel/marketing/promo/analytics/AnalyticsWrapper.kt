/*
 * Turns promo and modal lifecycle calls into named analytics events and passes each one to the
 * provider with a Bundle of parameters. Every method builds a fresh Bundle through
 * getCampaignParams. The purchase and button methods add one extra key to it. Null or blank values
 * are left out entirely rather than stored as empty strings.
 */
package io.torverel.marketing.promo.analytics

import android.os.Bundle

class AnalyticsWrapper(private val analyticsProvider: AnalyticsProvider) {
    fun trackPromoDisplayed(campaignId: String?, campaignName: String?) {
        val params = getCampaignParams(campaignId, campaignName)
        analyticsProvider.trackEvent("marketing_promo_shown", params)
    }

    fun trackPromoClosed(campaignId: String?, campaignName: String?) {
        val params = getCampaignParams(campaignId, campaignName)
        analyticsProvider.trackEvent("marketing_promo_closed", params)
    }

    /**
     * The productId key sits beside the campaign keys and is omitted when the id is null or blank.
     */
    fun trackPromoPurchased(campaignId: String?, campaignName: String?, promoProductId: String?) {
        val params = getCampaignParams(campaignId, campaignName)
        if (!promoProductId.isNullOrBlank()) {
            params.putString("productId", promoProductId)
        }
        analyticsProvider.trackEvent("marketing_promo_purchased", params)
    }

    fun trackModalDisplayed(campaignId: String?, campaignName: String?) {
        val params = getCampaignParams(campaignId, campaignName)
        analyticsProvider.trackEvent("modal_popup_shown", params)
    }

    fun trackModalClosed(campaignId: String?, campaignName: String?) {
        val params = getCampaignParams(campaignId, campaignName)
        analyticsProvider.trackEvent("modal_popup_closed", params)
    }

    fun trackModalButtonClicked(campaignId: String?, campaignName: String?, actionUrl: String?) {
        val params = getCampaignAndActionUrlParams(campaignId, campaignName, actionUrl)
        analyticsProvider.trackEvent("modal_popup_button", params)
    }

    /**
     * Parameters match the first button, and only the event name differs.
     */
    fun trackModalButton2Clicked(campaignId: String?, campaignName: String?, actionUrl: String?) {
        val params = getCampaignAndActionUrlParams(campaignId, campaignName, actionUrl)
        analyticsProvider.trackEvent("modal_popup_button_2", params)
    }

    private fun getCampaignAndActionUrlParams(
        campaignId: String?,
        campaignName: String?,
        actionUrl: String?
    ): Bundle {
        val params = getCampaignParams(campaignId, campaignName)
        // For example, a null actionUrl leaves only the campaign keys in the Bundle.
        if (!actionUrl.isNullOrBlank()) {
            params.putString("url", actionUrl)
        }
        return params
    }

    /**
     * For example, campaignId "42" with campaignName "" gives a Bundle holding only campaignId,
     * and two nulls give an empty Bundle.
     */
    private fun getCampaignParams(campaignId: String?, campaignName: String?): Bundle {
        val params = Bundle()
        if (!campaignId.isNullOrBlank()) {
            params.putString("campaignId", campaignId)
        }
        if (!campaignName.isNullOrBlank()) {
            params.putString("campaignName", campaignName)
        }
        return params
    }

}
