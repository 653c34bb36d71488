/*
 * Three helpers: parse a color string into an int, open a URL through a VIEW intent, and set an
 * ImageView's minimum height from an image's aspect ratio.
 */
package io.torverel.marketing.promo.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.widget.ImageView
import io.torverel.marketing.promo.model.ImageInfo

internal fun String.toColor(): Int {
    // Color.parseColor throws on an unrecognized color string, and that is not caught here.
    return Color.parseColor(this)
}

internal fun Context.openInBrowser(url: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    // A non-Activity context must add FLAG_ACTIVITY_NEW_TASK to start an activity.
    if (this !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        // Do nothing
    }
}

internal fun ImageView.setupMinHeightForImage(imageInfo: ImageInfo) {
    val hPadding = this.paddingStart + this.paddingEnd
    val width = imageInfo.width?.toFloat() ?: 0f
    val height = imageInfo.height?.toFloat() ?: 0f
    if (width > 0 && height > 0) {
        // Posting waits until layout, so this.width holds the measured width.
        post {
            val containerWidth = this.width - hPadding
            if (containerWidth > 0) {
                // A 200x100 image in a 300px-wide content area gives 150 plus the vertical
                // padding.
                val minHeight = (containerWidth * height / width).toInt() +
                    this.paddingTop + this.paddingBottom
                if (minHeight > 0) {
                    this.minimumHeight = minHeight
                }
            }
        }
    }
}
