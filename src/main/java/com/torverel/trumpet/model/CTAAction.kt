/*
 * Action for a CTA: its type plus an optional url or deeplink.
 */
package com.torverel.trumpet.model

data class CTAAction(
    val type: ActionType,
    val url: String?,
    val deeplink: String?
)
