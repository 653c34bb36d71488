/*
 * Shows a full-screen promotional paywall built from a promo JSON string and forwards the user's
 * choices to MM_MarketingPromo as events. The flow is show() adding the fragment, then onCreate
 * parsing the JSON, then onViewCreated creating a billing manager and calling afterViews(), which
 * fills every view from the parsed promo. Once billing setup finishes, product details are queried
 * and handleQueryResponse stores them in promoProductDetails and re-renders the price and purchase
 * button. Button clicks run a configured action when one is set, and otherwise fall back to
 * restore, close or purchase events. Closing emits the promo's close Ivory event unless the
 * activity is only changing configuration.
 */
package io.torverel.marketing.promo.ui

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.torverel.billing.MM_BillingHelper
import com.torverel.billing.MM_BillingManager
import io.torverel.commons.android.MM_UiUtils
import io.torverel.marketing.promo.MM_MarketingPromo
import io.torverel.marketing.promo.R
import io.torverel.marketing.promo.analytics.AnalyticsWrapper
import io.torverel.marketing.promo.databinding.MmMarketingPromoDialogFragmentBinding
import io.torverel.marketing.promo.databinding.MmMarketingPromoFeatureBinding
import io.torverel.marketing.promo.model.Button
import io.torverel.marketing.promo.model.Promo
import io.torverel.marketing.promo.util.openInBrowser
import io.torverel.marketing.promo.util.setupMinHeightForImage
import io.torverel.marketing.promo.util.toColor
import java.text.NumberFormat
import java.util.Currency
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor

class MarketingPromoDialogFragment : DialogFragment(), MM_BillingManager.BillingUpdatesListener {

    companion object {

        private const val ARG_PROMO_JSON = "ARG_PROMO_JSON"
        private const val ARG_HIDE_RESTORE_BUTTON = "ARG_HIDE_RESTORE_BUTTON"
        private const val TAG = "MarketingPromoDialogFragment"

        @JvmOverloads
        fun show(
            activity: FragmentActivity,
            promoJson: String,
            hideRestoreButton: Boolean = false,
        ): DialogFragment? {
            // A finishing or destroyed activity cannot host a new fragment transaction, so the
            // call gives up before touching the fragment manager.
            if (activity.isFinishing || activity.isDestroyed) return null

            // Nothing is shown if a promo is already displayed.
            if (activity.supportFragmentManager.findFragmentByTag(TAG) != null) return null

            // Both arguments travel in the fragment's arguments bundle, so they survive the
            // fragment being recreated after process death or a configuration change.
            val dialogFragment = MarketingPromoDialogFragment()
            dialogFragment.arguments = bundleOf(
                ARG_PROMO_JSON to promoJson,
                ARG_HIDE_RESTORE_BUTTON to hideRestoreButton,
            )
            // commitNowAllowingStateLoss adds the fragment synchronously, so a second show() call
            // made right afterwards already finds it by TAG and returns null. It also avoids an
            // exception if the activity has already saved its state.
            activity.supportFragmentManager.beginTransaction()
                .add(dialogFragment, TAG)
                .commitNowAllowingStateLoss()
            return dialogFragment
        }
    }

    /**
     * super.onCreateDialog builds the dialog with this style.
     */
    override fun getTheme(): Int {
        return R.style.mm_marketing_promo_dialog_fragment
    }

    /**
     * Non-null view accessor, valid only between onCreateView and onDestroyView. Outside that
     * window _binding is null and the !! throws.
     */
    private val binding: MmMarketingPromoDialogFragmentBinding
        get() = this._binding!!
    private var _binding: MmMarketingPromoDialogFragmentBinding? = null

    private val promoJson: String?
        get() = this.arguments?.getString(ARG_PROMO_JSON, null)
    /**
     * Comparing with true turns a missing arguments bundle into false.
     */
    private val hideRestoreButton: Boolean
        get() = this.arguments?.getBoolean(ARG_HIDE_RESTORE_BUTTON, false) == true

    private val analyticsWrapper: AnalyticsWrapper by lazy { MarketingPromoAnalyticsWrapperProvider() }

