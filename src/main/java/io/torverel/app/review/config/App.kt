package io.torverel.app.review.config

/**
 * The host app: its name for the prompt's texts and its package for the store page.
 */
data class App(
    val appName: String,
    val appPackage: String
)
