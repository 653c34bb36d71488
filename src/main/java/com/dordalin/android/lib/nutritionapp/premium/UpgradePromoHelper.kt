package com.dordalin.android.lib.nutritionapp.premium

import com.dordalin.android.lib.common.util.config.RemoteConfig
import com.dordalin.android.lib.nutritionapp.DordalinApp
import com.dordalin.android.lib.nutritionapp.service.helpers.CredentialsStore
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinActivity
import com.dordalin.android.lib.nutritionapp.ui.activity.deviceactivation.DeviceActivationActivity
import com.dordalin.android.lib.nutritionapp.ui.activity.onboard.OnboardActivity
import com.dordalin.android.lib.nutritionapp.ui.activity.registration.RegistrationActivity
import com.dordalin.android.lib.nutritionapp.ui.activity.splash.StartupActivity
import com.dordalin.android.lib.nutritionapp.ui.activity.store.StoreActivity
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.torverel.ivorysdk.core.Ivory_Java
import kotlin.jvm.JvmStatic

object UpgradePromoHelper {

    data class AppOpenFlowConfig(
        @SerializedName("app_open_show_subscription_frequency")
        val appOpenShowSubscriptionFrequency: Int,
        @SerializedName("app_resume_show_subscription_frequency")
        val appResumeShowSubscriptionFrequency: Int,
        @SerializedName("display_cap")
        val displayCap: Int
    )

    private var appOpenFlowConfig: AppOpenFlowConfig? = null
    /**
     * Starts at -1 so the first resume call lands on 0, which never triggers; it is bumped before
     * any early return, so resumes in excluded activities still count toward the frequency.
     */
    private var appResumedCounter = -1

    /**
     * Persisted in CredentialsStore, so the cap counts opens and resumes together across restarts.
     */
    private var appOpenAndResumeUpgradePromptDisplayCount: Int
        get() = CredentialsStore.getAppOpenAndResumeUpgradePromptDisplayCount()
        set(value) = CredentialsStore.setAppOpenAndResumeUpgradePromptDisplayCount(value)

    /**
     * Initializes the upgrade prompt feature.
     */
    @JvmStatic
    fun initialize() {
        // Listen to feature flag updates.
        RemoteConfig.addInitializationOneTimeListener(object : RemoteConfig.InitializationOneTimeListener {
            override fun fetchedAndActivated() {
                // Overwrites any config parsed lazily before the fetch completed.
                appOpenFlowConfig = parseAppOpenFlowConfig()
            }
        })
    }

    /*
        The upgrade prompt is shown once when the user OPENS the app every nth session, until it
        has been shown display_cap times.
        - The first session counts and should be shown.
    */

    /**
     * Shows the upgrade prompt upon app open if due; returns true if it was shown.
     */
    @JvmStatic
    fun appOpenedMaybeShowUpgradePrompt(activity: DordalinActivity?): Boolean {
        // Skip missing or closing activities.
        if (activity == null || activity.isDestroyed || activity.isFinishing) return false

        // No upgrade prompts for premium users.
        if (isPremiumUser()) return false

        val config = getAppOpenFlowConfig()

        // Check display frequency.
        val appOpenFrequency = config.appOpenShowSubscriptionFrequency
        // Zero or negative frequency turns off the app-open prompt and keeps the modulo below from
        // dividing by zero.
        if (appOpenFrequency <= 0) return false

        // Check if display cap has been reached.
        if (appOpenAndResumeUpgradePromptDisplayCount >= config.displayCap) return false

        val ivoryLaunchCount = Ivory_Java.Instance.Metrics.GetValueLong(Ivory_Java.SystemMetrics.APPLICATION_LaunchCount)
        val ivoryDisplaySessions = appOpenedPromptDisplayedSession

        // The launch count only changes per app open, so storing it in
        // appOpenedPromptDisplayedSession keeps repeated calls within one open from showing the
        // prompt again.
        if (ivoryLaunchCount != null && ivoryDisplaySessions == ivoryLaunchCount) {
            // the flow was already initialized for the current app open
            return false
        }

        // The first launch always qualifies; after that the prompt shows when launch count + 1 is
        // a multiple of the frequency. With frequency 3, launches 1, 2, 5 and 8 qualify.
        if (ivoryLaunchCount != null && (ivoryLaunchCount == 1L || (ivoryLaunchCount + 1) % appOpenFrequency == 0L)) {
            appOpenedPromptDisplayedSession = ivoryLaunchCount

            // Increase app open display counter.
            appOpenAndResumeUpgradePromptDisplayCount++

            // Open upgrade screen.
            openUpgradeScreen(activity)

            return true
        }

        return false
    }

    /**
     * Held in memory only; -1 matches no positive launch count, so a fresh process never starts
     * out blocked.
     */
    private var appOpenedPromptDisplayedSession: Long = -1L


    /**
     * Shows the upgrade prompt upon app resume if due; returns true if it was shown.
     */
    @JvmStatic
    fun appResumedMaybeShowUpgradePrompt(activity: DordalinActivity?): Boolean {
        // Increment counter.
        appResumedCounter++

        // Skip missing or closing activities.
        if (activity == null || activity.isDestroyed || activity.isFinishing) return false

        // No upgrade prompts for premium users.
        if (isPremiumUser()) return false

        // No upgrade prompts in certain activities.
        return when (activity) {
            is StartupActivity -> false
            is OnboardActivity -> false
            is StoreActivity -> false
            is RegistrationActivity -> false
            is DeviceActivationActivity -> false
            else -> {
                val config = getAppOpenFlowConfig()

                // Check display frequency.
                val appResumeFrequency = config.appResumeShowSubscriptionFrequency
                // Zero or negative frequency turns off the resume prompt and keeps the modulo
                // below from dividing by zero.
                if (appResumeFrequency <= 0) return false

                // Check if display cap has been reached.
                if (appOpenAndResumeUpgradePromptDisplayCount >= config.displayCap) return false

                // Check if display frequency has been reached.
                if (appResumedCounter > 0 && (appResumedCounter % appResumeFrequency == 0)) {
                    // Increase app resume display counter.
                    appOpenAndResumeUpgradePromptDisplayCount++

                    // Open upgrade screen.
                    openUpgradeScreen(activity)

                    return true
                }

                false
            }
        }
    }

    /**
     * @return true if the user is premium
     */
    private fun isPremiumUser(): Boolean =
        DordalinApp.getApp().appConfig?.showStorePrompts != true

    /**
     * Opens the upgrade screen.
     */
    private fun openUpgradeScreen(activity: DordalinActivity) {
        ActivityUtil.startStoreActivity(activity, "app", "promo", null, "", "", null, null)
    }

    /**
     * Gets the upgrade prompt configuration parsed from JSON.
     */
    private fun getAppOpenFlowConfig(): AppOpenFlowConfig {
        // Parses on first use if the remote config listener has not fired yet; the cached value is
        // kept until fetchedAndActivated replaces it.
        if (appOpenFlowConfig == null) {
            appOpenFlowConfig = parseAppOpenFlowConfig()
        }

        return appOpenFlowConfig!!
    }

    /**
     * Parses the upgrade prompt configuration from JSON.
     */
    private fun parseAppOpenFlowConfig(): AppOpenFlowConfig {
        val gson = Gson()
        val json = RemoteConfig.getAppOpenFlowConfig()
        // A key absent from the JSON leaves its Int field at 0, which turns off that frequency, or
        // with displayCap makes the cap block every prompt.
        return gson.fromJson(json, AppOpenFlowConfig::class.java)
    }

}
