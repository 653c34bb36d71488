/*
 * Message body text with an optional color and an optional link URL.
 */
package com.torverel.trumpet.model

data class ExpandedMessageText(
    val text: String,
    val textColor: Color?,
    val url: String?
)
