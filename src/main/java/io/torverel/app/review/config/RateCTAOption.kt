/*
 * Maps the config JSON names, such as "rate_app", to the rate button's string resources, and
 * records whether the app name is passed to each string.
 */
package io.torverel.app.review.config

import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import io.torverel.app.review.R

/**
 * The rate button's label; some labels name the app.
 */
enum class RateCTAOption(@StringRes val stringRes: Int, val appendAppNameAsParameter: Boolean) {
    @SerializedName("rate")
    RATE(R.string.mm_rating_prompt_rate, false),

    @SerializedName("rate_app")
    RATE_APP(R.string.mm_rating_prompt_rate_app, true),

    @SerializedName("love_it")
    LOVE_IT(R.string.mm_rating_prompt_love_it, false),
}
