package com.torverel.agegate.android

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes

/**
 * The age gate's look: the dialog style and background, text and link colours, the button and the
 * outline of the date fields.
 */
data class Theme(
    @StyleRes val baseStyle: Int,
    @DrawableRes val dialogBackground: Int,
    @ColorRes val textColor: Int,
    @ColorRes val linksColor: Int,
    @DrawableRes val buttonResource: Int,
    @ColorRes val buttonTextColor: Int,
    @ColorRes val editTextOutline: Int
)
