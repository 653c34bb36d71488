/*
 * A frame holding an icon image and an 8 dp red dot in its top-end corner. The dot's visibility is
 * recomputed from a local enabled flag and MM_Trumpet's badge state whenever the flag changes, the
 * view attaches, or Trumpet reports loaded promos or a badge shown or dismissed. Listening runs
 * only while the view is attached.
 */
package com.torverel.trumpet.ui.icon

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import com.torverel.trumpet.MM_Trumpet
import io.torverel.commons.android.MM_UiUtils

/**
 * Trumpet's icon with a red notification dot. The dot shows while the badge is enabled here and
 * Trumpet has unseen content.
 */
class TrumpetIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), MM_Trumpet.EventsListener {

    private val iconView = ImageView(context)
    private val notificationDot = View(context)
    /**
     * Off by default, so the dot stays hidden until the host enables it.
     */
    private var notificationBadgeEnabled = false

    init {
        addView(iconView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        val dotSize = MM_UiUtils.dpToPx(context, 8f)
        notificationDot.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            // The oval drawn in the square dot view makes the dot a circle.
            setColor(Color.parseColor("#E53935"))
        }
        notificationDot.isVisible = false
        addView(notificationDot, LayoutParams(dotSize, dotSize, Gravity.TOP or Gravity.END))
    }

    /**
     * The badge is shared by all placements, so the placement only names where the icon is.
     */
    fun init(@Suppress("UNUSED_PARAMETER") placement: String) = updateBadge()

    fun setNotificationBadgeEnabled(enabled: Boolean) {
        notificationBadgeEnabled = enabled
        updateBadge()
    }

    /**
     * Clears the badge through MM_Trumpet rather than just hiding this dot.
     */
    fun onNotificationBadgeClicked() = MM_Trumpet.getInstance(context).dismissNotificationBadge()

    fun setIconDrawableResource(@DrawableRes resId: Int) = iconView.setImageResource(resId)

    fun setIconColor(@ColorInt color: Int) {
        iconView.imageTintList = ColorStateList.valueOf(color)
    }

    /**
     * The lambda runs with the icon as receiver, so any ImageView setter can be applied.
     */
    fun setIconStyle(applyStyle: ImageView.() -> Unit) = iconView.applyStyle()

    fun setNotificationDotStyle(applyStyle: View.() -> Unit) = notificationDot.applyStyle()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        MM_Trumpet.getInstance(context).registerEventsListener(this)
        // Badge changes made while detached were not heard, so the state is read again here.
        updateBadge()
    }

    override fun onDetachedFromWindow() {
        MM_Trumpet.getInstance(context).unregisterEventsListener(this)
        // Unregistered before super, so no event reaches a detached view.
        super.onDetachedFromWindow()
    }

    private fun updateBadge() {
        // Both must hold: an enabled badge with nothing new, or new content with the badge
        // disabled, keeps the dot hidden.
        notificationDot.isVisible = notificationBadgeEnabled && MM_Trumpet.getInstance(context).shouldShowNotificationBadge()
    }

    /**
     * Only the promo-load and badge events can change the dot; the rest are ignored.
     */
    override fun onPromosLoaded() = updateBadge()
    override fun onPromosFailedToLoad() = Unit
    override fun onCarouselEmptyState() = Unit
    override fun onNewsfeedEmptyState() = Unit
    override fun onCarouselDisplayed() = Unit
    override fun onNewsfeedDisplayed() = Unit
    override fun onNewsfeedDismissed() = Unit
    override fun onNotificationBadgeDisplayed() = updateBadge()
    override fun onNotificationBadgeDismissed() = updateBadge()
    override fun onExpandedScreenDisplayed() = Unit
    override fun onExpandedScreenDismissed() = Unit
}
