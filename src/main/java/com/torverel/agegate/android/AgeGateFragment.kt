/*
 * Runs the age gate as a themed dialog over a FragmentActivity. show adds it once under a fixed
 * tag. onViewCreated colours the given layout from MM_AgeGateHelper.theme, wires the confirm,
 * support and link controls, and starts locked if MM_AgeGateHelper.isAgeLocked says so. confirm
 * checks the three fields, lets MM_AgeGateHelper.validateAge decide, and then dismisses, keeps
 * waiting or locks, telling the listener of the outcome.
 */
package com.torverel.agegate.android

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/**
 * Asks for the date of birth and cannot be dismissed. A valid age closes it; a failed one, or an
 * age gate that is already locked, leaves it showing the locked message with a link to support.
 * The listener is held only in memory, so a gate recreated by the system reports to nobody.
 */
class AgeGateFragment : DialogFragment() {

    companion object {
        /**
         * Names the fragment and lets show find a gate that was already added.
         */
        private const val TAG = "AgeGateFragment"
        private const val ARG_LAYOUT_ID = "layoutId"

        /**
         * Nothing is shown on a finishing activity or while the gate is already showing.
         */
        @JvmStatic
        fun show(activity: FragmentActivity, layoutId: Int, listener: AgeGateListener?) {
            if (activity.isFinishing || activity.isDestroyed) return
            if (activity.supportFragmentManager.findFragmentByTag(TAG) != null) return
            AgeGateFragment().apply {
                arguments = bundleOf(ARG_LAYOUT_ID to layoutId)
                this.listener = listener
            }.also {
                // commitNow runs the add at once, so a second show straight after finds the tag.
                // Allowing state loss lets it commit even after the activity saved its state.
                activity.supportFragmentManager.beginTransaction().add(it, TAG).commitNowAllowingStateLoss()
            }
        }
    }

    /**
     * Set only by show and never restored, so every use goes through a null-safe call.
     */
    private var listener: AgeGateListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps cannot close the gate.
        isCancelable = false
        setStyle(STYLE_NO_TITLE, MM_AgeGateHelper.theme.baseStyle)
    }

    /**
     * A missing argument falls back to the library's own layout. Any layout given must hold the
     * same view ids.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(requireArguments().getInt(ARG_LAYOUT_ID, R.layout.fragment_age_gate), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        val theme = MM_AgeGateHelper.theme
        val textColor = ContextCompat.getColor(context, theme.textColor)
        view.setBackgroundResource(theme.dialogBackground)

        view.findViewById<TextView>(R.id.textTitle).apply {
            setTextColor(textColor)
            // Puts the app name from MM_AgeGateHelper into the title.
            text = getString(R.string.age_gate_title, MM_AgeGateHelper.appName(context))
        }
        view.findViewById<TextView>(R.id.textDescription).setTextColor(textColor)
        view.findViewById<TextView>(R.id.textLocked).setTextColor(textColor)
        view.findViewById<TextView>(R.id.textError).setTextColor(textColor)

        // The order matters: confirm destructures these as month, day, year.
        val fields = listOf(R.id.editMonth, R.id.editDay, R.id.editYear).map { view.findViewById<EditText>(it) }
        fields.forEach {
            it.setTextColor(textColor)
            // The outline colour is applied as a tint over each field's own background.
            it.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, theme.editTextOutline))
        }

        view.findViewById<TextView>(R.id.buttonConfirm).apply {
            setBackgroundResource(theme.buttonResource)
            setTextColor(ContextCompat.getColor(context, theme.buttonTextColor))
            setOnClickListener { confirm(view, fields) }
        }
        view.findViewById<TextView>(R.id.buttonContactSupport).apply {
            setTextColor(ContextCompat.getColor(context, theme.linksColor))
            setOnClickListener { listener?.onContactSupportClicked() }
        }
        setupLinks(view.findViewById(R.id.textLinks), ContextCompat.getColor(context, theme.linksColor))

        // A gate opened after an earlier lock shows the locked message straight away.
        showLocked(view, MM_AgeGateHelper.isAgeLocked(context))
    }

    /**
     * The month is entered from 1 to 12 and reported zero-based.
     */
    private fun confirm(view: View, fields: List<EditText>) {
        // Empty or non-numeric fields give null.
        val (month, day, year) = fields.map { it.text.toString().trim().toIntOrNull() }
        val error = view.findViewById<TextView>(R.id.textError)
        // Only the ranges are checked here. Example: 2, 30, 2010 passes and goes to validateAge as
        // it is.
        if (month == null || day == null || year == null || month !in 1..12 || day !in 1..31) {
            error.isVisible = true
            return
        }
        error.isVisible = false

        // The month goes zero-based, Calendar style, so 2 is passed as 1.
        val result = MM_AgeGateHelper.validateAge(requireContext(), year, month - 1, day)
        when {
            // The under-five warning is showing; the gate waits for another answer.
            result.warningDisplayed -> Unit
            result.isAgeValid -> {
                listener?.onAgeGatePassed(year, month - 1, day)
                dismissAllowingStateLoss()
            }
            else -> {
                // The view is locked before the listener is told, so the gate stays open showing
                // the message.
                showLocked(view, true)
                listener?.onAppLocked(year, month - 1, day)
            }
        }
    }

    private fun showLocked(view: View, locked: Boolean) {
        // Input and locked message never show together; the support button shows only with the
        // message.
        view.findViewById<View>(R.id.layoutInput).isVisible = !locked
        view.findViewById<View>(R.id.textLocked).isVisible = locked
        view.findViewById<View>(R.id.buttonContactSupport).isVisible = locked
    }

    private fun setupLinks(textView: TextView, linksColor: Int) {
        val context = textView.context
        val terms = getString(R.string.age_gate_terms_of_service)
        val privacy = getString(R.string.age_gate_privacy_policy)
        // Example: a terms text of 5 characters gets the span 0 to 5. The separator takes 5 to 10
        // and the privacy span runs from 10 to the end.
        val text = SpannableStringBuilder(terms).append("  ·  ").append(privacy)
        text.setSpan(linkSpan(MM_AgeGateHelper.tosUrl(context)), 0, terms.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(linkSpan(MM_AgeGateHelper.ppUrl(context)), text.length - privacy.length, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.setLinkTextColor(linksColor)
        // Without LinkMovementMethod the spans would not receive taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.text = text
    }

    private fun linkSpan(url: String) = object : ClickableSpan() {
        override fun onClick(widget: View) {
            try {
                // ACTION_VIEW leaves the choice of app to the system.
                widget.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
                // No browser.
            }
        }
    }
}
