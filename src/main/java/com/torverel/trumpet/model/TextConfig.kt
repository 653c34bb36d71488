/*
 * Holds a required text color, unlike Text, whose color may be null.
 */
package com.torverel.trumpet.model

data class TextConfig(
    val textColor: Color,
)
