/*
 * Wraps the age gate library with this app's settings. Both entry points run setup before they
 * show the gate. Setup gives the library the app name, the minimum age, the white theme, the terms
 * and privacy pages and the support address. showAgeGate asks every time and leaves the outcome to
 * the caller's listener. checkAgeGateLocked shows the gate only when the library already records
 * the app as locked.
 */
package com.dordalin.android.lib.nutritionapp.agegate

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.dordalin.android.lib.R
import com.dordalin.android.lib.common.util.SupportHelper
import com.torverel.agegate.android.AgeGateListener
import com.torverel.agegate.android.BaseThemes
import com.torverel.agegate.android.MM_AgeGateHelper

/**
 * The app's age gate: users under 18 lock the app.
 */
object AgeGateHelper {

    private const val MINIMUM_AGE = 18
    private const val TERMS_OF_SERVICE_URL = "https://publisher.example/terms-of-service/"
    private const val PRIVACY_POLICY_URL = "https://publisher.example/privacy-policy/"

    /**
     * Asks for the date of birth, even when it was given before.
     */
    @JvmStatic
    fun showAgeGate(activity: FragmentActivity, listener: AgeGateListener) {
        setup(activity)
        MM_AgeGateHelper.showAgeGate(activity, listener = listener)
    }

    /**
     * A locked app shows the locked age gate, which cannot be closed; its only way out is support.
     */
    @JvmStatic
    fun checkAgeGateLocked(activity: Activity) {
        // Activities that are not a FragmentActivity are skipped without checking the lock.
        if (activity !is FragmentActivity || !MM_AgeGateHelper.isAgeLocked(activity)) return
        setup(activity)
        MM_AgeGateHelper.showAgeGate(activity, listener = object : AgeGateListener {
            // The lock and pass callbacks are empty because this gate is shown only to an app that
            // is already locked.
            override fun onAppLocked(year: Int, month: Int, day: Int) = Unit
            override fun onAgeGatePassed(year: Int, month: Int, day: Int) = Unit
            override fun onContactSupportClicked() = SupportHelper.contactSupport(activity.applicationContext)
        })
    }

    private fun setup(context: Context) {
        MM_AgeGateHelper.setup(
            context,
            context.getString(R.string.app_name),
            MINIMUM_AGE,
            BaseThemes.WHITE,
            TERMS_OF_SERVICE_URL,
            PRIVACY_POLICY_URL,
            context.getString(R.string.support_email_address)
        )
    }
}
