/*
 * Reads and writes the collection's flags in one private SharedPreferences file. Each flag is
 * false until it is set, and apply() saves in the background.
 */
package io.torverel.email.collection.util

import android.content.Context
import android.content.SharedPreferences
import io.torverel.email.collection.model.MM_EmailCollectionUiType

internal object Prefs {
    private const val PREFS_NAME = "io.torverel.email.collection.prefs"
    private const val EMAIL_SUBMITTED = "emailSubmitted"
    /**
     * Prefix for the per-type keys: a typeName of "x" is stored under "doNotShowAgain_x", so each
     * type keeps its own flag.
     */
    private const val DO_NOT_SHOW_AGAIN = "doNotShowAgain_"

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * False when nothing was ever stored.
     */
    fun isEmailSubmitted(context: Context): Boolean = prefs(context).getBoolean(EMAIL_SUBMITTED, false)

    fun setEmailSubmitted(context: Context, submitted: Boolean) =
        prefs(context).edit().putBoolean(EMAIL_SUBMITTED, submitted).apply()

    /**
     * Kept per popup type, under its typeName.
     */
    fun isDoNotShowAgain(context: Context, uiType: MM_EmailCollectionUiType): Boolean =
        prefs(context).getBoolean(DO_NOT_SHOW_AGAIN + uiType.typeName, false)

    fun setDoNotShowAgain(context: Context, uiType: MM_EmailCollectionUiType, doNotShowAgain: Boolean) =
        prefs(context).edit().putBoolean(DO_NOT_SHOW_AGAIN + uiType.typeName, doNotShowAgain).apply()
}
