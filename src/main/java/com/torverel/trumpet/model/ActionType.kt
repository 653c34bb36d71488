/*
 * The action a CTA runs; each constant's SerializedName is the JSON string Gson reads into it, and
 * CtaUtils.handleAction branches on all three.
 */
package com.torverel.trumpet.model

import com.google.gson.annotations.SerializedName

enum class ActionType {
    /**
     * Opens the action's url in the browser.
     */
    @SerializedName("open_url")
    OPEN_URL,

    /**
     * Opens the action's deeplink: trumpet:// links inside Trumpet, any other inside the host app.
     */
    @SerializedName("open_deeplink")
    OPEN_DEEPLINK,

    /**
     * Opens the promo's expanded screen.
     */
    @SerializedName("open_expanded")
    OPEN_EXPANDED,
}
