/*
 * Shows a marketing modal as a non-cancelable dialog, built from a JSON string passed in the
 * fragment arguments. show() attaches it to the activity under a fixed tag, and onCreate decodes
 * the JSON into a Modal, dismissing itself when that fails. Once the view exists, onViewCreated
 * styles the views from the decoded model and tracks the display. Clicks on the close button and
 * the action buttons go through maybeHandleButtonAction, which may open a URL; otherwise the click
 * dismisses the dialog. A dismissal that is not part of a configuration change emits the modal's
 * close event to listeners.
 */
package io.torverel.marketing.promo.ui

import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import io.torverel.commons.android.MM_UiUtils
import io.torverel.marketing.promo.MM_MarketingPromo
import io.torverel.marketing.promo.R
import io.torverel.marketing.promo.analytics.AnalyticsWrapper
import io.torverel.marketing.promo.databinding.MmMarketingPromoModalDialogFragmentBinding
import io.torverel.marketing.promo.model.Image
import io.torverel.marketing.promo.model.Modal
import io.torverel.marketing.promo.model.ModalButton
import io.torverel.marketing.promo.util.openInBrowser
import io.torverel.marketing.promo.util.setupMinHeightForImage
import io.torverel.marketing.promo.util.toColor
import kotlin.math.min

internal class MarketingModalDialogFragment : DialogFragment() {

    /**
     * Assigned only in onCreate, when decoding succeeds; onViewCreated checks isInitialized before
     * any view setup reads it.
     */
    private lateinit var modal: Modal

    private var _binding: MmMarketingPromoModalDialogFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Null when the fragment has no arguments or the key is absent, which onCreate treats the same
     * as a blank string.
     */
    private val modalJson: String?
        get() = arguments?.getString(ARG_MODAL_JSON, null)

    /**
     * Created on first use, so no instance is built unless something is tracked.
     */
    private val analyticsWrapper: AnalyticsWrapper by lazy {
        MarketingModalAnalyticsWrapperProvider()
    }

