/*
 * A FrameLayout that shows an email sign-up screen in one of three modes: onboarding, in-app or
 * pre-discount. initialize stores the mode and config, then setupView applies layout, colours,
 * fonts and text and wires the listeners. Each change to the text validates the email and restyles
 * the submit button. Submit, skip, close and do-not-show-again record analytics, may write prefs,
 * and end in close(), which reports through the MM_EmailCollection singleton. While attached, a
 * keyboard listener shrinks or restores the layout. Call initialize before the view is used; until
 * then uiType and config are null and most handlers do nothing.
 */
package io.torverel.email.collection.ui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.CharacterStyle
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePaddingRelative
import androidx.core.widget.TextViewCompat

import io.torverel.commons.android.MM_EmailHelper
import io.torverel.commons.android.MM_KeyboardHelper
import io.torverel.email.collection.MM_EmailCollection
import io.torverel.email.collection.R
import io.torverel.email.collection.analytics.AnalyticsWrapper
import io.torverel.email.collection.databinding.MmEmailCollectionViewBinding
import io.torverel.email.collection.model.MM_EmailCollectionConfig
import io.torverel.email.collection.model.MM_EmailCollectionUiType
import io.torverel.email.collection.util.Prefs
import io.torverel.email.collection.util.setMultiSpansBetweenTokens
import io.torverel.email.collection.util.toActivity

