/*
 * Starts Ivory ads only when the host app allows them and otherwise returns at once. When ads are
 * allowed, it only records a warning in Ivory's debug log, so no ad module starts.
 */
package com.dordalin.android.lib.nutritionapp.ivory

import com.dordalin.android.lib.nutritionapp.DordalinApp
import com.torverel.ivorysdk.core.Ivory_Java

/**
 * Ivory's ads, started after the age gate and consent. The Ivory SDK in this build is a stand-in
 * without an ad module, so no ad is ever shown.
 */
object IvoryAdsManager {

    @JvmStatic
    fun initialize() {
        if (!DordalinApp.getApp().actualApp.isIvoryAdsAllowed) return
        Ivory_Java.Instance.Debug.AddWarning("Ivory ads: no ad module, no ads", false)
    }
}
