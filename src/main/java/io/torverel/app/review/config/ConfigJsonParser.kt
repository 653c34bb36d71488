/*
 * Parses review config JSON with Gson; any parse failure becomes null instead of an exception.
 */
package io.torverel.app.review.config

import com.google.gson.Gson

object ConfigJsonParser {

    /**
     * Reads {"configs": [ReviewConfig, ...]}; null when the JSON can't be read. Missing fields
     * keep their defaults only inside each config's own object.
     */
    fun parseJson(json: String): FullConfig? = try {
        Gson().fromJson(json, FullConfig::class.java)?.takeIf {
            // Gson bypasses Kotlin's null checks, so JSON without a configs field would leave this
            // null despite its non-null type.
            @Suppress("SENSELESS_COMPARISON")
            it.configs != null
        }
    } catch (e: Exception) {
        null
    }
}
