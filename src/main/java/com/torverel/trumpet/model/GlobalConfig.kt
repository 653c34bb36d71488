/*
 * Groups the display settings for a carousel and its expanded view: a refresh interval in hours, a
 * carousel title, title and subtitle text styles, a call-to-action button, and an ExpandedConfig
 * with its own title, subtitle, message and button. Because the two surfaces carry separate button
 * configs, each can show its own colors and labels. The companion DEFAULT supplies a full set of
 * values.
 */
package com.torverel.trumpet.model

/**
 * As a data class, a variant can be built with copy from DEFAULT, overriding only some fields; the
 * constructor runs no range check, so a zero or negative refreshIntervalHours is accepted as
 * given.
 */
data class GlobalConfig(
    val refreshIntervalHours: Int,
    val carouselTitle: TitleConfig,
    val title: TextConfig,
    val subtitle: TextConfig,
    val ctaButton: CtaButtonConfig,
    val expanded: ExpandedConfig
) {
    /**
     * The companion val is built once when the class is initialized, so every reference to DEFAULT
     * shares one instance.
     */
    companion object {
        /**
         * Fallback config with a 24-hour refresh. The carousel button and the expanded button
         * differ on purpose: an app promotion for a free user reads "Get" on the carousel and
         * "Upgrade" on the expanded screen, and evergreen app content reads "Read" versus "Open".
         */
        val DEFAULT = GlobalConfig(
            refreshIntervalHours = 24,
            carouselTitle = TitleConfig(text = "Tips & Deals"),
            title = TextConfig(textColor = Color("#FFFFFF")),
            subtitle = TextConfig(textColor = Color("#FFFFFF")),
            ctaButton = CtaButtonConfig(
                backgroundColor = Color("#1B155A"),
                textColor = Color("#CCFFFFFF"),
                text = CtaTextConfig(
                    appInAppEvergreenFreeUser = "Read",
                    appInAppEvergreenSubscriber = "Read",
                    appInAppPromotionFreeUser = "Get",
                    crossPromoEvergreenFreeUser = "Get",
                    crossPromoEvergreenSubscriber = "Get",
                    crossPromoPromotionFreeUser = "Get",
                    crossPromoPromotionSubscriber = "Get"
                )
            ),
            expanded = ExpandedConfig(
                title = TextConfig(textColor = Color("#4B4F51")),
                subtitle = TextConfig(textColor = Color("#4B4F51")),
                message = TextConfig(textColor = Color("#4B4F51")),
                ctaButton = CtaButtonConfig(
                    backgroundColor = Color("#FFFFFF"),
                    textColor = Color("#1B155A"),
                    text = CtaTextConfig(
                        appInAppEvergreenFreeUser = "Open",
                        appInAppEvergreenSubscriber = "Open",
                        appInAppPromotionFreeUser = "Upgrade",
                        crossPromoEvergreenFreeUser = "Get",
                        crossPromoEvergreenSubscriber = "Get",
                        crossPromoPromotionFreeUser = "Get",
                        crossPromoPromotionSubscriber = "Get"
                    )
                )
            )
        )
    }
}
