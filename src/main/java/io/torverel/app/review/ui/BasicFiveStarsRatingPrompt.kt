/*
 * Shows the five-star pre-prompt as a dialog fragment created through the companion show, which
 * sets the style and listener before adding it to the activity. onCreateView inflates the binding,
 * onViewCreated fills in the title, stars and buttons and records the display, and onStart sizes
 * and tints the window. A tap on 4 or 5 stars or on the Rate button opens the store listing and
 * sets hasRated. Lower star taps and Not now only dismiss. onDismiss reads hasRated to decide
 * whether the listener hears onPrePromptDismissed.
 */
package io.torverel.app.review.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import io.torverel.app.review.MM_AppReviewHelper
import io.torverel.app.review.R
import io.torverel.app.review.config.RateCTAOption
import io.torverel.app.review.data.DataProvider
import io.torverel.app.review.databinding.MmRatingPromptStyle1Binding
import io.torverel.app.review.util.CustomRatingBar
import io.torverel.commons.android.MM_StoreHelper
import io.torverel.commons.android.MM_UiUtils

import kotlin.math.min

class BasicFiveStarsRatingPrompt : DialogFragment() {

    /**
     * Null until onCreateView runs, which is why every setup method reaches views through safe
     * calls.
     */
    private var binding: MmRatingPromptStyle1Binding? = null
    /**
     * style and listener are set only by show and are not saved in arguments, so a fragment
     * recreated by the system has the default style and no listener.
     */
    private var style = RatingPromptStyle()
    private var listener: MM_AppReviewHelper.OnReviewRequestedResultListener? = null
    /**
     * Set by openPlayStore before it dismisses, so that onDismiss does not also report a plain
     * dismissal.
     */
    private var hasRated: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = MmRatingPromptStyle1Binding.inflate(inflater)
        this.binding = binding
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        val widthPixels = resources.displayMetrics.widthPixels
        val context = requireContext()
        // The dialog is 340dp wide, capped at the screen width. On a 600 px wide screen at density
        // 2, 340dp is 680 px, so the width becomes 600.
        val dialogWidth = min(
            widthPixels,
            MM_UiUtils.dpToPx(context, 340f)
        )
        val window = dialog?.window
        window?.apply {
            setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Replaces the default window background with the rounded drawable tinted in
            // style.backgroundColor.
            setBackgroundDrawable(
                MM_UiUtils.getColoredDrawable(
                    context,
                    R.drawable.mm_rounded_rectangle_12dp,
                    style.backgroundColor
                )
            )
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // requestFeature has to run before content is set on the window, so it is done here,
            // before the fragment attaches its view.
            window?.requestFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupTitle()
        setupRatingBar()
        setupButtons()
        // If the fragment is detached, this returns before both the DataProvider record and the
        // analytics call.
        DataProvider.onPrePromptDisplayed(context ?: return)
        MM_AppReviewHelper.analyticsWrapper.trackPrePromptDisplayed()
    }

    private fun setupTitle() {
        binding?.title?.apply {
            text = getString(R.string.mm_rating_prompt_title, MM_AppReviewHelper.app.appName)
            setTextColor(style.titleColor)
        }
    }

    private fun setupRatingBar() {
        binding?.ratingBar?.setOnStarClickedListener(object :
            CustomRatingBar.OnStarClickedListener {
            override fun onStarClicked(star: Int) {
                MM_AppReviewHelper.analyticsWrapper.trackPromptStarTapped(star)
                // 4 or 5 stars open the store. With 1 to 3 stars the dialog only closes, hasRated
                // stays false, and onDismiss reports onPrePromptDismissed.
                if (star > 3) {
                    openPlayStore()
                    listener?.onPrePromptRateClicked()
                } else {
                    dismissAllowingStateLoss()
                }
            }
        })
    }

    private fun openPlayStore() {
        hasRated = true
        // Each early return leaves the dialog open, but hasRated is already true.
        DataProvider.onRateTapped(context ?: return)
        MM_StoreHelper.openAppDetail(context ?: return, MM_AppReviewHelper.app.appPackage)
        dismissAllowingStateLoss()
    }

    private fun setupButtons() {
        binding?.buttonRate?.apply {
            // A stored tint colors the background resource. Without a tint, the resource is used
            // as it is.
            if (style.rateButtonTintColor != null) {
                background = MM_UiUtils.getColoredDrawable(
                    requireContext(),
                    style.rateButtonBackground,
                    style.rateButtonTintColor!!
                )
            } else {
                setBackgroundResource(style.rateButtonBackground)
            }
            setTextColor(style.rateButtonTextColor)
            setOnClickListener {
                openPlayStore()
                MM_AppReviewHelper.analyticsWrapper.trackPrePromptRateClicked()
                listener?.onPrePromptRateClicked()
            }
            // This return leaves setupButtons entirely, so when the context is null the Not now
            // button is not set up either.
            val config = MM_AppReviewHelper.getConfigForCounter(this@BasicFiveStarsRatingPrompt.context ?: return)
            // Without a config for the current count, the label falls back to RateCTAOption.RATE.
            val rateCta = config?.prePromptRateCta ?: RateCTAOption.RATE
            text = if (rateCta.appendAppNameAsParameter) {
                getString(rateCta.stringRes, MM_AppReviewHelper.app.appName)
            } else {
                getString(rateCta.stringRes)
            }
        }
        binding?.buttonNotNow?.apply {
            setTextColor(style.notNowTextColor)
            setOnClickListener {
                dismissAllowingStateLoss()
                MM_AppReviewHelper.analyticsWrapper.trackPrePromptNotNowClicked()
            }
        }
    }

    /**
     * Runs on every dismissal path, including after a rate tap, so trackPrePromptClosed fires
     * every time and only the listener call depends on hasRated.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!hasRated) {
            listener?.onPrePromptDismissed()
        }
        MM_AppReviewHelper.analyticsWrapper.trackPrePromptClosed()
    }

    companion object {
        fun show(
            activity: FragmentActivity,
            style: RatingPromptStyle,
            listener: MM_AppReviewHelper.OnReviewRequestedResultListener?
        ) {
            // Returns without showing anything if the activity is destroyed or finishing.
            if (activity.isDestroyed || activity.isFinishing) return
            with(BasicFiveStarsRatingPrompt()) {
                this.style = style
                this.listener = listener
                show(activity.supportFragmentManager, "ratingPrompt")
            }
        }
    }
}
