/*
 * A CTA button's optional text and colors, its action and its hide rule.
 */
package com.torverel.trumpet.model

data class CTAButton(
    val text: String? = null,
    val textColor: Color?,
    val backgroundColor: Color?,
    val action: CTAAction,
    val hide: Hide?
)
