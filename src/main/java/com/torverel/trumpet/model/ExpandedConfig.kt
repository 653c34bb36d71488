/*
 * Bundles the title, subtitle, message and CTA button configurations, all required.
 */
package com.torverel.trumpet.model

data class ExpandedConfig(
    val title: TextConfig,
    val subtitle: TextConfig,
    val message: TextConfig,
    val ctaButton: CtaButtonConfig,
)
