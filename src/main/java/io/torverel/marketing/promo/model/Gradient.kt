package io.torverel.marketing.promo.model

/**
 * Colours as "#RRGGBB" or "#AARRGGBB"; either may be missing.
 */
data class Gradient(
    val topColor: String?,
    val bottomColor: String?
)
