/*
 * Wraps a color string and parses it when colorInt is read.
 */
package com.torverel.trumpet.model

import kotlin.jvm.JvmInline

@JvmInline
value class Color(val value: String) {
    val colorInt: Int
        get() = android.graphics.Color.parseColor(value)
}
