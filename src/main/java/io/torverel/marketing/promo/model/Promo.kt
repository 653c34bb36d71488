/*
 * Parses a promo from JSON with Gson and rejects any result without a title. The nested types
 * mirror the JSON's objects.
 */
package io.torverel.marketing.promo.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * A full-screen promotion of one store product, as the in-app message JSON describes it. Only the
 * title is required; every missing part is left off the screen.
 */
data class Promo(
    val name: String?,
    @SerializedName("message_id")
    val messageId: String?,
    @SerializedName("on_shown_event")
    val onCloseIvoryEvent: String?,
    val id: String?,
    val campaignName: String?,
    val backgroundGradient: Gradient?,
    val close: Button?,
    val restore: Button?,
    val header: Image?,
    val title: Text,
    val subtitle: Text?,
    val features: List<Feature>?,
    val bottomContainer: Container?,
    val promoTitle: Text?,
    val promoProduct: Product?,
    val promoSubtitle: Text?,
    val promoSubtitleRegularPrice: Text?,
    val promoSubtitlePromoPrice: Text?,
    val promoButton: Button?,
    val legalInfo: Text?,
    val legalInfoLinks: Text?,
    val termsOfService: Link?,
    val privacyPolicy: Link?
) {
    /**
     * One row of the features list: a picture and two optional texts.
     */
    data class Feature(
        val image: ImageInfo,
        val title: String?,
        val subtitle: String?
    )

    data class Container(
        val color: String
    )

    /**
     * The store product on offer; discountPercentage is the saving the promo advertises.
     */
    data class Product(
        val productId: String?,
        val discountPercentage: Int?
    )

    /**
     * Link text paired with its url.
     */
    data class Link(
        val text: String?,
        val url: String?
    )

    companion object {
        // Returns null when the JSON can't be parsed or has no title.
        fun fromJson(json: String): Promo? {
            return try {
                // Gson fills fields without Kotlin's null checks, so title can still be null here.
                // takeIf turns such a result into null, and the safe call covers Gson returning
                // null.
                Gson().fromJson(json, Promo::class.java)?.takeIf {
                    // The compiler treats the non-null title as never null, hence the suppression.
                    @Suppress("SENSELESS_COMPARISON")
                    it.title != null
                }
            } catch (_: Exception) {
                // Any parse failure, such as malformed JSON or a type mismatch, ends here.
                null
            }
        }
    }
}
