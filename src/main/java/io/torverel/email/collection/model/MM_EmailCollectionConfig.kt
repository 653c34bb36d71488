/*
 * Holds the look and the text inputs of an email collection screen as one immutable value, made of
 * a style part and a content part. Every style field has a default, so callers override only what
 * they need. The only mutable state is the keyboard flag that the style part keeps in its class
 * body.
 */
package io.torverel.email.collection.model

import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

import io.torverel.email.collection.R

data class MM_EmailCollectionConfig(
    val style: EmailCollectionStyle,
    val content: EmailCollectionContent,
) {

    /**
     * Default arguments may read earlier parameters, so checkBoxColor follows whatever
     * secondaryTextColor was passed, for example gray by default but blue if secondaryTextColor is
     * blue.
     */
    data class EmailCollectionStyle(
        @ColorInt val backgroundColor: Int = Color.WHITE,
        @ColorInt val primaryTextColor: Int = Color.BLACK,
        @ColorInt val secondaryTextColor: Int = Color.parseColor("#7D7D7D"),
        @ColorInt val errorColor: Int = Color.parseColor("#FF0000"),
        @ColorInt val preDiscountTopArchColor: Int = Color.parseColor("#D1213B"),
        @DrawableRes val preDiscountTopArchBackgroundRes: Int? = null,
        @ColorInt val featureCheckmarkColor: Int = Color.parseColor("#D1213B"),
        @ColorInt val submitButtonEnabledColor: Int = Color.parseColor("#D1213B"),
        @DrawableRes val submitButtonEnabledBackgroundRes: Int? = null,
        @ColorInt val submitButtonEnabledTextColor: Int = Color.WHITE,
        @ColorInt val submitButtonDisabledColor: Int = Color.parseColor("#C2C2C2"),
        @DrawableRes val submitButtonDisabledBackgroundRes: Int? = null,
        @ColorInt val submitButtonDisabledTextColor: Int = Color.WHITE,
        @ColorInt val checkBoxColor: Int = secondaryTextColor,
        @DrawableRes val mainImageDrawableRes: Int = R.drawable.mm_email_collection_main_image,
        val skipButtonGravity: Int = Gravity.END,
        val fontRegular: Typeface? = null,
        val fontBold: Typeface? = null,
        val startWithKeyboardOpened: Boolean = false,
        val showSubmitConfirmationToast: Boolean = true,
    ) {

        // Starts from startWithKeyboardOpened; kept out of equals/hashCode/copy
        internal var showKeyboardWhenStarted = startWithKeyboardOpened
            /**
             * copy() runs the constructor again, so a copy restarts this flag from
             * startWithKeyboardOpened and drops any value set on the original.
             */
            internal set(value) {
                field = value
            }
    }

    /**
     * Only prefilledEmail is optional and defaults to null.
     */
    data class EmailCollectionContent(
        val termsOfServiceUrl: String,
        val privacyPolicy: String,
        val inDiscountTier: Boolean,
        val prefilledEmail: String? = null,
    )
}
