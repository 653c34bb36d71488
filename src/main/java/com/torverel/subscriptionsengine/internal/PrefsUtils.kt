package com.torverel.subscriptionsengine.internal

import android.content.Context
import android.content.SharedPreferences

internal object PrefsUtils {

    private const val PREFS_NAME = "com.torverel.subscriptionsengine.prefs"
    private const val EVENTS = "events"
    private const val ENFORCE_PRODUCT_ID = "enforceProductId"

    private fun getPrefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun getEvents(context: Context): String? = getPrefs(context).getString(EVENTS, null)

    fun setEvents(context: Context, json: String?) {
        getPrefs(context).edit().putString(EVENTS, json).apply()
    }

    /**
     * A product id set from the debug menu; null or empty means the engine picks the plan itself.
     */
    fun getEnforceProductId(context: Context): String? = getPrefs(context).getString(ENFORCE_PRODUCT_ID, null)

    fun setEnforceProductId(context: Context, productId: String?) {
        getPrefs(context).edit().putString(ENFORCE_PRODUCT_ID, productId).apply()
    }
}
