/*
 * A configured title, carrying only its display text.
 */
package com.torverel.trumpet.model

data class TitleConfig(
    val text: String,
)