    override fun getTheme(): Int = R.style.mm_marketing_promo_modal_dialog_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps cannot dismiss the dialog, so it closes only through the
        // close button, the action buttons or an explicit dismiss.
        isCancelable = false
        val modalJson = modalJson
        // A missing or blank payload dismisses right away and returns before modal is assigned.
        if (modalJson.isNullOrBlank()) {
            dismissAllowingStateLoss()
            return
        }
        // A null result from fromJson also dismisses; the return inside run exits onCreate itself,
        // leaving modal uninitialized.
        modal = Modal.fromJson(modalJson) ?: run {
            dismissAllowingStateLoss()
            return
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = MmMarketingPromoModalDialogFragmentBinding.inflate(
            inflater,
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Skips all setup when onCreate dismissed without a model, so no view code touches the
        // uninitialized property.
        if (!::modal.isInitialized) return
        afterViews()
        // The saved state is null only on first creation, so a recreation after rotation does not
        // track a second display.
        if (savedInstanceState == null) {
            analyticsWrapper.trackModalDisplayed(modal.id, modal.campaignName)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment holds no views after they are destroyed.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // The width is capped to the screen. For example, if the 356 dp target converts to 1068
        // px, a 1080 px-wide screen uses 1068, while a 720 px-wide screen uses 720.
        val maxWidth = resources.displayMetrics.widthPixels
        val desiredWidth = MM_UiUtils.dpToPx(requireContext(), 356f)
        val width = min(maxWidth, desiredWidth)
        // The window is null until the dialog exists; height always wraps the content.
        dialog?.window?.apply {
            setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // A null activity makes this comparison false, as does a rotation, so the close event is
        // not emitted in either case.
        if (activity?.isChangingConfigurations == false) {
            modal.onCloseIvoryEvent?.let { onCloseIvoryEvent ->
                MM_MarketingPromo.emitEvent { listener ->
                    listener.emitIvoryEvent(onCloseIvoryEvent)
                }
            }
        }
        super.onDismiss(dialog)
    }

    /**
     * Runs once per view creation; every step reads the modal and writes only to the binding.
     */
    private fun afterViews() {
        setupRoundedCorners()
        setupBackground()
        setupCloseButton()
        setupHeaderImage()
        setupHeaderTitle()
        setupTitle()
        setupSubtitle()
        setupButtons()
    }

    private fun setupRoundedCorners() {
        with(binding.root) {
            // Clipping makes children, such as a full-bleed header image, follow the rounded
            // corners instead of drawing over them.
            clipToOutline = true
            // Clips the modal content to a rounded rectangle matching the root bounds
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    // The outline uses the view's current size, so the 16 dp rounded rectangle
                    // tracks the laid-out bounds.
                    outline.setRoundRect(
                        0,
                        0,
                        width,
                        height,
                        MM_UiUtils.dpToPx(context, 16f).toFloat(),
                    )
                }
            }
        }
    }

    /**
     * Both colors blank keeps the layout background, and two equal colors give a solid fill. Two
     * different colors give a top-to-bottom gradient. If only one is set, that one becomes a solid
     * fill: a top color with a null bottom paints the whole root with the top color.
     */
    private fun setupBackground() {
        val backgroundGradient = modal.backgroundGradient ?: return
        val backgroundColorTop = backgroundGradient.topColor
        val backgroundColorBottom = backgroundGradient.bottomColor
        if (backgroundColorTop.isNullOrBlank() && backgroundColorBottom.isNullOrBlank()) {
            return
        }

        if (!backgroundColorTop.isNullOrBlank() && !backgroundColorBottom.isNullOrBlank()) {
            if (backgroundColorTop == backgroundColorBottom) {
                binding.root.setBackgroundColor(backgroundColorTop.toColor())
            } else {
                binding.root.background = GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(
                        backgroundColorTop.toColor(),
                        backgroundColorBottom.toColor(),
                    )
                )
            }
            return
        }

        if (!backgroundColorTop.isNullOrBlank()) {
            binding.root.setBackgroundColor(backgroundColorTop.toColor())
        } else if (!backgroundColorBottom.isNullOrBlank()) {
            binding.root.setBackgroundColor(backgroundColorBottom.toColor())
        }
    }

    private fun setupCloseButton() {
        // Without a close model, the button is hidden and no listener is set.
        val closeButton = modal.close
        if (closeButton == null) {
            binding.closeButton.isGone = true
            return
        }
        // The icon is tinted only when a color is given; otherwise the layout's tint stays.
        closeButton.textColor?.also {
            binding.closeButton.imageTintList = ColorStateList.valueOf(it.toColor())
        }
        binding.closeButton.setOnClickListener {
            // If the close model carries a handled action, that call already dismisses the dialog
            // and trackModalClosed is not recorded; otherwise the close is tracked, then the
            // dialog is dismissed.
            val buttonHandled = maybeHandleButtonAction(modal.close)
            if (!buttonHandled) {
                analyticsWrapper.trackModalClosed(modal.id, modal.campaignName)
                close()
            }
        }
    }

    private fun setupHeaderImage() {
        // Without an image, the header image view keeps its layout state and nothing is loaded.
        val headerImage: Image = modal.image ?: return
        // Type values other than these two leave the padding as set in the layout.
        when (headerImage.type) {
            Image.Companion.Type.PADDING.value -> {
                binding.headerImage.setPaddingRelative(
                    resources.getDimensionPixelSize(
                        R.dimen.mm_marketing_promo_modal_content_padding_horizontal
                    ),
                    resources.getDimensionPixelSize(
                        R.dimen.mm_marketing_promo_modal_image_padding_top
                    ),
                    resources.getDimensionPixelSize(
                        R.dimen.mm_marketing_promo_modal_content_padding_horizontal
                    ),
                    0,
                )
            }

            Image.Companion.Type.FULL_BLEED.value -> {
                binding.headerImage.setPaddingRelative(0, 0, 0, 0)
            }
        }
        // The minimum height is set from the image model before the asynchronous load starts.
        binding.headerImage.setupMinHeightForImage(headerImage.image)
        // Binding the request to this fragment lets Glide tie the load to the fragment's
        // lifecycle; the image cross-fades in.
        Glide.with(this)
            .load(headerImage.image.url)
            .fitCenter()
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(binding.headerImage)
    }