class MM_EmailCollectionView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  /**
   * Inflating with this view as the parent attaches the layout's views straight into this
   * FrameLayout.
   */
  private val binding: MmEmailCollectionViewBinding

  /**
   * Both fields stay null until initialize runs. A null uiType makes every analytics switch fall
   * through to its null branch.
   */
  private var uiType: MM_EmailCollectionUiType? = null
  private var config: MM_EmailCollectionConfig? = null

  /**
   * Null means the input has not been checked yet. This lets the first call to emailInputChanged
   * always update the button, because true or false never equals null.
   */
  private var isEmailInputValid: Boolean? = null
  /**
   * Set when the keyboard is requested before the view is in a window. onAttachedToWindow reads it
   * and clears it.
   */
  private var showKeyboardWhenAttachedToWindow = false
  /**
   * These six colours start from resources and may be replaced by config style values. The submit
   * button and the email border read them whenever their state changes.
   */
  private var emailBorderColor: Int = 0
  private var emailBorderErrorColor: Int = 0
  private var submitButtonEnabledColor: Int = 0
  private var submitButtonEnabledTextColor: Int = 0
  private var submitButtonDisabledColor: Int = 0
  private var submitButtonDisabledTextColor: Int = 0

  /**
   * Read lazily, because resources are not needed until layout decisions are made. The
   * pre-discount layout and the keyboard handler both use it.
   */
  private val isSmallScreen by lazy { resources.getBoolean(R.bool.is_small_screen) }
  private val keyboardHelper by lazy { MM_KeyboardHelper() }
  private val analyticsWrapper by lazy { AnalyticsWrapper() }

  init {
    binding = MmEmailCollectionViewBinding.inflate(LayoutInflater.from(context), this)

    emailBorderColor = getColor(R.color.mm_email_collection_secondaryTextColor)
    emailBorderErrorColor = getColor(R.color.mm_email_collection_errorColor)
    submitButtonEnabledColor = getColor(R.color.mm_email_collection_submitButtonEnabledColor)
    submitButtonEnabledTextColor = getColor(R.color.mm_email_collection_submitButtonEnabledTextColor)
    submitButtonDisabledColor = getColor(R.color.mm_email_collection_submitButtonDisabledColor)
    submitButtonDisabledTextColor = getColor(R.color.mm_email_collection_submitButtonEnabledTextColor)
  }

  /**
   * The keyboard listener is registered only while attached, and only when the context resolves to
   * an Activity. onDetachedFromWindow removes it again.
   */
  override fun onAttachedToWindow() {
    super.onAttachedToWindow()

    context.toActivity()?.also {
      keyboardHelper.addKeyboardVisibilityListener(it, ::keyboardVisibilityChanged)
    }

    // The flag is cleared before showKeyboard runs, so a later attach does not open the keyboard a
    // second time.
    if (showKeyboardWhenAttachedToWindow) {
      showKeyboardWhenAttachedToWindow = false
      showKeyboard()
    }
  }

  /**
   * The listener is removed before super runs, so keyboardVisibilityChanged is not called for a
   * view that is leaving its window.
   */
  override fun onDetachedFromWindow() {
    context.toActivity()?.also {
      keyboardHelper.removeKeyboardVisibilityListener(it)
    }

    super.onDetachedFromWindow()
  }

  /**
   * Runs the full setup, including listeners. Calling it twice adds a second TextWatcher, so use
   * updateConfiguration for later config changes.
   */
  @JvmOverloads
  fun initialize(uiType: MM_EmailCollectionUiType, config: MM_EmailCollectionConfig, handleShowKeyboardWhenStarted: Boolean = true) {
    this.uiType = uiType
    this.config = config
    setupView(handleShowKeyboardWhenStarted)
  }

  /**
   * Reports a display event for the current mode. The host calls this; the view never calls it
   * itself.
   */
  fun onViewDisplayed() {
    when (uiType) {
      MM_EmailCollectionUiType.ONBOARDING -> analyticsWrapper.trackOnboardingDisplayed()
      MM_EmailCollectionUiType.IN_APP -> analyticsWrapper.trackInAppDisplayed()
      MM_EmailCollectionUiType.PRE_DISCOUNT -> analyticsWrapper.trackPreDiscountDisplayed()
      null -> Unit
    }
  }

  /**
   * Reapplies only the config style and content. The mode-based layout and the listeners stay as
   * initialize set them.
   */
  @JvmOverloads
  fun updateConfiguration(config: MM_EmailCollectionConfig, handleShowKeyboardWhenStarted: Boolean = true) {
    this.config = config
    applyConfigStyle(handleShowKeyboardWhenStarted)
    applyConfigContent()
  }

  /**
   * Public variant that shows the keyboard at once through the window's insets controller. The
   * private showKeyboard() waits 200 ms and uses the helper instead.
   */
  fun showKeyboard(window: Window) {
    with(binding.emailEditText) {
      requestFocus()
      WindowCompat.getInsetsController(window, this).show(
        WindowInsetsCompat.Type.ime()
      )
    }
  }

  /**
   * The order matters. applyUiStyle must run before applyConfigStyle, because the close-button
   * tint depends on whether headerArch is visible. applyConfigContent may call emailInputChanged,
   * which reads the config colours that applyConfigStyle set.
   */
  private fun setupView(handleShowKeyboardWhenStarted: Boolean) {
    // The error text auto-sizes between the min and max dimensions in granularity steps, given in
    // pixels, so a long message fits on one line.
    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
      binding.emailError,
      resources.getDimensionPixelSize(R.dimen.mm_email_collection_text_size_email_format_error_min),
      resources.getDimensionPixelSize(R.dimen.mm_email_collection_text_size_email_format_error),
      resources.getDimensionPixelSize(R.dimen.mm_email_collection_text_size_email_format_error_step_granularity),
      TypedValue.COMPLEX_UNIT_PX)
    setupOptInCheckbox()
    applyUiStyle()
    applyConfigStyle(handleShowKeyboardWhenStarted)
    applyConfigContent()
    observeUi()
  }

  /**
   * The link labels are wrapped in token markers inside the format string.
   * setMultiSpansBetweenTokens then attaches one ClickableSpan to each token pair, privacy first
   * and terms second, matching the order of the two arrays.
   */
  private fun setupOptInCheckbox() {
    val dynamicText = resources.getString(
      R.string.mm_email_collection_opt_in_targeting,
      "$TOKEN_PRIVACY_LINK${resources.getString(R.string.mm_email_collection_privacy_policy)}$TOKEN_PRIVACY_LINK",
      "$TOKEN_TERMS_LINK${resources.getString(R.string.mm_email_collection_terms_of_service)}$TOKEN_TERMS_LINK"
    )
    val privacyPolicyLinkSpan = object : ClickableSpan() {
      override fun onClick(view: View) {
        // Cancels pending input events, so the tap on the link is not also handled as a tap on the
        // checkbox.
        view.cancelPendingInputEvents()
        privacyPolicyLinkClicked()
      }
    }
    val termsOfServiceLinkSpan = object : ClickableSpan() {
      override fun onClick(view: View) {
        view.cancelPendingInputEvents()
        termsOfServiceLinkClicked()
      }
    }
    binding.optInCheckbox.apply {
      // LinkMovementMethod is required for ClickableSpan onClick to fire when the text is tapped.
      movementMethod = LinkMovementMethod.getInstance()
      val styledText = dynamicText.setMultiSpansBetweenTokens(
        arrayOf(
          TOKEN_PRIVACY_LINK,
          TOKEN_TERMS_LINK
        ),
        arrayOf(
          arrayOf<CharacterStyle>(privacyPolicyLinkSpan),
          arrayOf<CharacterStyle>(termsOfServiceLinkSpan)
        )
      )
      // SPANNABLE keeps the spans attached when the text is set.
      setText(styledText, TextView.BufferType.SPANNABLE)
    }
  }

  private fun observeUi() {
    binding.skipButton.setOnClickListener {
      skipOrCloseClicked()
    }
    binding.closeButton.setOnClickListener {
      skipOrCloseClicked()
    }
    // Only onTextChanged does work. It runs on every edit, and also when applyConfigContent sets
    // prefilled text, after observeUi has added this watcher.
    binding.emailEditText.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable) = Unit
      override fun beforeTextChanged(s: CharSequence, st: Int, c: Int, a: Int) = Unit
      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        emailInputChanged(s)
      }
    })
    binding.submitButton.setOnClickListener {
      submitButtonClicked()
    }
    binding.doNotShowAgainButton.setOnClickListener {
      doNotShowAgainButtonClicked()
    }
  }

  /**
   * The do-not-show-again option is offered in every mode except onboarding.
   */
  private fun isDoNotShowButtonEnabled() = MM_EmailCollectionUiType.ONBOARDING != uiType

  /**
   * Adjusts the layout by mode. The pre-discount branch turns the full-screen layout into a bottom
   * sheet with rounded corners and replaces the title and button text. The other modes keep the
   * inflated layout.
   */
  private fun applyUiStyle() {
    binding.doNotShowAgainButton.also { btn ->
      btn.isVisible = isDoNotShowButtonEnabled()
      btn.paintFlags = btn.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    if (MM_EmailCollectionUiType.PRE_DISCOUNT == uiType) {
      with(binding.contentContainer) {
        (layoutParams as LayoutParams).also {
          it.height = LayoutParams.WRAP_CONTENT
          it.gravity = Gravity.BOTTOM
        }.also {
          layoutParams = it
        }
        // clipToOutline together with ContentOutlineProvider clips the container to a rounded
        // rectangle.
        clipToOutline = true
        outlineProvider = ContentOutlineProvider(this)
        updatePaddingRelative(bottom = resources.getDimensionPixelSize(R.dimen.mm_email_collection_discount_style_content_container_padding_bottom))
      }
      // On small screens the arch, image and image spacer are hidden to save height. The title top
      // margin then stands in for the space they took.
      if (isSmallScreen) {
        binding.headerArch.isVisible = false
        binding.mainImage.isVisible = false
        binding.spacerMainImageTitle.isVisible = false
        binding.title.apply {
          val lp = layoutParams as MarginLayoutParams
          lp.topMargin = resources.getDimensionPixelSize(R.dimen.mm_email_collection_discount_style_title_margin_top)
          layoutParams = lp
        }
      } else {
        binding.headerArch.isVisible = true
      }
      // In pre-discount mode the close button replaces skip. Both call skipOrCloseClicked.
      binding.skipButton.isVisible = false
      binding.closeButton.isVisible = true
      binding.featuresContainer.isVisible = false
      binding.spacerTitleFeatures.isVisible = false
      binding.mainImage.apply {
        val lp = layoutParams as MarginLayoutParams
        lp.also {
          it.height = resources.getDimensionPixelSize(R.dimen.mm_email_collection_discount_style_main_image_height)
          it.topMargin = resources.getDimensionPixelSize(R.dimen.mm_email_collection_discount_style_main_image_margin_top)
        }
        layoutParams = lp
      }
      binding.title.setText(R.string.mm_email_collection_reveal_discount)
      // One spacing value is shared by both remaining spacers, so the sections are evenly spaced.
      val dp24 = resources.getDimensionPixelSize(R.dimen.mm_email_collection_discount_style_sections_spacer_small)
      binding.spacerMainImageTitle.apply {
        val lp = layoutParams
        lp.height = dp24
        layoutParams = lp
      }
      binding.spacerFeaturesEmailContainer.apply {
        val lp = layoutParams
        lp.height = dp24
        layoutParams = lp
      }
      binding.optInCheckbox.apply {
        val lp = layoutParams as MarginLayoutParams
        lp.topMargin = resources.getDimensionPixelSize(R.dimen.mm_email_collection_discount_style_opt_in_checkbox_margin_top)
        layoutParams = lp
      }
      binding.doNotShowAgainButton.apply {
        val lp = layoutParams as MarginLayoutParams
        lp.topMargin = resources.getDimensionPixelSize(R.dimen.mm_email_collection_discount_style_do_not_show_again_button_margin_top)
        layoutParams = lp
      }
      binding.doNotShowAgainButton.setText(R.string.mm_email_collection_do_not_show_offer_again)

    }
  }

  /**
   * Does nothing while config or its style is null. Otherwise it copies the style colours into the
   * fields, then tints and sets fonts on every view. setCustomFont skips null typefaces, so views
   * keep their default font when none is set.
   */
  private fun applyConfigStyle(handleShowKeyboardWhenStarted: Boolean) {
    config?.style?.also { style ->
      emailBorderColor = style.secondaryTextColor
      emailBorderErrorColor = style.errorColor
      submitButtonEnabledColor = style.submitButtonEnabledColor
      submitButtonEnabledTextColor = style.submitButtonEnabledTextColor
      submitButtonDisabledColor = style.submitButtonDisabledColor
      submitButtonDisabledTextColor = style.submitButtonDisabledTextColor

      binding.contentContainer.setBackgroundColor(
        style.backgroundColor
      )

      // A drawable resource for the arch takes priority. The tint is removed first so the drawable
      // shows in its own colours; otherwise the default arch image is tinted with the configured
      // colour.
      if (style.preDiscountTopArchBackgroundRes != null) {
        binding.headerArch.imageTintList = null
        binding.headerArch.setImageResource(style.preDiscountTopArchBackgroundRes)
      } else {
        binding.headerArch.tintImage(style.preDiscountTopArchColor)
      }

      binding.skipButton.apply {
        setCustomFont(style.fontRegular)
        setTextColor(style.secondaryTextColor)
        // Only START or END is applied, combined with TOP. For example, END gives END or TOP; any
        // other value keeps the gravity from the layout.
        if (style.skipButtonGravity == Gravity.START || style.skipButtonGravity == Gravity.END) {
          (layoutParams as FrameLayout.LayoutParams).gravity = style.skipButtonGravity or Gravity.TOP
        }
      }

      // The close button sits over the arch when the arch is visible, so it is white there and
      // uses the primary text colour otherwise.
      binding.closeButton.tintImage(
        if (binding.headerArch.visibility == View.VISIBLE) Color.WHITE
        else style.primaryTextColor
      )

      binding.mainImage.setImageResource(style.mainImageDrawableRes)

      binding.title.apply {
        setCustomFont(style.fontBold)
        setTextColor(style.primaryTextColor)
      }

      binding.feature1Icon.tintBackground(style.featureCheckmarkColor)
      binding.feature1Title.apply {
        setCustomFont(style.fontRegular)
        setTextColor(style.primaryTextColor)
      }
      binding.feature2Icon.tintBackground(style.featureCheckmarkColor)
      binding.feature2Title.apply {
        setCustomFont(style.fontRegular)
        setTextColor(style.primaryTextColor)
      }

      binding.emailEditText.apply {
        setCustomFont(style.fontRegular)
        tintBackground(emailBorderColor)
        setTextColor(style.primaryTextColor)
        setHintTextColor(style.secondaryTextColor)
      }

      binding.submitButton.also { button ->
        button.setCustomFont(style.fontRegular)
        // Null and false both count as disabled, so before any input the button uses the disabled
        // colours.
        val isEnabled = isEmailInputValid == true
        val textColor =
          if (isEnabled) submitButtonEnabledTextColor
          else submitButtonDisabledTextColor
        button.setTextColor(textColor)
        updateSubmitButtonBackground(isEnabled)
      }

      binding.emailError.apply {
        setCustomFont(style.fontRegular)
        setTextColor(style.errorColor)
      }

      binding.optInCheckbox.apply {
        setCustomFont(style.fontRegular)
        setTextColor(style.secondaryTextColor)
        setLinkTextColor(style.secondaryTextColor)
        buttonTintList = ColorStateList.valueOf(style.checkBoxColor)
      }

      binding.doNotShowAgainButton.apply {
        setCustomFont(style.fontRegular)
        setTextColor(style.secondaryTextColor)
      }

      // The style flag is cleared on the shared style object, so later updateConfiguration calls
      // with the same style do not open the keyboard again.
      if (style.showKeyboardWhenStarted && handleShowKeyboardWhenStarted) {
        style.showKeyboardWhenStarted = false

        // If not yet attached, the request is deferred to onAttachedToWindow.
        if (isAttachedToWindow) {
          showKeyboard()
        } else {
          showKeyboardWhenAttachedToWindow = true
        }
      }
    }
  }

  /**
   * Prefills the email only when a non-blank value is given and the field is still blank. The
   * returns leave the whole function, because the lambdas are inline, so text the user has typed
   * is never overwritten.
   */
  private fun applyConfigContent() {
    config?.content?.also { content ->
      content.prefilledEmail.also { prefilledEmail ->
        if (prefilledEmail.isNullOrBlank()) return

        with(binding.emailEditText) {
          if (text.isNotBlank()) {
            return
          }

          setText(prefilledEmail)
          // Moves the cursor to the end of the prefilled text.
          setSelection(text.length)
          // setText already triggers the TextWatcher, so this call repeats the check. The cached
          // validity makes the repeat return early.
          emailInputChanged(text)
        }
      }
    }
  }

  /**
   * Restyles only when validity changes. Example: the state starts at null; typing "a" gives
   * false, so the button is disabled; "ab" is still false, so it returns early.
   */
  private fun emailInputChanged(email: CharSequence) {
    val isEmailValid = MM_EmailHelper.isValidEmail(email)
    if (isEmailValid == isEmailInputValid) return
    isEmailInputValid = isEmailValid
    // A valid email clears any error shown. An invalid one only disables the button; the error
    // message appears only after a submit attempt.
    if (isEmailValid) {
      updateSubmitButtonBackground(true)
      updateEmailErrorState(false)
    } else {
      updateSubmitButtonBackground(false)
    }
  }

  /**
   * A background drawable from the config wins over tinting. The tint list is cleared first so the
   * drawable is not recoloured. Without a drawable, the matching colour field is applied as a
   * tint.
   */
  private fun updateSubmitButtonBackground(isActive: Boolean) {
    binding.submitButton.also { button ->
      val backgroundRes = config?.style?.let { style ->
        if (isActive) {
          style.submitButtonEnabledBackgroundRes
        } else {
          style.submitButtonDisabledBackgroundRes
        }
      }
      if (backgroundRes != null) {
        button.backgroundTintList = null
        button.setBackgroundResource(backgroundRes)
      } else {
        button.tintBackground(if (isActive) submitButtonEnabledColor else submitButtonDisabledColor)
      }
    }
  }

  /**
   * Switches the field tint between error and normal colours and shows or hides the error text.
   */
  private fun updateEmailErrorState(isError: Boolean) {
    binding.emailEditText.tintBackground(if (isError) emailBorderErrorColor else emailBorderColor)
    binding.emailError.isVisible = isError
  }

  /**
   * Skip and close share one path: an analytics event for the mode, then close.
   */
  private fun skipOrCloseClicked() {
    when (uiType) {
      MM_EmailCollectionUiType.ONBOARDING -> analyticsWrapper.trackOnboardingSkipped()
      MM_EmailCollectionUiType.IN_APP -> analyticsWrapper.trackInAppSkipped()
      MM_EmailCollectionUiType.PRE_DISCOUNT -> analyticsWrapper.trackPreDiscountSkipped()
      null -> Unit
    }
    close()
  }

  /**
   * Validates again at submit time instead of trusting the cached flag. On failure it shows the
   * error state and returns without closing.
   */
  private fun submitButtonClicked() {
    val email = binding.emailEditText.text?.toString()
    val isOptInTargetingChecked = binding.optInCheckbox.isChecked

    if (!MM_EmailHelper.isValidEmail(email)) {
      updateEmailErrorState(true)
      if (MM_EmailCollectionUiType.ONBOARDING == uiType) {
        analyticsWrapper.trackOnboardingTriedToSubmitInvalidEmail()
      }
      return
    }

    // Marks the email as submitted in prefs through the application context, before analytics and
    // the event.
    context.applicationContext.also { context ->
      Prefs.setEmailSubmitted(context, true)
    }

    when (uiType) {
      MM_EmailCollectionUiType.ONBOARDING -> analyticsWrapper.trackOnboardingSubmitted(isOptInTargetingChecked)
      MM_EmailCollectionUiType.IN_APP -> analyticsWrapper.trackInAppSubmitted(isOptInTargetingChecked)
      MM_EmailCollectionUiType.PRE_DISCOUNT -> {
        // A missing config or content counts as not in the discount tier.
        val isInDiscountTier = config?.content?.inDiscountTier == true
        analyticsWrapper.trackPreDiscountSubmitted(isInDiscountTier, isOptInTargetingChecked)
      }
      null -> Unit
    }

    val isPreDiscount = MM_EmailCollectionUiType.PRE_DISCOUNT == uiType
    // Listeners receive the email, the opt-in state and whether this was the pre-discount mode.
    // close() then emits onClosed separately.
    MM_EmailCollection.getInstance().emitEvent {
      it.onEmailSubmitted(email, isOptInTargetingChecked, isPreDiscount)
    }

    if (config?.style?.showSubmitConfirmationToast == true) {
      Toast.makeText(context, R.string.mm_email_collection_email_submission_success, Toast.LENGTH_SHORT).show()
    }

    close()
  }

  /**
   * The do-not-show-again flag is stored per mode. Onboarding has no analytics event here,
   * matching isDoNotShowButtonEnabled, which hides the button in that mode.
   */
  private fun doNotShowAgainButtonClicked() {
    uiType?.also { uiType ->
      Prefs.setDoNotShowAgain(context, uiType, true)
    }
    when (uiType) {
      MM_EmailCollectionUiType.IN_APP -> analyticsWrapper.trackInAppDoNotShowAgainClicked()
      MM_EmailCollectionUiType.PRE_DISCOUNT -> analyticsWrapper.trackPreDiscountDoNotShowAgainClicked()
      else -> Unit
    }
    close()
  }

  /**
   * Link taps do nothing when config, content or the URL is missing.
   */
  private fun termsOfServiceLinkClicked() {
    config?.content?.also { content ->
      content.termsOfServiceUrl?.also { url ->
        openInBrowser(url)
      }
    }
  }

  private fun privacyPolicyLinkClicked() {
    config?.content?.also { content ->
      content.privacyPolicy?.also { url ->
        openInBrowser(url)
      }
    }
  }

  /**
   * Every exit path ends here. It hides the keyboard, then emits onClosed; removing the view is
   * left to the listeners.
   */
  private fun close() {
    keyboardHelper.hideKeyboard(this)

    MM_EmailCollection.getInstance().emitEvent { it.onClosed() }
  }

  /**
   * Waits 200 ms on the main thread before focusing and opening the keyboard. The attach check in
   * the callback covers a view detached during the delay.
   */
  private fun showKeyboard() {
    Handler(Looper.getMainLooper()).postDelayed({
      if (!isAttachedToWindow) return@postDelayed
      binding.emailEditText.also { editText ->
        editText.requestFocus()
        keyboardHelper.showKeyboard(editText)
      }
    }, 200)
  }

  /**
   * Gives the input more room while the keyboard is up. Outside pre-discount mode, the image and
   * spacers shrink to their keyboard dimensions, and on small screens the image height becomes 0.
   * The do-not-show button is hidden while the keyboard shows, in modes that offer it.
   */
  private fun keyboardVisibilityChanged(isKeyboardVisible: Boolean) {
    if (!isAttachedToWindow) return

    with(binding) {
      if (MM_EmailCollectionUiType.PRE_DISCOUNT != uiType) {
        mainImage.layoutParams.also {
          it.height = if (isSmallScreen && isKeyboardVisible) 0
          else resources.getDimensionPixelSize(
            if (isKeyboardVisible) R.dimen.mm_email_collection_main_image_height_keyboard_visible
            else R.dimen.mm_email_collection_main_image_height
          )
        }.also {
          mainImage.layoutParams = it
        }
        val sectionSpacerHeight = resources.getDimensionPixelSize(
          if (isKeyboardVisible) R.dimen.mm_email_collection_sections_spacer_keyboard_visible
          else R.dimen.mm_email_collection_sections_spacer
        )
        spacerMainImageTitle.updateLayoutParams { height = sectionSpacerHeight }
        spacerTitleFeatures.updateLayoutParams { height = sectionSpacerHeight }
        spacerFeaturesEmailContainer.updateLayoutParams { height = sectionSpacerHeight }
      }

      if (isDoNotShowButtonEnabled()) {
        doNotShowAgainButton.isVisible = !isKeyboardVisible
      }
    }
  }

  /**
   * Resolves a colour resource against this view's context, which also applies its theme.
   */
  private fun getColor(@ColorRes colorRes: Int) = ContextCompat.getColor(context, colorRes)

  /**
   * These extensions accept null receivers and then do nothing.
   */
  private fun View?.tintBackground(color: Int) {
    this?.backgroundTintList = ColorStateList.valueOf(color)
  }

  private fun ImageView?.tintImage(color: Int) {
    this?.imageTintList = ColorStateList.valueOf(color)
  }

  /**
   * A null typeface leaves the current font in place.
   */
  private fun TextView?.setCustomFont(typeface: Typeface?) {
    if (this == null || typeface == null) return
    setTypeface(typeface)
  }

  /**
   * Opens the URL in an external app. FLAG_ACTIVITY_NEW_TASK is added when the context is not an
   * Activity, because starting an activity from a non-Activity context needs it.
   */
  private fun openInBrowser(url: String) {
    val intent = Intent(Intent.ACTION_VIEW, url.toUri())
    if (context !is Activity) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    // If no app can handle the URL, the tap is ignored.
    try {
      context.startActivity(intent)
    } catch (_: ActivityNotFoundException) {
    }
  }

  /**
   * Supplies the rounded clip for the pre-discount container. The radius is read once, when the
   * provider is created.
   */
  private inner class ContentOutlineProvider(view: View) : ViewOutlineProvider() {

    private val radius = view.resources.getDimension(R.dimen.mm_email_collection_discount_style_content_container_corner_radius)

    /**
     * The outline covers the view inside its padding. Example: width 400, height 300, no padding
     * gives the rectangle (0, 0, 400, 300) with the corner radius. The container's bottom padding
     * makes the rectangle shorter by that amount.
     */
    override fun getOutline(view: View, outline: Outline) {
      with(view) {
        val left = paddingLeft
        val top = paddingTop
        val right = width - paddingRight
        val bottom = height - paddingBottom

        outline.setRoundRect(left, top, right, bottom, radius)
      }
    }
  }

  /**
   * Marker strings that wrap each link label in the formatted opt-in text, so the span helper can
   * find where each link starts and ends.
   */
  companion object {
    private const val TOKEN_PRIVACY_LINK = "[token-privacy-link]"
    private const val TOKEN_TERMS_LINK = "[token-terms-link]"
  }
}
