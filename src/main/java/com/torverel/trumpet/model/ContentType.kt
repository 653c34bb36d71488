/*
 * Gson maps each SerializedName string to its constant; isShownTo rejects promos whose type came
 * through as null, and CtaUtils.label must branch over every constant here.
 */
package com.torverel.trumpet.model

import com.google.gson.annotations.SerializedName

/**
 * Promo type (the host app itself or a cross-promoted app) and campaign (evergreen or a time-bound
 * promotion). Together with the audience they pick the CTA label in CtaTextConfig.
 */
enum class ContentType {
    @SerializedName("app_in_app_evergreen")
    APP_IN_APP_EVERGREEN,

    @SerializedName("app_in_app_promotion")
    APP_IN_APP_PROMOTION,

    @SerializedName("cross_promo_evergreen")
    CROSS_PROMO_EVERGREEN,

    @SerializedName("cross_promo_promotion")
    CROSS_PROMO_PROMOTION,
}