    /**
     * A new manager is created in each onViewCreated and destroyed in onDestroyView, so one exists
     * only while the view does.
     */
    private var billingManager: MM_BillingManager? = null
    private val mainThread: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Stays uninitialized when the JSON is blank or fails to parse. onViewCreated and onDismiss
     * check isInitialized before reading it.
     */
    private lateinit var promo: Promo
    /**
     * Null until a billing query returns a product whose id matches the promo's product id. Until
     * then the price is not rendered and the free-trial days show as 0.
     */
    private var promoProductDetails: ProductDetails? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val json = this.promoJson
        // Dismissing here leaves promo unset, so the later lifecycle callbacks skip all setup.
        if (json.isNullOrBlank()) {
            dismissAllowingStateLoss()
            return
        }

        val promo = Promo.fromJson(json)
        if (promo != null) {
            this.promo = promo
        } else {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A window feature must be requested before content is set on the window, which is why
        // this happens right after the dialog is built.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        this.dialog?.run {
            // Runs on every start, so the full-screen size and white background are applied again
            // after the dialog window is recreated.
            this.window?.run {
                // This makes sure it takes the full screen size.
                this.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )

                // This sets a white background.
                this.setBackgroundDrawable(ColorDrawable(Color.WHITE))
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = MmMarketingPromoDialogFragmentBinding.inflate(inflater, container, false)
        return this.binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Guards against a promo that failed to parse in onCreate. In that case the dismiss is
        // already pending, so no billing manager or views are set up.
        if (!this::promo.isInitialized) return

        // The fragment registers itself as the listener, so onBillingClientSetupFinished and the
        // purchase callbacks below arrive here.
        billingManager = MM_BillingManager(
            requireContext(),
            "",
            this,
        )

        afterViews()

        // savedInstanceState is null only on the first creation, so the displayed analytics event
        // and onPreparePurchase fire once per promo shown, not again after a recreation.
        if (savedInstanceState == null) {
            this.analyticsWrapper.trackPromoDisplayed(
                campaignId = this.promo.id,
                campaignName = this.promo.campaignName,
            )
            getPromoProductId()?.let { productId ->
                MM_MarketingPromo.emitEvent { it.onPreparePurchase(productId) }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released together with the view because a new manager is created with each view.
        billingManager?.destroy()
        this._binding = null
    }

    /**
     * Runs before super.onDismiss so the event is emitted while activity is still reachable. The
     * close event is skipped if the promo never parsed or defines no onCloseIvoryEvent.
     */
    override fun onDismiss(dialog: DialogInterface) {
        // This ensures `onCloseIvoryEvent` is only emitted when the fragment is explicitly dismissed, not during configuration changes.
        activity
            ?.takeIf { !it.isChangingConfigurations && this::promo.isInitialized }
            ?.let { promo.onCloseIvoryEvent }
            ?.let { onCloseIvoryEvent ->
                MM_MarketingPromo.emitEvent { it.emitIvoryEvent(onCloseIvoryEvent) }
            }

        super.onDismiss(dialog)
    }

    /**
     * The same id is queried as both a subscription and an in-app product because its type is not
     * known in advance. Each response goes through handleQueryResponse, and the last response that
     * contains the id wins.
     */
    override fun onBillingClientSetupFinished() {
        getPromoProductId()?.let { productId ->
            billingManager?.queryProductDetails(BillingClient.ProductType.SUBS, listOf(productId), ::handleQueryResponse)
            billingManager?.queryProductDetails(BillingClient.ProductType.INAPP, listOf(productId), ::handleQueryResponse)
        }
    }

    /**
     * The order matters only in that every setup step reads promo, which onViewCreated has already
     * checked is initialized. Price and button are first drawn without product details and redrawn
     * by handleQueryResponse.
     */
    private fun afterViews() {
        setupBackground()
        setupRestoreButton()
        setupCloseButton()
        setupHeaderImage()
        setupBottomContentBackground()
        setupTitle()
        setupSubtitle()
        setupFeatures()
        setupPromoTitle()
        setupPromoPrice()
        setupPromoButton()
        setupLegalInfo()
        setupTermsAndPrivacy()
    }

    /**
     * Only OK responses are used. On any other code the price stays unrendered and the button
     * keeps 0 free days.
     */
    private fun handleQueryResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>) {
        if (billingResult.responseCode == BillingResponseCode.OK) {
            mainThread
            val productId = getPromoProductId()
            // A response without the promo's product, such as the query of the wrong product type,
            // leaves the current details and views unchanged.
            val promoProductDetails = productDetailsList.find { it.productId == productId }
            if (promoProductDetails != null) {
                this.promoProductDetails = promoProductDetails
                setupPromoPrice()
                setupPromoButton()
            }
        }
    }

    /**
     * Both colors set gives a top-to-bottom gradient, or a plain color when they are equal. If
     * only one is set, that color fills the container. If neither is set, the layout's own
     * background stays.
     */
    private fun setupBackground() {
        val backgroundGradient = promo.backgroundGradient
            ?: return
        val topColor = backgroundGradient.topColor
        val bottomColor = backgroundGradient.bottomColor
        if (!topColor.isNullOrBlank() && !bottomColor.isNullOrBlank()) {
            if (topColor == bottomColor) {
                binding.contentContainer.setBackgroundColor(topColor.toColor())
            } else {
                binding.contentContainer.background = GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(topColor.toColor(), bottomColor.toColor()),
                )
            }
        } else if (!topColor.isNullOrBlank()) {
            binding.contentContainer.setBackgroundColor(topColor.toColor())
        } else if (!bottomColor.isNullOrBlank()) {
            binding.contentContainer.setBackgroundColor(bottomColor.toColor())
        }
    }

