package com.torverel.trumpet.model

/**
 * Every field is required and has no default, so a complete instance must be built; DEFAULT
 * provides one.
 */
data class GlobalConfig(
    val refreshIntervalHours: Int,
    val carouselTitle: TitleConfig,
    val title: TextConfig,
    val subtitle: TextConfig,
    val ctaButton: CtaButtonConfig,
    val expanded: ExpandedConfig
) {
    companion object {
        /**
         * Fallback config with a 24-hour refresh. The carousel button and the expanded button
         * differ on purpose: external and unknown read "Read" versus "Get", and upgrade reads
         * "Get" versus "Upgrade".
         */
        val DEFAULT = GlobalConfig(
            refreshIntervalHours = 24,
            carouselTitle = TitleConfig(text = "Tips & Deals"),
            title = TextConfig(color = Color("#FFFFFF")),
            subtitle = TextConfig(color = Color("#FFFFFF")),
            ctaButton = CtaButtonConfig(
                backgroundColor = Color("#1B155A"),
                textColor = Color("#CCFFFFFF"),
                btnText = CtaTextConfig(
                    article = "Read",
                    video = "Read",
                    upgrade = "Get",
                    external = "Read",
                    unknown = "Read",
                    coupon = "Get",
                    about = "Get"
                )
            ),
            expanded = ExpandedConfig(
                title = TextConfig(color = Color("#4B4F51")),
                subtitle = TextConfig(color = Color("#4B4F51")),
                content = TextConfig(color = Color("#4B4F51")),
                ctaButton = CtaButtonConfig(
                    backgroundColor = Color("#FFFFFF"),
                    textColor = Color("#1B155A"),
                    btnText = CtaTextConfig(
                        article = "Read",
                        video = "Read",
                        upgrade = "Upgrade",
                        external = "Get",
                        unknown = "Get",
                        coupon = "Get",
                        about = "Get"
                    )
                )
            )
        )
    }
}