    private fun setupHeaderTitle() {
        val title = modal.header
        if (title == null) {
            binding.headerTitleText.isGone = true
            return
        }
        // When a header is present, the title is shrunk to 20 sp, so headerless modals keep the
        // layout's title size.
        binding.headerTitleText.isVisible = true
        binding.headerTitleText.setTextColor(title.color?.toColor() ?: Color.BLACK)
        binding.headerTitleText.text = title.text

        // When the header is defined in the modal,
        // override the default style of the title
        binding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
    }

    private fun setupTitle() {
        // The title is not optional here: it is always shown, with black as the default color.
        binding.titleText.setTextColor(modal.title.color?.toColor() ?: Color.BLACK)
        binding.titleText.text = modal.title.text
    }

    private fun setupSubtitle() {
        val subtitle = modal.subtitle
        if (subtitle == null) {
            binding.subtitleText.isGone = true
            return
        }
        binding.subtitleText.setTextColor(subtitle.color?.toColor() ?: Color.BLACK)
        binding.subtitleText.text = subtitle.text
    }

    private fun setupButtons() {
        val button1 = modal.button
        val button2 = modal.button2
        // Single-button mode applies when button2 is absent or its text is blank. The left button
        // then gets side and bottom padding and the right button is hidden.
        if (button2 == null || button2.text.isNullOrBlank()) {
            binding.buttonsContainer.setPaddingRelative(
                resources.getDimensionPixelSize(
                    R.dimen.mm_marketing_promo_modal_content_padding_horizontal
                ),
                0,
                resources.getDimensionPixelSize(
                    R.dimen.mm_marketing_promo_modal_content_padding_horizontal
                ),
                resources.getDimensionPixelSize(
                    R.dimen.mm_marketing_promo_modal_single_button_mode_padding_bottom
                ),
            )
            binding.rightButton.isGone = true
            binding.leftButton.isVisible = true
            setupButton(
                buttonContainer = binding.leftButton,
                buttonTextView = binding.leftButtonText,
                gradientTopColor = button1.backgroundGradient?.topColor
                    ?: button1.backgroundColor,
                gradientBottomColor = button1.backgroundGradient?.bottomColor
                    ?: button1.backgroundColor,
                cornerRadiusDp = button1.cornerRadius ?: 0,
                textColor = button1.textColor,
                text = button1.text,
                onClick = {
                    analyticsWrapper.trackModalButtonClicked(
                        campaignId = modal.id,
                        campaignName = modal.campaignName,
                        actionUrl = button1.actionUrl?.url,
                    )
                    val buttonHandled = maybeHandleButtonAction(button1)
                    if (!buttonHandled) {
                        close()
                    }
                }
            )
            return
        }
        // In two-button mode the container padding is cleared and both buttons are shown.
        binding.buttonsContainer.setPaddingRelative(0, 0, 0, 0)
        binding.leftButton.isVisible = true
        setupButton(
            buttonContainer = binding.leftButton,
            buttonTextView = binding.leftButtonText,
            gradientTopColor = button1.backgroundGradient?.topColor
                ?: button1.backgroundColor,
            gradientBottomColor = button1.backgroundGradient?.bottomColor
                ?: button1.backgroundColor,
            cornerRadiusDp = button1.cornerRadius ?: 0,
            textColor = button1.textColor,
            text = button1.text,
            onClick = {
                analyticsWrapper.trackModalButtonClicked(
                    campaignId = modal.id,
                    campaignName = modal.campaignName,
                    actionUrl = button1.actionUrl?.url,
                )
                val buttonHandled = maybeHandleButtonAction(button1)
                if (!buttonHandled) {
                    close()
                }
            }
        )
        // The second button reports through its own analytics event, trackModalButton2Clicked.
        binding.rightButton.isVisible = true
        setupButton(
            buttonContainer = binding.rightButton,
            buttonTextView = binding.rightButtonText,
            gradientTopColor = button2.backgroundGradient?.topColor
                ?: button2.backgroundColor,
            gradientBottomColor = button2.backgroundGradient?.bottomColor
                ?: button2.backgroundColor,
            cornerRadiusDp = button2.cornerRadius ?: 0,
            textColor = button2.textColor,
            text = button2.text,
            onClick = {
                analyticsWrapper.trackModalButton2Clicked(
                    campaignId = modal.id,
                    campaignName = modal.campaignName,
                    actionUrl = button2.actionUrl?.url,
                )
                val buttonHandled = maybeHandleButtonAction(button2)
                if (!buttonHandled) {
                    close()
                }
            }
        )
    }

