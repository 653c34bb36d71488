/*
 * Supplies two ready-made themes for the age gate dialogs. Each pairs its dialog background with
 * contrasting text, link and button colours, and both use the same light gray text-field outline.
 */
package com.torverel.agegate.android

object BaseThemes {
    /**
     * WHITE is the helper's default theme until setup is given another.
     */
    @JvmStatic
    val WHITE = Theme(
        baseStyle = R.style.Theme_AgeGate_White,
        dialogBackground = R.drawable.background_dialog_white,
        textColor = R.color.black,
        linksColor = R.color.black,
        buttonResource = R.drawable.button_black,
        buttonTextColor = R.color.white,
        editTextOutline = R.color.light_gray
    )

    @JvmStatic
    val BLACK = Theme(
        baseStyle = R.style.Theme_AgeGate_Black,
        dialogBackground = R.drawable.background_dialog_black,
        textColor = R.color.white,
        linksColor = R.color.white,
        buttonResource = R.drawable.button_white,
        buttonTextColor = R.color.black,
        editTextOutline = R.color.light_gray
    )
}
