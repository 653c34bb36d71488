/*
 * Pairs a raw type string from the JSON with the picture's ImageInfo.
 */
package io.torverel.marketing.promo.model

data class Image(
    val type: String?,
    val image: ImageInfo
) {
    companion object {
        /**
         * Each value is the raw type string from the JSON.
         */
        enum class Type(val value: String) {
            PADDING("padding"),
            FULL_BLEED("fullBleed")
        }
    }
}
