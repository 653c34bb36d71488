/*
 * Paints the source through a clamped bitmap shader into a rounded rectangle of the same size, so
 * the new ARGB_8888 bitmap is transparent outside the rounded corners.
 */
package com.torverel.trumpet.util

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.squareup.picasso.Transformation

/**
 * Picasso transformation that rounds the picture's corners by the given radius in pixels.
 */
internal class RoundedCornersTransformation(private val radiusPx: Int) : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        val output = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        val rect = RectF(0f, 0f, source.width.toFloat(), source.height.toFloat())
        Canvas(output).drawRoundRect(rect, radiusPx.toFloat(), radiusPx.toFloat(), paint)
        // Output is always a newly created bitmap, so the source is always recycled, as Picasso
        // expects when a transformation returns a different bitmap.
        if (output != source) {
            source.recycle()
        }
        return output
    }

    /**
     * Picasso caches results by this key, so each radius gets its own cache entry.
     */
    override fun key(): String = "rounded_corners($radiusPx)"
}
