/*
 * A button from the promo JSON. The keys "color" and "buttonColor" fill textColor and
 * backgroundColor, and any field may be absent.
 */
package io.torverel.marketing.promo.model

import com.google.gson.annotations.SerializedName

data class Button(
    val action: String?,
    val actionUrl: String?,
    val text: String?,
    @SerializedName("color")
    val textColor: String?,
    @SerializedName("buttonColor")
    val backgroundColor: String?,
    val cornerRadius: Int?
) {
    companion object {
        /**
         * Each value is the raw action string from the JSON, as in ModalButton.
         */
        enum class Action(val value: String) {
            OPEN_URL("openUrl"),
            /**
             * The JSON string differs from the constant's name.
             */
            PURCHASE_PRODUCT("openPaymentTray")
        }
    }
}
