package io.torverel.marketing.promo.model

/**
 * Colours are "#RRGGBB" strings; a missing one leaves the screen's default.
 */
data class Text(
    val text: String?,
    val color: String?,
    val backgroundColor: String?
)
