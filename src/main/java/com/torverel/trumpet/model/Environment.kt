/*
 * Lists the deployment environments, each tied to a string value, with reverse lookup from that
 * string.
 */
package com.torverel.trumpet.model

enum class Environment(val value: String) {
    PRODUCTION("production"),
    STAGING("staging"),
    TEST("test"),
    ;

    companion object {
        fun getByValue(value: String): Environment? {
            for (v in values()) {
                if (v.value == value) {
                    return v
                }
            }
            // An unmatched string gives null.
            return null
        }
    }
}
