/*
 * Describes one modal button's action, label, colours and image, with the JSON keys color and
 * buttonColor mapped to textColor and backgroundColor.
 */
package io.torverel.marketing.promo.model

import com.google.gson.annotations.SerializedName

data class ModalButton(
    val action: String?,
    val actionUrl: ActionUrl?,
    val text: String?,
    @SerializedName("color")
    val textColor: String?,
    val image: ImageInfo?,
    @SerializedName("buttonColor")
    val backgroundColor: String?,
    val backgroundGradient: Gradient?,
    val cornerRadius: Int?
) {
        companion object {
        /**
         * Pairs each action with its string value, such as openPaymentTray.
         */
        enum class Action(val value: String) {
            OPEN_URL("openUrl"),
            PURCHASE_PRODUCT("openPaymentTray")
        }
    }
}
