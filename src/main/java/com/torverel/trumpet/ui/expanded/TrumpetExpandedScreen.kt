/*
 * Shows one promo as a full-screen dialog fragment, with each expanded field falling back to the
 * promo's thumbnail field and then to the global expanded config. show() serializes the promo and
 * its origin into arguments, onCreate reads them back, and onViewCreated binds the views and sends
 * impression analytics once. The open time and deepest scroll percentage gathered while open go
 * out with the CTA or close analytics. Dismissal emits an event unless the activity is only being
 * recreated.
 */
package com.torverel.trumpet.ui.expanded

import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import com.torverel.mm_trumpet.R
import com.torverel.trumpet.MM_Trumpet
import com.torverel.trumpet.model.ActionType
import com.torverel.trumpet.model.Promo
import com.torverel.trumpet.ui.LayoutType
import com.torverel.trumpet.ui.cta.CtaUtils
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * A promo shown in full: picture, title, message and its CTA, over the whole screen. The layout
 * type says where it was opened from (null for a deeplink).
 */
class TrumpetExpandedScreen : DialogFragment() {

    companion object {
        private const val TAG = "TrumpetExpandedScreen"
        private const val ARG_PROMO = "promo"
        private const val ARG_LAYOUT_TYPE = "layoutType"
        /**
         * Argument keys; the promo travels as a JSON string so it can be rebuilt from the
         * arguments after recreation.
         */
        private const val ARG_PLACEMENT = "placement"

        /**
         * Nothing is shown on a finishing activity or while another expanded screen is open.
         */
        @JvmStatic
        fun show(activity: FragmentActivity, promo: Promo, layoutType: LayoutType?, placement: String): TrumpetExpandedScreen? {
            if (activity.isFinishing || activity.isDestroyed) return null
            // The fixed tag keeps at most one expanded screen per activity.
            if (activity.supportFragmentManager.findFragmentByTag(TAG) != null) return null
            val screen = TrumpetExpandedScreen()
            screen.arguments = bundleOf(
                ARG_PROMO to Gson().toJson(promo),
                ARG_LAYOUT_TYPE to layoutType?.value,
                ARG_PLACEMENT to placement,
            )
            // Committing now makes the tag visible to the next show() at once, and loss is allowed
            // when state is already saved.
            activity.supportFragmentManager.beginTransaction().add(screen, TAG).commitNowAllowingStateLoss()
            return screen
        }
    }