    private fun setupRestoreButton() {
        val restoreButton = this.promo.restore
        val restoreButtonText = restoreButton?.text
        // The caller's hide flag overrides the promo. A restore entry without text also hides the
        // button.
        if (this.hideRestoreButton || restoreButton == null || restoreButtonText.isNullOrBlank()) {
            binding.restoreButton.isVisible = false
        } else {
            binding.restoreButton.isVisible = true
            val textColor = restoreButton.textColor?.toColor() ?: Color.BLACK
            binding.restoreButtonText.setTextColor(textColor)
            binding.restoreButtonText.text = restoreButtonText
            val backgroundColor = restoreButton.backgroundColor?.toColor() ?: Color.WHITE
            // The radius is in dp and converted to pixels. Zero or a negative value gives square
            // corners via a plain background color.
            val backgroundCornerRadius = restoreButton.cornerRadius ?: 0
            if (backgroundCornerRadius <= 0) {
                binding.restoreButton.setBackgroundColor(backgroundColor)
            } else {
                // A two-stop gradient with the same color twice acts as a solid fill that can
                // carry rounded corners.
                binding.restoreButton.background = GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(backgroundColor, backgroundColor),
                ).apply {
                    cornerRadius = MM_UiUtils.dpToPx(requireContext(), backgroundCornerRadius.toFloat()).toFloat()
                }
            }
            // Restoring is delegated to the MM_MarketingPromo listeners, and the dialog closes
            // right away without waiting for a result.
            binding.restoreButton.setOnClickListener {
                MM_MarketingPromo.emitEvent { it.onRestorePurchase() }
                close()
            }
        }
    }

    private fun setupCloseButton() {
        val closeButton = this.promo.close
        // Without a close entry there is no visible way to close apart from the system back
        // action.
        if (closeButton == null) {
            binding.closeButton.isVisible = false
        } else {
            val textColor = closeButton.textColor
            if (textColor != null) {
                // The entry's textColor tints the close icon. Without it the layout's tint stays.
                binding.closeButton.imageTintList = ColorStateList.valueOf(textColor.toColor())
            }

            binding.closeButton.setOnClickListener {
                // A configured action takes precedence. Only when it is missing, unknown, or an
                // OPEN_URL without a URL does the click count as a close and get tracked. A
                // PURCHASE_PRODUCT action leaves the dialog open.
                if (!maybeHandleButtonAction(closeButton)) {
                    analyticsWrapper.trackPromoClosed(
                        campaignId = promo.id,
                        campaignName = promo.campaignName,
                    )

                    close()
                }
            }
        }
    }

    private fun setupHeaderImage() {
        val header = this.promo.header
            ?: return

        // The minimum height is set from the image model before loading, so space is reserved
        // while Glide fetches the image.
        binding.headerImage.setupMinHeightForImage(header.image)

        Glide.with(this)
            .load(header.image.url)
            .fitCenter()
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(binding.headerImage)
    }

    private fun setupBottomContentBackground() {
        val bottomContainer = this.promo.bottomContainer
            ?: return
        val topColor = bottomContainer.color
        // Unlike the other colors, this one has no null fallback before toColor() is called.
        binding.bottomContentContainer.setBackgroundColor(topColor.toColor())
    }

    private fun setupTitle() {
        this.binding.titleText.setTextColor(
            this.promo.title.color?.toColor() ?: Color.BLACK
        )
        this.binding.titleText.text = this.promo.title.text
    }

    private fun setupSubtitle() {
        val subtitle = this.promo.subtitle
        if (subtitle == null) {
            binding.subtitleText.isVisible = false
        } else {
            this.binding.subtitleText.setTextColor(
                subtitle.color?.toColor() ?: Color.BLACK
            )
            this.binding.subtitleText.text = subtitle.text
        }
    }

    private fun setupFeatures() {
        val features = this.promo.features
        // Null and an empty list both hide the container.
        if (features.isNullOrEmpty()) {
            binding.featuresContainer.isVisible = false
        } else {
            binding.featuresContainer.isVisible = true
            // The 25 dp gap is converted once and applied as top margin to every row except the
            // first. With three features, rows 2 and 3 each get 25 dp above them.
            val marginTopPx = MM_UiUtils.dpToPx(requireContext(), 25f)
            // Feature rows reuse the title color for their titles and the subtitle color for their
            // descriptions, falling back to black.
            val iconTextColor = this.promo.title.color?.toColor() ?: Color.BLACK
            val descriptionTextColor = this.promo.subtitle?.color?.toColor() ?: Color.BLACK

            // Rows are appended to whatever the container already holds, so this relies on being
            // called once per inflated view.
            features.forEachIndexed { index, feature ->
                val featureBinding = MmMarketingPromoFeatureBinding.inflate(
                    layoutInflater,
                    binding.featuresContainer,
                    false,
                )
                // The margin is changed on the params object after addView, so it takes effect at
                // the next layout pass.
                binding.featuresContainer.addView(featureBinding.root)
                if (index > 0) {
                    (featureBinding.root.layoutParams as LinearLayout.LayoutParams).apply {
                        topMargin = marginTopPx
                    }
                }

                Glide.with(this@MarketingPromoDialogFragment)
                    .load(feature.image.url)
                    .fitCenter()
                    .into(featureBinding.imageView)
                featureBinding.titleText.setTextColor(iconTextColor)
                featureBinding.titleText.text = feature.title
                featureBinding.subtitleText.setTextColor(descriptionTextColor)
                featureBinding.subtitleText.text = feature.subtitle
            }
        }
    }

    private fun setupPromoTitle() {
        val promoTitle = this.promo.promoTitle
        val promoTitleText = promoTitle?.text
        // A blank title hides the badge even when a background color is configured.
        if (promoTitle == null || promoTitleText.isNullOrBlank()) {
            binding.promoTitleText.isVisible = false
        } else {
            binding.promoTitleText.setTextColor(promoTitle.color?.toColor() ?: Color.WHITE)
            // Only the first {PROMO_SAVINGS} is replaced, matching case-insensitively. For
            // example, "SAVE {PROMO_SAVINGS}%" with a discountPercentage of 40 becomes "SAVE 40%".
            // Without a discount the token becomes an empty string, giving "SAVE %".
            binding.promoTitleText.text = promoTitleText.replaceFirst(
                "{PROMO_SAVINGS}",
                this.promo.promoProduct?.discountPercentage?.toString().orEmpty(),
                ignoreCase = true,
            )
            val backgroundColor = promoTitle.backgroundColor?.toColor() ?: Color.BLACK
            binding.promoTitleText.background = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(backgroundColor, backgroundColor),
            ).apply {
                // The badge always gets a fixed 16 dp corner radius, unlike the buttons, whose
                // radius comes from the promo.
                cornerRadius = MM_UiUtils.dpToPx(requireContext(), 16f).toFloat()
            }
        }
    }

    private fun setupPromoPrice() {
        val promoProductDetails = this.promoProductDetails
            ?: return
        val promoSubtitle = this.promo.promoSubtitle
        val promoSubtitleText = promoSubtitle?.text

        this.binding.promoPriceText.setTextColor(
            this.promo.promoSubtitle?.color?.toColor() ?: Color.BLACK
        )

        // One-time products show the base price followed by the promo subtitle text. Subscriptions
        // branch on whether the billing helper reports a discounted price.
        if (promoProductDetails.productType == BillingClient.ProductType.INAPP) {
            val basePrice = with(MM_BillingHelper) { promoProductDetails.basePrice }
            val fullText = if (!promoSubtitleText.isNullOrBlank()) "$basePrice $promoSubtitleText" else basePrice
            this.binding.promoPriceText.text = fullText
        } else {
            // An empty discountPrice string is taken to mean the subscription has no intro offer.
            val hasIntroOffer = with(MM_BillingHelper) { promoProductDetails.discountPrice }.isNotEmpty()
            if (hasIntroOffer) {
                setupIntroPriceOffer(promoProductDetails)
            } else {
                setupStandardPrice(promoProductDetails)
            }
        }
    }

    /**
     * Builds a struck-through base price, a bold intro price, and a second line such as the
     * renews-at string wrapped around the base price with its billing period.
     */
    private fun setupIntroPriceOffer(productDetails: ProductDetails) {
        val fullPrice = with(MM_BillingHelper) { productDetails.basePrice }

        // The period checks run in the order yearly, monthly, weekly. Any other period shows the
        // bare price.
        val fullPriceWithSubscriptionPeriod = when {
            with(MM_BillingHelper) { productDetails.isBasePlanRenewsYearly } ->
                getString(R.string.mm_marketing_promo_price_yearly, fullPrice)

            with(MM_BillingHelper) { productDetails.isBasePlanRenewsMonthly } ->
                getString(R.string.mm_marketing_promo_price_monthly, fullPrice)

            with(MM_BillingHelper) { productDetails.isBasePlanRenewsWeekly } ->
                getString(R.string.mm_marketing_promo_price_weekly, fullPrice)

            else -> fullPrice
        }
        val renewalTerms = getString(R.string.mm_marketing_promo_renews_at, fullPriceWithSubscriptionPeriod)
        setupPromoPriceWithOffer(
            with(MM_BillingHelper) { productDetails.basePrice },
            with(MM_BillingHelper) { productDetails.discountPrice },
            renewalTerms,
        )
    }

    /**
     * When the promo gives a discount percentage, a full price is estimated backwards from the
     * actual price and shown struck through before it. Without one, the actual price with its
     * period is shown alone, followed by the subtitle text.
     */
    private fun setupStandardPrice(productDetails: ProductDetails) {
        val promoSubtitle = this.promo.promoSubtitle
        val promoSubtitleText = promoSubtitle?.text
        val basePriceWithPeriod = with(MM_BillingHelper) { productDetails.basePrice }.let { basePrice ->
            when {
                with(MM_BillingHelper) { productDetails.isBasePlanRenewsYearly } ->
                    getString(R.string.mm_marketing_promo_price_yearly, basePrice)

                with(MM_BillingHelper) { productDetails.isBasePlanRenewsMonthly } ->
                    getString(R.string.mm_marketing_promo_price_monthly, basePrice)

                with(MM_BillingHelper) { productDetails.isBasePlanRenewsWeekly } ->
                    getString(R.string.mm_marketing_promo_price_weekly, basePrice)

                else -> basePrice
            }
        }

        val basePriceMicros = with(MM_BillingHelper) { productDetails.basePriceMicros }
        val basePriceCurrencyCode = with(MM_BillingHelper) { productDetails.currencyCode }
        val discountPercentage = this.promo.promoProduct?.discountPercentage
        val estimatedFullPrice = calculateFullPriceForOffer(basePriceMicros, basePriceCurrencyCode, discountPercentage)
        // calculateFullPriceForOffer returns null when the discount is null, zero or negative,
        // which selects the plain-price branch.
        if (!estimatedFullPrice.isNullOrBlank()) {
            val fullPriceWithSubscriptionPeriod = when {
                with(MM_BillingHelper) { productDetails.isBasePlanRenewsYearly } ->
                    getString(R.string.mm_marketing_promo_price_yearly, estimatedFullPrice)

                with(MM_BillingHelper) { productDetails.isBasePlanRenewsMonthly } ->
                    getString(R.string.mm_marketing_promo_price_monthly, estimatedFullPrice)

                with(MM_BillingHelper) { productDetails.isBasePlanRenewsWeekly } ->
                    getString(R.string.mm_marketing_promo_price_weekly, estimatedFullPrice)

                else -> estimatedFullPrice
            }
            // No renewal terms are passed here, so the offer line has no second line.
            setupPromoPriceWithOffer(fullPriceWithSubscriptionPeriod, basePriceWithPeriod)
        } else {
            val text = if (!promoSubtitleText.isNullOrBlank()) "$basePriceWithPeriod $promoSubtitleText" else basePriceWithPeriod
            this.binding.promoPriceText.text = text
        }
    }

    /**
     * Reverses a percentage discount on a micros price and rounds the result to a nearby price
     * ending in .99 or .49. For example, 4_990_000 micros at 50 % gives 9.98. Then up is 10 and
     * down is 9, giving candidates 9.99 (delta 0.01), 8.99 (delta 0.99) and 9.49 (delta 0.49), so
     * 9.99 is formatted.
     */
    private fun calculateFullPriceForOffer(
        offerPriceMicros: Long,
        currencyCode: String?,
        offerDiscountPercentage: Int?,
    ): String? {
        if (offerDiscountPercentage != null && offerDiscountPercentage > 0) {
            // Micros are divided by one million to get whole currency units after removing the
            // discount. For example, 4_700_000 micros at 50 % is 9.4.
            val fullPrice = offerPriceMicros / (1 - (offerDiscountPercentage / 100.0)) / 1_000_000
            val up = ceil(fullPrice)
            val down = floor(fullPrice)
            val upNine = up - 0.01
            val upNineDelta = abs(upNine - fullPrice)
            val downNine = down - 0.01
            val downNineDelta = abs(downNine - fullPrice)
            val upFive = up - 0.51
            val upFiveDelta = abs(upFive - fullPrice)
            // Rounds to a price ending in .99 or .49.
            val closestFullPrice = if (upNineDelta <= upFiveDelta) {
                upNine
            } else if (downNineDelta < upFiveDelta) {
                downNine
            } else {
                upFive
            }
            // The formatter uses the default locale for symbol placement and separators.
            val currencyFormat = NumberFormat.getCurrencyInstance()
            try {
                // Currency.getInstance throws for a null or unknown code. The catch then leaves
                // the formatter on the default locale's currency.
                currencyFormat.currency = Currency.getInstance(currencyCode)
            } catch (e: Exception) {
                // no-op
            }
            return currencyFormat.format(closestFullPrice)
        }
        return null
    }

    /**
     * Assembles a single spannable line: the full price in the regular-price color and struck
     * through, a space, then the offer price bold in the promo-price color. The promo subtitle, if
     * present, follows at 70 % size, and the renewal terms, if present, go on a new line at 70 %
     * size.
     */
    private fun setupPromoPriceWithOffer(
        fullPriceText: String,
        offerPriceText: String,
        renewalTerms: String? = null,
    ) {
        val fullPriceRegularTextColor = this.promo.promoSubtitleRegularPrice?.color?.toColor() ?: Color.BLACK

        val priceTextStyle = SpannableStringBuilder()

        // Add regular full price.
        val fullPriceFontSpan = StyleSpan(Typeface.NORMAL)
        val fullPriceForegroundColor = ForegroundColorSpan(fullPriceRegularTextColor)
        val fullPriceStrikethroughSpan = StrikethroughSpan()
        // start and end are taken before each append, so every span covers exactly the text just
        // appended. For example, "$9.99" starting at 0 spans 0 to 5.
        var start = priceTextStyle.length
        var end = start + fullPriceText.length
        priceTextStyle.append(fullPriceText, fullPriceFontSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        priceTextStyle.setSpan(fullPriceForegroundColor, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        priceTextStyle.setSpan(fullPriceStrikethroughSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        priceTextStyle.append(" ")

        // Add promo offer price.
        val offerPriceFontSpan = StyleSpan(Typeface.BOLD)
        val offerPriceForegroundColor = ForegroundColorSpan(this.promo.promoSubtitlePromoPrice?.color?.toColor() ?: Color.BLACK)
        start = priceTextStyle.length
        end = start + offerPriceText.length
        priceTextStyle.append(offerPriceText, offerPriceFontSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        priceTextStyle.setSpan(offerPriceForegroundColor, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Add promo subtitle text if present
        val renewsAtText = this.promo.promoSubtitle?.text
        // The promo subtitle text is appended after the offer price in both offer paths, not only
        // when renewal terms exist.
        if (!renewsAtText.isNullOrBlank()) {
            priceTextStyle.append(" ")

            val renewsAtFontSpan = StyleSpan(Typeface.BOLD)
            val renewsAtSizeSpan = RelativeSizeSpan(0.7f)
            start = priceTextStyle.length
            end = start + renewsAtText.length
            priceTextStyle.append(renewsAtText, renewsAtFontSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            priceTextStyle.setSpan(renewsAtSizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // Add renewal terms if present
        if (!renewalTerms.isNullOrBlank()) {
            priceTextStyle.append("\n")

            val renewalTermsFontSpan = StyleSpan(Typeface.NORMAL)
            val renewalTermsSizeSpan = RelativeSizeSpan(0.7f)
            start = priceTextStyle.length
            end = start + renewalTerms.length
            priceTextStyle.append(renewalTerms, renewalTermsFontSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            priceTextStyle.setSpan(renewalTermsSizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // Apply the spannable.
        binding.promoPriceText.post {
            this.binding.promoPriceText.setText(priceTextStyle, TextView.BufferType.SPANNABLE)
        }
    }

    private fun setupPromoButton() {
        val promoButton = this.promo.promoButton
        if (promoButton == null) {
            binding.promoButton.isVisible = false
        } else {
            binding.promoButtonText.setTextColor(promoButton.textColor?.toColor() ?: Color.WHITE)
            // Only the first {PROMO_DAYS_FREE} is replaced, matching case-insensitively. Without
            // product details, or when the helper reports no trial days, the token becomes "0". A
            // null button text leaves the view empty.
            binding.promoButtonText.text = promoButton.text?.replaceFirst(
                "{PROMO_DAYS_FREE}",
                this.promoProductDetails?.let { with(MM_BillingHelper) { it.freeTrialPeriodDays } }?.toString() ?: "0",
                ignoreCase = true,
            )
            val backgroundColor = promoButton.backgroundColor?.toColor() ?: Color.BLACK
            val backgroundCornerRadius = promoButton.cornerRadius ?: 0
            if (backgroundCornerRadius <= 0) {
                binding.promoButton.setBackgroundColor(backgroundColor)
            } else {
                binding.promoButton.background = GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(backgroundColor, backgroundColor),
                ).apply {
                    cornerRadius = MM_UiUtils.dpToPx(requireContext(), backgroundCornerRadius.toFloat()).toFloat()
                }
            }

            binding.promoButton.setOnClickListener {
                // A configured action is tried first. Otherwise the click always starts the
                // purchase flow for the promo product.
                if (!maybeHandleButtonAction(promoButton)) {
                    launchPurchaseFlow()
                }
            }
        }
    }

    private fun setupLegalInfo() {
        val legalInfo = this.promo.legalInfo
        if (legalInfo == null) {
            binding.legalInfoText.isVisible = false
        } else {
            binding.legalInfoText.setTextColor(legalInfo.color?.toColor() ?: Color.BLACK)
            binding.legalInfoText.text = legalInfo.text
        }
    }

    private fun setupTermsAndPrivacy() {
        // One link color is shared by both links and the divider.
        val linksTextColor = this.promo.legalInfoLinks?.color?.toColor() ?: Color.BLACK
        binding.termsAndPrivacyDivider.setTextColor(linksTextColor)
        val termsOfService = this.promo.termsOfService
        if (termsOfService == null) {
            // The divider is hidden when either link is missing, so it only shows between two
            // links.
            binding.termsOfServiceText.isVisible = false
            binding.termsAndPrivacyDivider.isVisible = false
        } else {
            binding.termsOfServiceText.setTextColor(linksTextColor)
            binding.termsOfServiceText.paintFlags = binding.termsOfServiceText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            binding.termsOfServiceText.text = termsOfService.text
            binding.termsOfServiceText.setOnClickListener { v ->
                v.context.openInBrowser(termsOfService.url ?: return@setOnClickListener)
            }
        }
        val privacyPolicy = this.promo.privacyPolicy
        if (privacyPolicy == null) {
            binding.privacyPolicyText.isVisible = false
            binding.termsAndPrivacyDivider.isVisible = false
        } else {
            binding.privacyPolicyText.setTextColor(linksTextColor)
            binding.privacyPolicyText.paintFlags = binding.privacyPolicyText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            binding.privacyPolicyText.text = privacyPolicy.text
            binding.privacyPolicyText.setOnClickListener { v ->
                v.context.openInBrowser(privacyPolicy.url ?: return@setOnClickListener)
            }
        }
    }

    /**
     * Trimming removes surrounding whitespace from the JSON value. The result is null when the
     * promo has no product or no product id, which turns off billing queries, prepare events and
     * purchase launches.
     */
    private fun getPromoProductId(): String? {
        return this.promo.promoProduct?.productId?.trim()
    }

    /**
     * Returns true when the action was handled, so the caller skips its own default click
     * behavior. OPEN_URL opens the browser and closes the dialog, while PURCHASE_PRODUCT starts
     * the purchase and leaves the dialog open.
     */
    private fun maybeHandleButtonAction(button: Button): Boolean {
        val action = button.action
        if (action.isNullOrBlank()) {
            // No action set; the caller handles the click.
            return false
        }

        val actionUrl = button.actionUrl

        when (action) {
            Button.Companion.Action.OPEN_URL.value -> {
                // An OPEN_URL action with no URL reports the click as unhandled, so the button's
                // default behavior runs instead.
                if (actionUrl.isNullOrBlank()) {
                    return false
                }
                requireContext().openInBrowser(actionUrl)
                close()
                return true
            }
            Button.Companion.Action.PURCHASE_PRODUCT.value -> {
                launchPurchaseFlow()
                return true
            }
            else -> {
                return false
            }
        }
    }

    /**
     * The pending entry is added before onPurchase is emitted, so it is already in
     * MM_MarketingPromo's shared list when a listener reacts to the event. With no product id, no
     * entry is added and no event is emitted.
     */
    private fun launchPurchaseFlow() {
        getPromoProductId()?.let { productId ->
            MM_MarketingPromo.analyticsPendingConfirmationPromoPurchase.add(
                MM_MarketingPromo.PendingConfirmationPromoPurchase(
                    productId = productId,
                    campaignId = this.promo.id,
                    campaignName = this.promo.campaignName,
                )
            )

            MM_MarketingPromo.emitEvent { it.onPurchase(productId) }
        }
    }

    /**
     * Tolerates being called after the activity has saved its state, for example from a late
     * click.
     */
    private fun close() {
        dismissAllowingStateLoss()
    }

    // region - BillingUpdatesListener

    override fun onConsumeFinished(token: String?, result: Int) {
        // no-op
    }

    /**
     * Purchases are started through the onPurchase event rather than through this fragment's
     * billing manager, so its purchase callbacks are left empty.
     */
    override fun onErrorDuringPurchase(errorCode: Int) {
        // no-op
    }

    override fun onNetworkErrorDuringPurchase() {
        // no-op
    }

    override fun onPurchasesUpdated(purchases: List<Purchase>, isFreshPurchase: Boolean) {
        // no-op
    }

    // endregion
}
