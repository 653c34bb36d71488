/*
 * Keeps the review prompt's counters in their own private preferences file, read fresh on every
 * call. Session checks compare stored session numbers with getCurrentSession, so they depend on
 * what setCurrentSession last stored.
 */
package io.torverel.app.review.data

import android.content.Context
import android.content.SharedPreferences

/**
 * The review prompt's stored counters. A value that was never stored reads as long ago, so it
 * never puts the prompt on cool-down.
 */
internal object DataProvider {
    private const val PREFS_NAME = "io.torverel.app.review.prefs"
    private const val CURRENT_SESSION = "currentSession"
    private const val LAST_SESSION_WITH_CRASH = "lastSessionWithCrash"
    private const val CORE_ACTIONS_COUNT = "coreActionsCount"
    private const val TAPPED_RATE = "tappedRate"
    private const val PRE_PROMPT_SHOW_COUNT = "prePromptShowCount"
    private const val LAST_SESSION_PRE_PROMPT_DISPLAYED = "lastSessionPrePromptDisplayed"
    private const val CORE_ACTIONS_WHEN_PRE_PROMPT = "coreActionsCountWhenPrePromptWasTriggered"
    /**
     * Half of the minimum rather than the minimum itself, so a difference such as current minus
     * this value stays in range for current values up to half the maximum instead of overflowing.
     */
    private const val NEVER_SESSION = Long.MIN_VALUE / 2
    private const val NEVER_COUNT = Int.MIN_VALUE / 2

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun setCurrentSession(context: Context, session: Long) =
        prefs(context).edit().putLong(CURRENT_SESSION, session).apply()

    /**
     * 0 until setCurrentSession first runs.
     */
    fun getCurrentSession(context: Context): Long = prefs(context).getLong(CURRENT_SESSION, 0)

    fun setLastSessionWithCrash(context: Context, session: Long) =
        prefs(context).edit().putLong(LAST_SESSION_WITH_CRASH, session).apply()

    /**
     * A crash stored in session 6 with current session 7 gives true, while current session 8 gives
     * false. An unset crash session reads NEVER_SESSION, which is far below any realistic session
     * minus one.
     */
    fun hasCrashedOnLastSession(context: Context): Boolean =
        prefs(context).getLong(LAST_SESSION_WITH_CRASH, NEVER_SESSION) == getCurrentSession(context) - 1

    /**
     * Reads the count, default 0, and stores one more, so the first call stores 1.
     */
    fun increaseCoreActionsCount(context: Context) =
        prefs(context).edit().putInt(CORE_ACTIONS_COUNT, getCoreActionsCount(context) + 1).apply()

    fun getCoreActionsCount(context: Context): Int = prefs(context).getInt(CORE_ACTIONS_COUNT, 0)

    fun onRateTapped(context: Context) = prefs(context).edit().putBoolean(TAPPED_RATE, true).apply()

    fun hasTappedRate(context: Context): Boolean = prefs(context).getBoolean(TAPPED_RATE, false)

    fun getPrePromptShowCount(context: Context): Int = prefs(context).getInt(PRE_PROMPT_SHOW_COUNT, 0)

    fun getLastSessionPrePromptDisplayed(context: Context): Long =
        prefs(context).getLong(LAST_SESSION_PRE_PROMPT_DISPLAYED, NEVER_SESSION)

    /**
     * False until a pre-prompt is displayed, because the unset value reads NEVER_SESSION.
     */
    fun hasSeenPrePromptThisSession(context: Context): Boolean =
        getLastSessionPrePromptDisplayed(context) == getCurrentSession(context)

    fun getCoreActionsCountWhenPrePromptWasTriggered(context: Context): Int =
        prefs(context).getInt(CORE_ACTIONS_WHEN_PRE_PROMPT, NEVER_COUNT)

    /**
     * Counts the display toward the show cap and starts both cool-downs from now.
     */
    fun onPrePromptDisplayed(context: Context) {
        // One editor and one apply, so the three keys change together. For example, show count 2
        // becomes 3, and session 7 with 12 core actions is stored as the mark.
        prefs(context).edit()
            .putInt(PRE_PROMPT_SHOW_COUNT, getPrePromptShowCount(context) + 1)
            .putLong(LAST_SESSION_PRE_PROMPT_DISPLAYED, getCurrentSession(context))
            .putInt(CORE_ACTIONS_WHEN_PRE_PROMPT, getCoreActionsCount(context))
            .apply()
    }
}
