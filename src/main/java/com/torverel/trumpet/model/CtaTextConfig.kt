/*
 * Holds seven required call-to-action strings, each named for a placement, a campaign kind and a
 * user status.
 */
package com.torverel.trumpet.model

data class CtaTextConfig(
    val appInAppEvergreenFreeUser: String,
    val appInAppEvergreenSubscriber: String,
    val appInAppPromotionFreeUser: String,
    val crossPromoEvergreenFreeUser: String,
    val crossPromoEvergreenSubscriber: String,
    val crossPromoPromotionFreeUser: String,
    val crossPromoPromotionSubscriber: String,
)
