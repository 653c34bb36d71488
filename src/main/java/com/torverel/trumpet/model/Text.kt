/*
 * Pairs a string with an optional color; textColor may be null.
 */
package com.torverel.trumpet.model

data class Text(
    val text: String,
    val textColor: Color?,
)
