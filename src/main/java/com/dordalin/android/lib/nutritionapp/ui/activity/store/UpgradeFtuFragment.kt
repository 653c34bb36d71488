/*
 * Shows a first-run upgrade screen that offers one subscription product chosen by remote
 * configuration, and passes purchase and restore taps to the hosting activity. onCreate reads the
 * configuration and fixes the product SKU, onAttach binds the activity as the package listener,
 * and onCreateView inflates the layout and wires the buttons through afterViews. Prices arrive
 * through priceUpdate, which fills the purchase button and billing text and records the option
 * that purchasePremium later submits. A delayed handler task can keep the close button transparent
 * and block back navigation for a configured number of seconds.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.store

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.dordalin.android.lib.R
import com.dordalin.android.lib.common.data.StorePackage
import com.dordalin.android.lib.common.data.StorePurchaseOption
import com.dordalin.android.lib.common.util.Util
import com.dordalin.android.lib.common.util.config.RemoteConfig
import com.dordalin.android.lib.common.util.purchase.PurchaseCenter
import com.dordalin.android.lib.nutritionapp.DordalinApp
import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsHelper
import com.dordalin.android.lib.nutritionapp.ui.view.DotsIndicatorView
import com.torverel.ivorysdk.core.Ivory_Java

class UpgradeFtuFragment : ProPackageFragment() {

    /**
     * Read in onCreate, so afterViews and priceUpdate depend on onCreate having run first.
     */
    private lateinit var configuration: RemoteConfig.FtuUpgradeConfiguration

    /*
    Handler used to show the close button after a delay. Until the button is shown, the user can't go back.
     */
    private val showCloseButtonHandler = Handler(Looper.getMainLooper())

    private var listener: IPackageListener? = null

    private var storePackage: StorePackage? = null
    /**
     * Filter applied in priceUpdate; if this is null, any priced option is accepted.
     */
    private var productSku: String? = null

    /**
     * Stays null until priceUpdate accepts an option with a non-empty price label, and while it is
     * null purchasePremium does nothing.
     */
    private var storePurchaseOption: StorePurchaseOption? = null

    /**
     * Assigned only in afterViews, so priceUpdate must not reach these views before onCreateView
     * has run.
     */
    private lateinit var purchaseButton: Button
    private lateinit var purchaseBillingCycleTextView: TextView

    /**
     * Exposed through onBackPressed, which returns its negation.
     */
    private var isBackButtonEnabled: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        configuration = RemoteConfig.getFtuUpgradeConfiguration()

        // Set the user initial product chosen sku
        productSku = configuration.firstProductId

        AnalyticsHelper.subscriptionFtuDisplayed()
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        try {
            // The cast is rethrown with a message naming the activity, so a host without the
            // interface fails at attach time.
            listener = activity as IPackageListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement IPackageListener")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val rootView = inflateLayout(inflater, container, R.layout.fragment_upgrade_ftu)
        afterViews(rootView)
        return rootView
    }

    override fun onDestroyView() {
        //Cancel the pending close button reveal when leaving the screen
        showCloseButtonHandler.removeCallbacksAndMessages(null)

        super.onDestroyView()
    }

    private fun afterViews(rootView: View) {
        setupViewPager(rootView.findViewById<ViewPager>(R.id.view_pager), rootView.findViewById<DotsIndicatorView>(R.id.view_pager_dots_indicator))

        val bigLogo = rootView.findViewById<ImageView>(R.id.app_icon)
        // With no logo drawable, the icon view is removed from the layout rather than left empty.
        val logoDrawable = DordalinApp.getApp().actualApp.appSepcificResources.getLogoDrawable()
        if (logoDrawable != null) {
            bigLogo.setImageResource(logoDrawable)
        } else {
            bigLogo.visibility = View.GONE
        }

        val closeButton = rootView.findViewById<View>(R.id.close_button)
        closeButton.setOnClickListener { activity?.onBackPressed() }

        // For example, a value of 5 posts the reveal 5000 ms later; until then the button is
        // visible with alpha 0 and back is blocked.
        if (configuration.closeButtonSecondsToAppear > 0) {
            //Blocks going back until the close button appears
            isBackButtonEnabled = false

            closeButton.alpha = 0f
            closeButton.visibility = View.VISIBLE
            showCloseButtonHandler.postDelayed({
                // Skips the update if the fragment has been detached by the time the delayed task
                // runs.
                if (isAdded) {
                    isBackButtonEnabled = true
                    closeButton.animate().alpha(1f).setDuration(400L)
                }
            }, configuration.closeButtonSecondsToAppear * 1000L)
        } else {
            isBackButtonEnabled = true
            closeButton.visibility = View.VISIBLE
        }

        purchaseButton = rootView.findViewById(R.id.purchase_button)
        purchaseBillingCycleTextView = rootView.findViewById(R.id.billing_cycle_text)

        purchaseButton.setOnClickListener {
            purchasePremium()
        }

        val restorePurchasesButton = rootView.findViewById<View>(R.id.restore_purchases_button)
        restorePurchasesButton.setOnClickListener {
            restorePremium()
        }

        val termsOfServiceButton = rootView.findViewById<View>(R.id.terms_of_service)
        termsOfServiceButton.setOnClickListener {
            Util.openWebsite(it.context, "https://publisher.example/terms-of-service/")
        }

        val privacyPolicyButton = rootView.findViewById<View>(R.id.privacy_policy)
        privacyPolicyButton.setOnClickListener {
            Ivory_Java.ConsentHelper.ShowPrivacyPolicyWebView()
        }

        // After the views have been setup, we may already have a price update
        storePackage?.purchaseOptions?.forEach {
            // Only options whose purchase method the purchase center supports are offered;
            // priceUpdate then drops any whose SKU differs from productSku.
            if (PurchaseCenter.isProviderSupported(it.purchaseMethod)) {
                priceUpdate(it)
            }
        }
    }

    /**
     * Returns true while the close button is still pending, so a caller can treat true as a press
     * that was handled.
     */
    fun onBackPressed(): Boolean {
        return !isBackButtonEnabled
    }

    override fun getAnalyticsViewLabel(): String? {
        return storePackage?.name
    }

    override fun getPackage(): StorePackage? {
        return storePackage
    }

    override fun setPackage(storePackage: StorePackage?) {
        this.storePackage = storePackage
    }

    override fun priceUpdate(purchaseOption: StorePurchaseOption?) {
        // check if we care about this product sku
        if (purchaseOption == null || (productSku != null && productSku != purchaseOption.sku)) {
            return
        }

        val priceResult = purchaseOption.priceResult ?: return

        val priceLabel = priceResult.price?.label ?: return
        if (priceLabel.isEmpty()) {
            return
        }

        // A missing trial length counts as 0, which selects the plain subscribe wording.
        val freeTrialDays: Int = priceResult.price?.freeTrialDays ?: 0
        val buttonText: String
        var billingCycleText: String? = null

        // With 7 trial days on a yearly option, both the button and the billing line are formatted
        // with 7, and the billing line also gets the price label.
        if (freeTrialDays > 0) {
            buttonText = getString(R.string.start_days_free_trial, freeTrialDays)

            if (purchaseOption.isYearlySubscription) {
                billingCycleText = getString(R.string.free_trial_days_then_yearly, freeTrialDays, priceLabel)
            } else if (purchaseOption.isMonthlySubscription) {
                billingCycleText = getString(R.string.free_trial_days_then_monthly, freeTrialDays, priceLabel)
            } else if (purchaseOption.isWeeklySubscription) {
                billingCycleText = getString(R.string.free_trial_days_then_weekly, freeTrialDays, priceLabel)
            }
        } else {
            buttonText = getString(R.string.subscribe_now)

            if (purchaseOption.isYearlySubscription) {
                billingCycleText = getString(R.string.yearly_price_cancel_anytime, priceLabel)
            } else if (purchaseOption.isMonthlySubscription) {
                billingCycleText = getString(R.string.monthly_price_cancel_anytime, priceLabel)
            } else if (purchaseOption.isWeeklySubscription) {
                billingCycleText = getString(R.string.weekly_price_cancel_anytime, priceLabel)
            }
        }

        purchaseButton.text = buttonText
        // If the option is none of yearly, monthly or weekly, billingCycleText stays null and the
        // billing line is cleared.
        purchaseBillingCycleTextView.text = billingCycleText

        // Recorded only after every check above has passed, so purchasePremium never submits an
        // option without a price.
        storePurchaseOption = purchaseOption

        // Each accepted update fades both views in again from alpha 0.
        purchaseButton.alpha = 0f
        purchaseButton.visibility = View.VISIBLE
        purchaseButton.animate().alpha(1f)

        purchaseBillingCycleTextView.alpha = 0f
        purchaseBillingCycleTextView.visibility = View.VISIBLE
        purchaseBillingCycleTextView.animate().alpha(1f)
    }

    private fun purchasePremium() {
        // cannot purchase
        if (storePurchaseOption == null) {
            return
        }

        // The purchase goes through only when the listener, the package and a priced option are
        // all present; otherwise the tap is silently ignored.
        listener?.let { listener ->
            storePackage?.let { storePackage ->
                listener.onPurchase(storePackage, storePurchaseOption!!)
            }
        }
    }

    private fun restorePremium() {
        // Restoring is left entirely to the hosting activity.
        listener?.onRestorePurchases()
    }
}
