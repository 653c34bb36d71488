/*
 * Wraps Ivory's consent request so that callers pass a callback with no arguments; whatever Ivory
 * passes back is not handed on.
 */
package com.dordalin.android.lib.nutritionapp.ivory

import com.torverel.ivorysdk.core.Ivory_Java

object IvoryHelper {

    /**
     * Asks the user for consent through Ivory; the callback runs once the answer is in, whatever
     * it is, so the modules that depend on it can start.
     */
    @JvmStatic
    fun requestConsentAndInitializeModules(onCompleted: () -> Unit) {
        Ivory_Java.Instance.Consents.RequestConsent { onCompleted() }
    }
}
