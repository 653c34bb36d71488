/*
 * Wraps one Prefs flag: a download sets it, a carousel viewing clears it, and hasNewContent reads
 * it; @JvmStatic lets Java call these without INSTANCE.
 */
package com.torverel.trumpet.data

import android.content.Context
import com.torverel.trumpet.util.Prefs

/**
 * Remembers whether the promos changed since a carousel last showed them, so carousels can start
 * again from the first promo.
 */
object PromoUpdatesHelper {

    @JvmStatic
    fun hasNewContent(context: Context): Boolean = Prefs.hasNewContent(context)

    @JvmStatic
    fun onNewContentViewed(context: Context) = Prefs.setNewContent(context, false)

    @JvmStatic
    fun onNewContentDownloaded(context: Context) = Prefs.setNewContent(context, true)
}
