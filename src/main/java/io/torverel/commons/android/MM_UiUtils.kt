package io.torverel.commons.android

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LightingColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import kotlin.math.max

object MM_UiUtils {
    /**
     * Status bar insets cached per orientation. Zero means not measured yet.
     */
    private var statusBarHeightPortrait = 0
    private var statusBarHeightLandscape = 0

    /**
     * Retrieves the height of the status bar for the current activity.
     *
     * @param activity The current activity from which the status bar height is to be retrieved.
     * @param callback A lambda function to be called with the status bar height once available.
     *                It provides the height of the status bar in pixels as an Integer parameter.
     */
    @JvmStatic
    fun getStatusBarHeight(activity: Activity?, callback: ((Int) -> Unit)?) {
        // The content view supplies the insets. A null activity means the callback is never
        // invoked.
        getStatusBarHeight(activity, activity?.findViewById(android.R.id.content), callback)
    }

    /**
     * Retrieves the height of the status bar for the current application context.
     *
     * @param context The application context used for retrieving the status bar height.
     * @param view    The root view of the activity, required for retrieving status bar insets for API 32+.
     * @param callback A lambda function to be called with the status bar height once available.
     *                It provides the height of the status bar in pixels as an Integer parameter.
     */
    @JvmStatic
    fun getStatusBarHeight(context: Context?, view: View?, callback: ((Int) -> Unit)?) {
        // No context: the callback is never called.
        if (context == null) {
            return
        }
        // The platform dimen is a floor on every API level. It is 0 when the resource is missing.
        val statusBarHeight = getStatusBarHeightUpToApi31(context)

        if (Build.VERSION.SDK_INT >= 32) {
            val isLandscape = Configuration.ORIENTATION_LANDSCAPE ==
                    context.resources.configuration.orientation

            // Answers at once when this orientation is cached or there is no view. If the view is
            // null and nothing is cached, the result is just the dimen.
            if (isLandscape && statusBarHeightLandscape > 0 || !isLandscape && statusBarHeightPortrait > 0
                || view == null
            ) {
                callback?.invoke(
                    max(
                        if (!isLandscape) statusBarHeightPortrait else statusBarHeightLandscape,
                        statusBarHeight
                    )
                )
                return
            }

            // Replaces any insets listener already on the view. The callback may fire on every
            // insets dispatch, using the orientation captured now.
            ViewCompat.setOnApplyWindowInsetsListener(view) { v: View, insets: WindowInsetsCompat ->
                val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())

                if (isLandscape) {
                    statusBarHeightLandscape = statusBarInsets.top
                } else {
                    statusBarHeightPortrait = statusBarInsets.top
                }
                callback?.invoke(max(statusBarInsets.top, statusBarHeight))
                // Insets are returned unconsumed, so child views still receive them.
                insets
            }
        } else {
            callback?.invoke(statusBarHeight)
        }
    }

    private fun getStatusBarHeightUpToApi31(context: Context): Int {
        var result = 0
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")

        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    /**
     * Converts a dp value to pixels.
     *
     * @param context The context to use.
     * @param dp The dp value to convert.
     * @return The converted pixel value.
     */
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int {
        val displayMetrics = context.resources.displayMetrics
        // Truncates: 10.5dp at density 2.75 is 28.875, which becomes 28 px.
        return (dp * displayMetrics.density).toInt()
    }

    /**
     * Converts pixels to dp.
     *
     * @param context The context to use.
     * @param px The pixel value to convert.
     * @return Converted dp value.
     */

    @JvmStatic
    fun dpFromPx(context: Context, px: Float): Float {
        val displayMetrics = context.resources.displayMetrics
        // No rounding: 100 px at density 3 gives 33.333 dp.
        return px / displayMetrics.density
    }

    /**
     * Gets a colored drawable. The drawable must be white.
     *
     * @param context  The context to use.
     * @param whiteDrawableResId  The id of the white drawable to color.
     * @param targetColor The targetColor of the returned drawable.
     * @return A colored drawable as specified by `targetColor`, or null if the drawable cannot be loaded.
     */
    @JvmStatic
    fun getColoredDrawable(context: Context, @DrawableRes whiteDrawableResId: Int, @ColorInt targetColor: Int): Drawable? {
        val whiteDrawable = ContextCompat.getDrawable(context, whiteDrawableResId)

        // A white target is returned unchanged, since multiplying by white changes nothing. A
        // drawable that fails to load is returned as null.
        if (targetColor == Color.WHITE || whiteDrawable == null) {
            return whiteDrawable
        }
        // LightingColorFilter multiplies each RGB channel, so white pixels take the target color.
        // It ignores alpha.
        val colorFilter: ColorFilter = LightingColorFilter(targetColor, 0)
        val wrappedDrawable = whiteDrawable.mutate()

        wrappedDrawable.colorFilter = colorFilter
        // Target alpha goes through the drawable instead, e.g. 0x80FF0000 gives alpha 128.
        whiteDrawable.alpha = Color.alpha(targetColor)

        return whiteDrawable
    }

    /**
     * Gets a colored drawable. The drawable must be white.
     *
     * @param whiteDrawable The drawable to color.
     * @param targetColor The color target to use.
     * @return A colored Drawable from the [Drawable] given.
     */
    @JvmStatic
    fun getColoredDrawable(whiteDrawable: Drawable, @ColorInt targetColor: Int): Drawable? {
        if (targetColor == Color.WHITE) {
            return whiteDrawable
        }
        val colorFilter: ColorFilter = LightingColorFilter(targetColor, 0)
        val wrappedDrawable: Drawable = whiteDrawable.mutate()

        wrappedDrawable.colorFilter = colorFilter
        whiteDrawable.alpha = Color.alpha(targetColor)

        return whiteDrawable
    }

    @JvmStatic
    fun tintImageView(imageView: ImageView, color: Int) {
        imageView.imageTintList = ColorStateList.valueOf(color)
    }

    @JvmStatic
    fun isViewVisibleWithinContainer(view: View, containerView: View): Boolean {
        val rect = Rect()
        // getLocalVisibleRect fills rect with the view's visible part in its own coordinates. It
        // returns false when no part is visible.
        containerView.getHitRect(rect)

        return view.getLocalVisibleRect(rect)
    }
}
