/*
 * Gives an image URL string its own type; as an inline class it usually avoids boxing.
 */
package com.torverel.trumpet.model

@JvmInline
value class Image(val url: String)
