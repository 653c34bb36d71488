/*
 * Asks ConnectivityManager about the active network, and any missing piece along the way counts as
 * offline.
 */
package io.torverel.commons.android

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object MM_ConnectionUtils {

    /**
     * True when the active network reaches the internet.
     */
    @JvmStatic
    fun isOnline(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        // activeNetwork is null when there is no network; getNetworkCapabilities then gives null,
        // which returns false.
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
