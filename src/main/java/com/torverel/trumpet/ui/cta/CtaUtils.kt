/*
 * Resolves what a promo's CTA says, whether it shows and what a tap opens, all through the shared
 * MM_Trumpet instance's app and global config. Labels fall from the promo's own button text to the
 * global texts chosen by content type and audience. handleAction turns an action into an intent,
 * asking the Trumpet deeplink helper first and building a plain view intent otherwise.
 */
package com.torverel.trumpet.ui.cta

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.torverel.trumpet.MM_Trumpet
import com.torverel.trumpet.deeplinks.MM_TrumpetDeeplinksHelper
import com.torverel.trumpet.model.ActionType
import com.torverel.trumpet.model.CTAAction
import com.torverel.trumpet.model.CTAButton
import com.torverel.trumpet.model.ContentType
import com.torverel.trumpet.model.CtaTextConfig
import com.torverel.trumpet.model.Promo
import com.torverel.trumpet.util.toActivity

object CtaUtils {

    /**
     * The promo's own button text, else the global config's label for its content type and the
     * user's audience.
     */
    @JvmStatic
    fun getCtaLabelThumbnail(context: Context, promo: Promo): String {
        val trumpet = MM_Trumpet.getInstance(context)
        // With no app known yet, isSubscriber compares as false, so the free-user label is used.
        return promo.ctaButton?.text ?: label(trumpet.globalConfig.ctaButton.text, promo, trumpet.app?.isSubscriber == true)
    }

    @JvmStatic
    fun getCtaLabelExpanded(context: Context, promo: Promo): String {
        val trumpet = MM_Trumpet.getInstance(context)
        // Only the chosen button's text is tried: an expanded button without text goes to the
        // global expanded label, not to the thumbnail button's text.
        return (promo.expanded.ctaButton ?: promo.ctaButton)?.text
            ?: label(trumpet.globalConfig.expanded.ctaButton.text, promo, trumpet.app?.isSubscriber == true)
    }

    /**
     * Subscribers never see app promotions, so that label has no subscriber variant.
     */
    private fun label(texts: CtaTextConfig, promo: Promo, isSubscriber: Boolean): String = when (promo.contentType) {
        ContentType.APP_IN_APP_EVERGREEN ->
            if (isSubscriber) texts.appInAppEvergreenSubscriber else texts.appInAppEvergreenFreeUser
        ContentType.APP_IN_APP_PROMOTION -> texts.appInAppPromotionFreeUser
        ContentType.CROSS_PROMO_EVERGREEN ->
            if (isSubscriber) texts.crossPromoEvergreenSubscriber else texts.crossPromoEvergreenFreeUser
        ContentType.CROSS_PROMO_PROMOTION ->
            if (isSubscriber) texts.crossPromoPromotionSubscriber else texts.crossPromoPromotionFreeUser
    }

    /**
     * Whether the button is hidden for this user (free or subscriber) or this app.
     */
    @JvmStatic
    fun isHidden(context: Context, button: CTAButton): Boolean {
        // No hide rules, or no app yet, leaves the button visible.
        val hide = button.hide ?: return false
        val app = MM_Trumpet.getInstance(context).app ?: return false
        // Example: a free user whose hide.freeUser is false is still hidden when hide.apps lists
        // this package name, matched exactly, case included.
        return (if (app.isSubscriber) hide.subscriber else hide.freeUser) || hide.apps?.contains(app.packageName) == true
    }

    /**
     * Opens the action's url in the browser, or its deeplink: a trumpet:// link inside Trumpet,
     * any other inside this app. OPEN_EXPANDED is left to the caller, which shows the promo.
     */
    @JvmStatic
    fun handleAction(context: Context, action: CTAAction) {
        val address = when (action.type) {
            ActionType.OPEN_URL -> action.url
            ActionType.OPEN_DEEPLINK -> action.deeplink
            // No address for OPEN_EXPANDED, so the blank check below returns.
            ActionType.OPEN_EXPANDED -> null
        }
        if (address.isNullOrBlank()) return

        val intent = MM_TrumpetDeeplinksHelper.getTrumpetDeeplinkIntent(context, address)
            ?: Intent(Intent.ACTION_VIEW, Uri.parse(address)).apply {
                // Binding the intent to the host package keeps other apps from taking the
                // deeplink.
                if (action.type == ActionType.OPEN_DEEPLINK) setPackage(context.packageName)
                // Starting an activity from a non-activity context needs a new task.
                if (context.toActivity() == null) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Nothing can open it.
        }
    }
}
