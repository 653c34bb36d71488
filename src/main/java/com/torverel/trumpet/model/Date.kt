/*
 * Wraps a yyyy-MM-dd date string and converts it to epoch milliseconds on demand.
 */
package com.torverel.trumpet.model

import java.text.SimpleDateFormat

@JvmInline
value class Date(val value: String) {
    fun getDateLong(): Long {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        // A parse failure or a null result gives 0 instead of throwing.
        return try {
            sdf.parse(value)?.time ?: 0
        } catch (e: Throwable) {
            e.printStackTrace()
            0
        }
    }
}
