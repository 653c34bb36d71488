package io.torverel.marketing.promo.model

/**
 * The picture's address and its size in pixels, which gives the aspect ratio to reserve.
 */
data class ImageInfo(
    val url: String?,
    val width: Int?,
    val height: Int?
)
