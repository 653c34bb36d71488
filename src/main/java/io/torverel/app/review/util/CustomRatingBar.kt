/*
 * Builds its five star ImageViews in code when it is constructed, so it needs no layout of its
 * own. The rating lives only in the stars' drawables: each tap redraws them before calling the
 * listener, and nothing outside can set or read a rating.
 */
package io.torverel.app.review.util

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import io.torverel.commons.android.MM_UiUtils

/**
 * Five stars in a row. Tapping one fills it and those before it, then tells the listener which
 * star (1 to 5) was tapped.
 */
class CustomRatingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface OnStarClickedListener {
        fun onStarClicked(star: Int)
    }

    private var listener: OnStarClickedListener? = null
    private val stars = List(5) { ImageView(context) }

    init {
        orientation = HORIZONTAL
        val size = MM_UiUtils.dpToPx(context, 40f)
        stars.forEachIndexed { index, star ->
            star.setImageResource(android.R.drawable.btn_star_big_off)
            star.contentDescription = (index + 1).toString()
            star.setOnClickListener {
                // index is 0-based, so tapping the third star (index 2) fills three stars and
                // reports 3.
                setRating(index + 1)
                listener?.onStarClicked(index + 1)
            }
            addView(star, LayoutParams(size, size))
        }
    }

    fun setOnStarClickedListener(listener: OnStarClickedListener?) {
        this.listener = listener
    }

    private fun setRating(rating: Int) {
        // Stars whose index is below rating are on: rating 3 fills indices 0 to 2 and empties 3
        // and 4.
        stars.forEachIndexed { index, star ->
            star.setImageResource(if (index < rating) android.R.drawable.btn_star_big_on else android.R.drawable.btn_star_big_off)
        }
    }
}
