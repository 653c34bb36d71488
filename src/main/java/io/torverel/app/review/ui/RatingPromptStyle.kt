package io.torverel.app.review.ui

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import io.torverel.app.review.R

/**
 * Colours of the pre-prompt. Without a tint the rate button's background keeps its own colours.
 */
data class RatingPromptStyle(
    @ColorInt val backgroundColor: Int = Color.WHITE,
    @ColorInt val titleColor: Int = Color.BLACK,
    @DrawableRes val rateButtonBackground: Int = R.drawable.mm_rounded_rectangle_12dp,
    @ColorInt val rateButtonTintColor: Int? = Color.parseColor("#1E88E5"),
    @ColorInt val rateButtonTextColor: Int = Color.WHITE,
    @ColorInt val notNowTextColor: Int = Color.parseColor("#616161")
)
