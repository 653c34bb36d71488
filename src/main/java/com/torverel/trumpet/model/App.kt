/*
 * App identity, subscription state and locale details, held as plain values.
 */
package com.torverel.trumpet.model

data class App(
    val name: String,
    val packageName: String,
    val isSubscriber: Boolean,
    val countryCode: String,
    val language: String
)