    private fun setupButton(
        buttonContainer: View,
        buttonTextView: TextView,
        gradientTopColor: String?,
        gradientBottomColor: String?,
        cornerRadiusDp: Int,
        textColor: String?,
        text: String?,
        onClick: View.OnClickListener,
    ) {
        // Equal colors with zero radius use a plain color fill. Both colors null also match,
        // giving color 0, which is transparent. Equal colors with radius 8 still build a rounded
        // GradientDrawable.
        val isSingleColorWithoutRadius: Boolean =
            gradientTopColor == gradientBottomColor && cornerRadiusDp == 0

        if (isSingleColorWithoutRadius) {
            buttonContainer.setBackgroundColor(gradientTopColor?.toColor() ?: 0)
        } else {
            val buttonBackground = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(
                    gradientTopColor?.toColor() ?: 0,
                    gradientBottomColor?.toColor() ?: 0,
                )
            ).apply {
                // The radius is given in dp and converted to pixels for the drawable.
                cornerRadius = MM_UiUtils.dpToPx(requireContext(), cornerRadiusDp.toFloat()).toFloat()
            }
            buttonContainer.background = buttonBackground
        }

        buttonTextView.setTextColor(textColor?.toColor() ?: Color.BLACK)
        buttonTextView.text = text
        buttonContainer.setOnClickListener(onClick)
    }

    /**
     * Returns true only for an OPEN_URL action with a non-blank URL, after opening it and
     * dismissing. A null button, a blank or unknown action, or a missing URL return false, leaving
     * callers to close the dialog.
     */
    private fun maybeHandleButtonAction(button: ModalButton?): Boolean {
        if (button == null) {
            return false
        }

        val action = button.action
        val actionUrl = button.actionUrl?.url

        if (action.isNullOrBlank()) {
            return false
        }

        when (action) {
            ModalButton.Companion.Action.OPEN_URL.value -> {
                if (!actionUrl.isNullOrBlank()) {
                    requireContext().openInBrowser(actionUrl)
                    // Dismisses here, so callers must not close again when true is returned.
                    close()
                    return true
                }
            }
        }

        return false
    }

    private fun close() {
        // Allowing state loss lets a dismiss after the activity saved its state proceed without
        // throwing.
        dismissAllowingStateLoss()
    }

    companion object {
        /**
         * The tag by which show() finds an already attached instance.
         */
        private const val TAG = "MarketingModalDialogFragment"

        // Arguments
        private const val ARG_MODAL_JSON = "ARG_MODAL_JSON"

        fun show(
            activity: FragmentActivity,
            modalJson: String,
        ) {
            // Skips activities that can no longer host a fragment transaction.
            if (activity.isFinishing || activity.isDestroyed) return

            val alreadyShown = activity.supportFragmentManager
                .findFragmentByTag(TAG) != null

            // While one instance is attached under the tag, further calls do nothing, so at most
            // one modal is shown per activity.
            if (alreadyShown) return

            MarketingModalDialogFragment()
                .apply {
                    arguments = bundleOf(
                        ARG_MODAL_JSON to modalJson
                    )
                }
                .run {
                    // Committing now runs the transaction synchronously, so a following show()
                    // call already finds the tag; allowing state loss avoids an exception after
                    // state was saved.
                    activity.supportFragmentManager
                        .beginTransaction()
                        .add(this, TAG)
                        .commitNowAllowingStateLoss()
                }
        }

    }

}
