/*
 * Colors and text settings for a CTA button, with every field required.
 */
package com.torverel.trumpet.model

data class CtaButtonConfig(
    val textColor: Color,
    val backgroundColor: Color,
    val text: CtaTextConfig
)
