package com.torverel.subscriptionsengine.internal

import android.app.AlertDialog
import android.content.Context
import com.torverel.subscriptionsengine.SubscriptionEngineProductsConfiguration

internal object DebugUtils {

    /**
     * Lists the standard and discount products; the chosen one is offered from then on, and
     * "None" hands the choice back to the engine.
     */
    fun showEnforceProductDebugMenu(context: Context, productsConfiguration: SubscriptionEngineProductsConfiguration) {
        val productIds = listOf(productsConfiguration.standardProductId) + productsConfiguration.discountProductIds
        val items = (listOf("None") + productIds).toTypedArray()
        AlertDialog.Builder(context)
            .setTitle("Enforce product")
            .setItems(items) { dialog, which ->
                PrefsUtils.setEnforceProductId(context, if (which == 0) null else productIds[which - 1])
                dialog.dismiss()
            }
            .show()
    }
}
