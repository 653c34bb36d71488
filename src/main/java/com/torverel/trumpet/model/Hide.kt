/*
 * Holds hide flags for free users and subscribers, plus an optional list of apps.
 */
package com.torverel.trumpet.model

data class Hide(
    val freeUser: Boolean,
    val subscriber: Boolean,
    val apps: List<String>?
)
