/*
 * Describes a promotional modal's text, image, gradient and buttons, parsed from JSON by Gson,
 * with snake_case keys such as message_id mapped to fields through @SerializedName.
 */
package io.torverel.marketing.promo.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class Modal(
    val name: String?,
    @SerializedName("message_id")
    val messageId: String?,
    @SerializedName("on_shown_event")
    val onCloseIvoryEvent: String?,
    val id: String?,
    val campaignName: String?,
    val backgroundGradient: Gradient?,
    val close: ModalButton?,
    val image: Image?,
    val header: Text?,
    val title: Text,
    val subtitle: Text?,
    val button: ModalButton,
    val button2: ModalButton?
) {
    companion object {
        // Returns null when the JSON can't be parsed.
        fun fromJson(json: String):Modal? {
            var modal: Modal? = null
            try {
                // A new Gson instance is made on each call, and any thrown Exception is swallowed,
                // which leaves modal at its null start value.
                val gson = Gson()
                modal = gson.fromJson(json, Modal::class.java)
            } catch (_: Exception) {}
            return modal
        }
    }
}
