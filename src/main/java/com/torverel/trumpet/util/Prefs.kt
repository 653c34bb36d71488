/*
 * Every accessor opens the same private preferences file on each call and reads with a fixed
 * default. Each setter writes one key through apply, so a later read in this process sees the new
 * value at once while the disk write runs in the background. The keys are independent, so nothing
 * here ties the inbox to its version or the badge to the new-content flag.
 */
package com.torverel.trumpet.util

import android.content.Context
import android.content.SharedPreferences

/**
 * Trumpet's stored state: the last inbox, the badge and new-content flags, and each carousel
 * placement's collapsed state and position.
 */
internal object Prefs {
    private const val PREFS_NAME = "com.torverel.trumpet.prefs"
    private const val INBOX = "inbox"
    private const val INBOX_VERSION = "inboxVersion"
    private const val NOTIFICATION_BADGE = "notificationBadge"
    private const val NEW_CONTENT = "newContent"
    /**
     * The placement string is appended to these prefixes, so placement "top" is stored under
     * carouselCollapsed_top and carouselPosition_top, and each placement keeps its own values.
     */
    private const val CAROUSEL_COLLAPSED = "carouselCollapsed_"
    private const val CAROUSEL_POSITION = "carouselPosition_"

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Null when no inbox has been stored; the JSON comes back exactly as stored, without parsing.
     */
    fun getInbox(context: Context): String? = prefs(context).getString(INBOX, null)

    fun setInbox(context: Context, json: String) = prefs(context).edit().putString(INBOX, json).apply()

    /**
     * -1 until an inbox has been downloaded.
     */
    fun getInboxVersion(context: Context): Int = prefs(context).getInt(INBOX_VERSION, -1)

    fun setInboxVersion(context: Context, version: Int) = prefs(context).edit().putInt(INBOX_VERSION, version).apply()

    /**
     * False until set, so the badge starts hidden.
     */
    fun isNotificationBadgeShown(context: Context): Boolean = prefs(context).getBoolean(NOTIFICATION_BADGE, false)

    fun setNotificationBadgeShown(context: Context, shown: Boolean) =
        prefs(context).edit().putBoolean(NOTIFICATION_BADGE, shown).apply()

    fun hasNewContent(context: Context): Boolean = prefs(context).getBoolean(NEW_CONTENT, false)

    fun setNewContent(context: Context, newContent: Boolean) =
        prefs(context).edit().putBoolean(NEW_CONTENT, newContent).apply()

    fun isCarouselCollapsed(context: Context, placement: String): Boolean =
        prefs(context).getBoolean(CAROUSEL_COLLAPSED + placement, false)

    fun setCarouselCollapsed(context: Context, placement: String, collapsed: Boolean) =
        prefs(context).edit().putBoolean(CAROUSEL_COLLAPSED + placement, collapsed).apply()

    /**
     * 0 when the placement has no stored position, so a new carousel starts at position 0.
     */
    fun getCarouselLastVisiblePosition(context: Context, placement: String): Int =
        prefs(context).getInt(CAROUSEL_POSITION + placement, 0)

    fun setCarouselLastVisiblePosition(context: Context, placement: String, position: Int) =
        prefs(context).edit().putInt(CAROUSEL_POSITION + placement, position).apply()
}
