/*
 * Shows a one-time purchase offer. onCreateView looks up the buttons and init gives them their
 * behavior. Purchase and restore taps report to the listener and then dismiss the dialog, while
 * the close button only dismisses it. The purchase label is built once in init from a token-marked
 * string, and a smaller price line is added when storePurchaseOption carries a price label. For
 * that reason, callers must set listener and storePurchaseOption before init runs.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.store

import android.content.DialogInterface
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.style.CharacterStyle
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.dordalin.android.lib.R
import com.dordalin.android.lib.common.data.StorePurchaseOption
import com.dordalin.android.lib.common.util.StringUtils
import com.dordalin.android.lib.common.util.Util
import com.dordalin.android.lib.nutritionapp.ui.dialog.DordalinDialog
import com.torverel.ivorysdk.core.Ivory_Java

class OneTimePurchaseOptionDialog : DordalinDialog() {
    interface ActionCallback {
        fun purchaseClicked()
        fun restoreClicked()
    }

    override fun getLayoutResource(): Int {
        return R.layout.dialog_one_time_purchase_option
    }

    /**
     * Cleared in onDismiss, so a tap can reach the callback only while the dialog is showing.
     */
    var listener: ActionCallback? = null
    var storePurchaseOption: StorePurchaseOption? = null

    private var closeButton: View? = null
    private var purchaseButton: Button? = null
    private var restoreButton: View? = null
    private var termsButton: TextView? = null
    private var privacyButton: TextView? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // If the base class produces no view, every button field stays null and each ?. call in
        // init does nothing.
        val view = super.onCreateView(inflater, container, savedInstanceState) ?: return null
        closeButton = view.findViewById(R.id.close_button)
        purchaseButton = view.findViewById(R.id.purchase_button)
        restoreButton = view.findViewById(R.id.restore_purchases_button)
        termsButton = view.findViewById(R.id.terms_of_service)
        privacyButton = view.findViewById(R.id.privacy_policy)
        return view
    }

    override fun init() {
        super.init()

        closeButton?.setOnClickListener {
            close()
        }

        purchaseButton?.apply {
            text = getPurchaseButtonText()
            setOnClickListener {
                // The listener is notified before closing, because closing leads to onDismiss,
                // which clears the listener.
                listener?.purchaseClicked()
                close()
            }
        }

        restoreButton?.setOnClickListener {
            listener?.restoreClicked()
            close()
        }

        termsButton?.apply {
            // ORs the underline flag in so that the paint flags already set are kept.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener {
                Util.openWebsite(context, "https://publisher.example/terms-of-service/")
            }
        }

        privacyButton?.apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener {
                Ivory_Java.ConsentHelper.ShowPrivacyPolicyWebView()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Clearing the listener before the base dismissal stops the closed dialog from holding a
        // reference to its caller.
        listener = null
        super.onDismiss(dialog)
    }

    private fun close() {
        // Allowing state loss lets a tap dismiss the dialog even after the host has saved its
        // state.
        dismissAllowingStateLoss()
    }

    /**
     * With a price label of 4.99, the input is
     * "[bold]<one_time_purchase>[bold]\n[small]4.99[small]"; the bold span goes with the first
     * token pair and a 0.8 relative size with the second. With a null or empty label, only the
     * bold span is applied.
     */
    private fun getPurchaseButtonText(): CharSequence {
        val priceText = storePurchaseOption?.priceResult?.price?.label
        val buttonText = "[bold]${getString(R.string.one_time_purchase)}[bold]"

        return if (priceText.isNullOrEmpty()) {
            StringUtils.setSpanBetweenTokens(buttonText, "[bold]",
                StyleSpan(Typeface.BOLD)
            )
        } else {
            StringUtils.setMultiSpansBetweenTokens(
                "$buttonText\n[small]$priceText[small]",
                arrayOf("[bold]", "[small]"),
                arrayOf(
                    arrayOf<CharacterStyle>(StyleSpan(Typeface.BOLD)),
                    arrayOf<CharacterStyle>(RelativeSizeSpan(0.8f))
                )
            )
        }
    }
}
