/*
 * Shows a marketing promo dialog on top of the store screen and uses the store's purchase
 * machinery for it. onCreate reads promo JSON from the intent, hides the store layout, registers
 * for promo events and fragment lifecycle callbacks, and shows the dialog. When that dialog
 * fragment is destroyed outside a configuration change, the activity finishes with no animation.
 * StoreActivity callbacks cache the pro package and the prices per SKU, so onPurchase can give the
 * store purchase flow the matching objects.
 */
package com.dordalin.android.lib.nutritionapp.marketing

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dordalin.android.lib.R
import com.dordalin.android.lib.common.data.StorePackage
import com.dordalin.android.lib.common.data.StorePurchaseOption
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinActivity
import com.dordalin.android.lib.nutritionapp.ui.activity.store.StoreActivity
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil
import io.torverel.marketing.promo.MM_MarketingPromo
import io.torverel.marketing.promo.ui.MarketingPromoDialogFragment

class MarketingPromoStoreWrapperActivity : StoreActivity(), MM_MarketingPromo.EventsListener {

    companion object {
        /**
         * Key of the intent extra that holds the promo JSON; if it is missing or blank, the
         * activity finishes at once.
         */
        const val ARG_DATA_JSON = "ARG_DATA_JSON"
    }

    private var proPackage: StorePackage? = null
    /**
     * Keyed by SKU; a later price update for the same SKU replaces the earlier one.
     */
    private val storePurchaseOptionMap = hashMapOf<String, StorePurchaseOption>()

    private val fragmentLifecycleCallbacks = object: FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
            // During rotation the dialog fragment is destroyed and then restored, so finishing at
            // that point would close the promo by mistake.
            if (f is MarketingPromoDialogFragment && !isChangingConfigurations) {
                finish()
                overridePendingTransition(0, 0)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Capture activity parameters.
        intent.getStringExtra(ARG_DATA_JSON)?.takeIf { it.isNotBlank() }?.let { json ->

            // Hide background.
            findViewById<View>(R.id.coordinated_layout).visibility = View.GONE

            // Listen to marketing events.
            MarketingPromoHelper.registerListener(this)

            // Listen to promo fragment dismissal.
            supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, false)

            // Show the promotion dialog.
            if (savedInstanceState == null) {
                // Only on a fresh start, because after recreation the FragmentManager restores the
                // dialog itself and showing it again would stack a second copy.
                MM_MarketingPromo.showMarketingPromo(this, json)
            }

        } ?: finish()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Unregister marketing event listener.
        MarketingPromoHelper.unregisterListener(this)

        // Unregister fragment lifecycle callbacks.
        supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks)
    }

    override fun proPackageLoaded(proPackage: StorePackage) {
        super.proPackageLoaded(proPackage)

        // Capture package data.
        this.proPackage = proPackage
    }

    override fun priceUpdate(storePurchaseOption: StorePurchaseOption) {
        super.priceUpdate(storePurchaseOption)

        // Record price update.
        storePurchaseOptionMap[storePurchaseOption.sku] = storePurchaseOption
    }

    override fun onPreparePurchase(productId: String) {
        // Not used.
    }

    /**
     * Both the package and a recorded price for productId must be present; otherwise the request
     * is dropped. For example, a tap on a SKU whose priceUpdate has not arrived yet returns here.
     */
    override fun onPurchase(productId: String) {
        // Get purchase package and product.
        val proPackage = proPackage ?: return
        val purchaseOption = storePurchaseOptionMap[productId] ?: return

        // Initiate purchase flow.
        onPurchase(proPackage, purchaseOption)
    }

    /**
     * Passes the store parameters received in this activity's intent on to the restore flow, with
     * the final flag set to true.
     */
    override fun onRestorePurchase() {
        // Forward to StoreActivity.
        ActivityUtil.startStoreActivityRestoreFlow(
            this as DordalinActivity,
            intent.getStringExtra("source"),
            intent.getStringExtra("resource"),
            intent.getStringExtra("token"),
            intent.getStringExtra("title"),
            intent.getStringExtra("subtitle"),
            intent.getStringExtra("package"),
            intent.getStringExtra("purchase-option"),
            true
        )
    }

    override fun emitIvoryEvent(eventName: String) {
        // Not implemented.
    }
}