    /**
     * Needs an attached fragment, since requireContext throws otherwise.
     */
    private val trumpet get() = MM_Trumpet.getInstance(requireContext())
    private lateinit var promo: Promo
    private var layoutType: LayoutType? = null
    private var placement = ""
    private var openedAt = 0L
    /**
     * Deepest scroll reached, as a percent of the scrollable range, 0 to 100.
     */
    private var maxScrollDepth = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_NoActionBar)
        val args = requireArguments()
        promo = Gson().fromJson(args.getString(ARG_PROMO), Promo::class.java)
        // A deeplink open stored no layout value; onViewCreated reports a null layoutType as a
        // deeplink impression.
        layoutType = LayoutType.getByValue(args.getString(ARG_LAYOUT_TYPE))
        placement = args.getString(ARG_PLACEMENT).orEmpty()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.trumpet_expanded_screen, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reset on every view creation, so after a rotation the seconds count from the new view.
        openedAt = SystemClock.elapsedRealtime()
        bind(view)

        // Impressions and the displayed event go out only on first creation, not on recreation.
        if (savedInstanceState == null) {
            val analytics = trumpet.analyticsWrapper
            when (layoutType) {
                LayoutType.CAROUSEL -> analytics.trackExpandedImpressionCarousel(promo)
                LayoutType.NEWSFEED -> analytics.trackExpandedImpressionNewsfeed(promo)
                null -> analytics.trackExpandedImpressionDeepLink(promo)
            }
            analytics.trackExpandedImpressionAll(promo, layoutType, placement)
            trumpet.emitEvent { it.onExpandedScreenDisplayed() }
        }
    }

    private fun bind(view: View) {
        val config = trumpet.globalConfig.expanded
        val expanded = promo.expanded

        Picasso.get().load((expanded.backgroundImage ?: promo.backgroundImage).url)
            .into(view.findViewById<ImageView>(R.id.background))
        val icon = view.findViewById<ImageView>(R.id.icon)
        val iconImage = expanded.icon ?: promo.icon
        // The icon is hidden only when neither the expanded nor the thumbnail icon exists.
        icon.isVisible = iconImage != null
        iconImage?.let { Picasso.get().load(it.url).into(icon) }

        val title = expanded.title ?: promo.title
        view.findViewById<TextView>(R.id.title).apply {
            text = title.text
            setTextColor((title.textColor ?: config.title.textColor).colorInt)
        }
        val subtitle = expanded.subtitle ?: promo.subtitle
        view.findViewById<TextView>(R.id.subtitle).apply {
            isVisible = !subtitle?.text.isNullOrEmpty()
            text = subtitle?.text
            setTextColor((subtitle?.textColor ?: config.subtitle.textColor).colorInt)
        }
        view.findViewById<TextView>(R.id.message).apply {
            text = expanded.message.text
            setTextColor((expanded.message.textColor ?: config.message.textColor).colorInt)
            // The message is clickable only with a url, which runs as an OPEN_URL action.
            expanded.message.url?.let { url ->
                setOnClickListener { CtaUtils.handleAction(context, com.torverel.trumpet.model.CTAAction(ActionType.OPEN_URL, url, null)) }
            }
        }

        val button = expanded.ctaButton ?: promo.ctaButton
        view.findViewById<TextView>(R.id.cta).apply {
            // Shown only when some button exists and its hide rules don't match this user or app.
            isVisible = button != null && !CtaUtils.isHidden(context, button)
            text = CtaUtils.getCtaLabelExpanded(context, promo)
            setTextColor((button?.textColor ?: config.ctaButton.textColor).colorInt)
            backgroundTintList = ColorStateList.valueOf((button?.backgroundColor ?: config.ctaButton.backgroundColor).colorInt)
            setOnClickListener {
                // Read once so both CTA events carry the same seconds.
                val seconds = secondsOpen()
                trumpet.analyticsWrapper.trackExpandedCTA(promo, seconds, maxScrollDepth)
                trumpet.analyticsWrapper.trackCTAAll(promo, layoutType, placement, seconds, maxScrollDepth)
                // An OPEN_EXPANDED action opens nothing here, since handleAction ignores it; the
                // screen just closes.
                button?.action?.let { CtaUtils.handleAction(context, it) }
                dismissAllowingStateLoss()
            }
        }

        view.findViewById<View>(R.id.close_button).setOnClickListener {
            trumpet.analyticsWrapper.trackExpandedClose(promo, secondsOpen(), maxScrollDepth)
            dismissAllowingStateLoss()
        }

        val scroll = view.findViewById<ScrollView>(R.id.scroll)
        scroll.viewTreeObserver.addOnScrollChangedListener {
            // Example: content 2000 px tall in an 800 px viewport gives a range of 1200, so
            // scrollY 600 records 50.
            val range = (scroll.getChildAt(0)?.height ?: 0) - scroll.height
            // Content that fits leaves the depth at 0 and avoids dividing by zero.
            if (range > 0) {
                maxScrollDepth = max(maxScrollDepth, (scroll.scrollY * 100.0 / range).roundToInt())
            }
        }

        val ads = trumpet.adsProvider
        if (ads != null && ads.isAdsEnabled && ads.showAdsInExpandedScreen) {
            val adContainer = view.findViewById<FrameLayout>(R.id.ad_container)
            ads.ensureAdsConsent {
                // Consent may answer after the fragment is gone, when requireContext would throw.
                if (isAdded) {
                    ads.provideBannerAd(requireContext(), adContainer)?.let { adContainer.addView(it) }
                }
            }
        }
    }

    /**
     * Whole seconds, truncated: 2,999 ms gives 2.
     */
    private fun secondsOpen(): Int = ((SystemClock.elapsedRealtime() - openedAt) / 1000).toInt()

    override fun onDestroyView() {
        trumpet.adsProvider?.cleanUp()
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // During a configuration change the screen is recreated, so no dismissed event is emitted.
        if (activity?.isChangingConfigurations != true) {
            trumpet.emitEvent { it.onExpandedScreenDismissed() }
        }
        super.onDismiss(dialog)
    }
}
