/*
 * Decides when and how to ask the user for an app-store review, using a JSON config that is chosen
 * by the stored core-actions count. initialize must run before anything else: it sets app,
 * analyticsWrapper and fullConfig, and stores the current session number through DataProvider.
 * shouldRequestReview checks connectivity, an earlier rate tap, a prompt already shown this
 * session, a crash last session and the action trigger list. requestReview then shows the
 * pre-prompt dialog, starts the Play in-app review flow or skips, and reports the choice to the
 * listener. Core-action and crash data are kept in DataProvider and feed both the checks and the
 * config lookup.
 */
package io.torverel.app.review

import android.app.Activity
import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

import io.torverel.app.review.analytics.AnalyticsProvider
import io.torverel.app.review.analytics.AnalyticsWrapper
import io.torverel.app.review.config.App
import io.torverel.app.review.config.ConfigJsonParser
import io.torverel.app.review.config.FullConfig
import io.torverel.app.review.config.ReviewConfig
import io.torverel.app.review.config.getConfigForCoreActionsCounter
import io.torverel.app.review.data.DataProvider
import io.torverel.app.review.ui.BasicFiveStarsRatingPrompt
import io.torverel.app.review.ui.RatingPromptStyle
import io.torverel.app.review.util.MM_AppReviewsCrashHandler
import io.torverel.commons.android.MM_ConnectionUtils

import kotlin.jvm.JvmStatic

@Suppress("unused")
object MM_AppReviewHelper {
    /**
     * Both lateinit fields are read by the prompt dialog for the app name, package and analytics,
     * so reading them before initialize throws UninitializedPropertyAccessException.
     */
    internal lateinit var app: App
    internal lateinit var analyticsWrapper: AnalyticsWrapper
    /**
     * Stays null until initialize parses the JSON. While it is null, getConfigForCounter returns
     * null, so shouldRequestReview answers false and requestReview and showPrePrompt do nothing.
     */
    private var fullConfig: FullConfig? = null

    @JvmStatic
    fun initialize(context: Context, app: App, configJson: String, currentSessionNumber: Long, analyticsProvider: AnalyticsProvider) {
        this.app = app
        this.analyticsWrapper = AnalyticsWrapper(analyticsProvider)
        DataProvider.setCurrentSession(context, currentSessionNumber)
        fullConfig = ConfigJsonParser.parseJson(configJson)
    }

    /**
     * Marks the current session as one in which the app crashed.
     */
    @JvmStatic
    fun onAppCrashed(context: Context) {
        // Uses the session number that initialize stored, so calling this before initialize
        // records whatever session DataProvider holds at that time.
        val currentSession = DataProvider.getCurrentSession(context)
        DataProvider.setLastSessionWithCrash(context, currentSession)
    }

    @JvmStatic
    fun setupCrashHandler(context: Context): MM_AppReviewsCrashHandler {
        val handler = MM_AppReviewsCrashHandler(context)
        // Replaces the process-wide default handler for every thread. The handler is returned so
        // the caller can keep a reference to it.
        Thread.setDefaultUncaughtExceptionHandler(handler)
        return handler
    }

    @JvmStatic
    fun onCoreActionExecuted(context: Context, actionName: String) {
        // The stored count picks the active config in getConfigForCounter and drives the
        // core-actions cool-down in isPrePromptOnCoolDown.
        DataProvider.increaseCoreActionsCount(context)
    }

    /**
     * Returns true only when every check passes. The checks run in order and the first one that
     * fails returns false, so the config lookup runs only after all the stored-state checks
     * succeed.
     */
    @JvmStatic
    fun shouldRequestReview(context: Context, actionName: String): Boolean {
        // If there is no network, skip all checks.
        if (!MM_ConnectionUtils.isOnline(context)) return false
        // If user has tapped "rate" before, we won't show anything.
        if (DataProvider.hasTappedRate(context)) return false
        // Do not display the prompt when the session has a prompt already displayed.
        if (DataProvider.hasSeenPrePromptThisSession(context)) return false
        // Do not display the prompt if the user crashed last session!
        if (DataProvider.hasCrashedOnLastSession(context)) return false

        // If no config exists for the current counter, skip.
        val config = getConfigForCounter(context) ?: return false

        // If there is no config for this provided action trigger, skip.
        if (!config.coreActionTriggers.contains(actionName)) {
            return false
        }

        // Reaching this line means the network is up, the user has not tapped rate, there has been
        // no prompt this session and no crash last session, and the action is a configured
        // trigger.
        return true
    }

    /**
     * Looks up the config again but does not repeat the connectivity, rate, session or crash
     * checks of shouldRequestReview.
     */
    @JvmStatic
    fun requestReview(
        activity: FragmentActivity,
        ratingPromptStyle: RatingPromptStyle,
        onReviewRequestedResultListener: OnReviewRequestedResultListener?
    ) {
        val config = getConfigForCounter(activity) ?: return
        // The pre-prompt takes priority. If a config enables both the pre-prompt and the in-app
        // library and the pre-prompt is not on cool-down, only the pre-prompt is shown.
        when {
            // First of all. If we're dealing with pre-prompt.
            shouldDisplayPrePrompt(activity, config) -> {
                showPrePrompt(
                    activity,
                    ratingPromptStyle,
                    onReviewRequestedResultListener,
                    config
                )
            }

            // Second option is the in-app review library.
            shouldUseInAppReviewLibrary(config) -> {
                analyticsWrapper.inAppReviewTriggered()
                requestInAppReview(activity)
                // This fires as soon as the flow is requested, before the asynchronous Play task
                // completes, so it does not mean a review sheet appeared.
                onReviewRequestedResultListener?.onInAppReviewTriggered()
            }

            // Otherwise, just skip it.
            else -> {
                onReviewRequestedResultListener?.onReviewSkipped()
            }
        }
    }

    @JvmStatic
    @JvmOverloads
    fun showPrePrompt(
        activity: FragmentActivity,
        ratingPromptStyle: RatingPromptStyle,
        onReviewRequestedResultListener: OnReviewRequestedResultListener?,
        configForCounter: ReviewConfig? = getConfigForCounter(activity)
    ) {
        // With no config, neither the dialog nor onPrePromptTriggered happens.
        configForCounter ?: return
        showPromptForStyle(
            activity,
            configForCounter.prePromptStyle,
            ratingPromptStyle,
            onReviewRequestedResultListener
        )
        // Fires right after the dialog's show call. The fragment transaction behind that call is
        // committed asynchronously, so the dialog may not be on screen yet.
        onReviewRequestedResultListener?.onPrePromptTriggered()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun showPromptForStyle(
        activity: FragmentActivity,
        prePromptStyle: String,
        ratingPromptStyle: RatingPromptStyle,
        onReviewDismissed: OnReviewRequestedResultListener?
    ) {
        BasicFiveStarsRatingPrompt.show(activity, ratingPromptStyle, onReviewDismissed)
    }

    private fun shouldDisplayPrePrompt(context: Context, configForCounter: ReviewConfig): Boolean {
        // If prompt is disabled... skip it.
        if (!configForCounter.showPrePrompt) {
            return false
        }

        // If on cool down... skip it.
        if (isPrePromptOnCoolDown(context, configForCounter)) {
            return false
        }

        // Otherwise, display it!
        return true
    }

    private fun shouldUseInAppReviewLibrary(configForCounter: ReviewConfig): Boolean {
        return configForCounter.useInAppRatingLibrary
    }

    /**
     * Three independent cool-downs; if any one applies, the pre-prompt is on cool-down.
     */
    private fun isPrePromptOnCoolDown(context: Context, configForCounter: ReviewConfig): Boolean {
        // If pre-prompt has been displayed the limit amount of times, skip it.
        if (DataProvider.getPrePromptShowCount(context) >= configForCounter.prePromptShowCap) {
            return true
        }
        // If we're in the cool down of sessions... skip it.
        val lastSessionPrePromptDisplayed = DataProvider.getLastSessionPrePromptDisplayed(context)
        val currentSession = DataProvider.getCurrentSession(context)
        // The comparison is inclusive. With a cool-down of 2 and the last display in session 5,
        // session 7 gives 7 - 5 = 2 <= 2 and stays blocked, while session 8 passes.
        if (currentSession - lastSessionPrePromptDisplayed <= configForCounter.prePromptSessionsCoolDown) {
            return true
        }
        // If we are in the cool down of core actions... skip it.
        val coreActionsCountWhenPrePromptWasTriggered =
            DataProvider.getCoreActionsCountWhenPrePromptWasTriggered(context)
        val coreActionCount = DataProvider.getCoreActionsCount(context)
        // Also inclusive. If the prompt was triggered at 10 actions with a cool-down of 5, 15
        // actions are still blocked and 16 are not.
        if (coreActionCount - coreActionsCountWhenPrePromptWasTriggered <= configForCounter.prePromptCoreActionsCoolDown) {
            return true
        }
        return false
    }

    @JvmStatic
    fun requestInAppReview(activity: Activity) {
        // Checked before creating the manager so that no Play request starts for an activity that
        // is going away.
        if (activity.isDestroyed || activity.isFinishing) return
        val reviewManager: ReviewManager = ReviewManagerFactory.create(activity)
        val requestReviewFlow = reviewManager.requestReviewFlow()
        // The task completes later on its listener, so the activity state is checked again there.
        // A failed task or a null result ends quietly, and the outcome of launchReviewFlow is not
        // observed.
        requestReviewFlow.addOnCompleteListener { task ->
            if (task.isSuccessful && !activity.isDestroyed && !activity.isFinishing) {
                val reviewInfo = task.result ?: return@addOnCompleteListener
                reviewManager.launchReviewFlow(activity, reviewInfo)
            }
        }
    }

    /**
     * The count is read on every call, so the selected config can change as core actions build up
     * between calls.
     */
    internal fun getConfigForCounter(context: Context): ReviewConfig? {
        val coreActionsCount = DataProvider.getCoreActionsCount(context)
        val fullConfig = fullConfig ?: return null
        return getConfigForCoreActionsCounter(coreActionsCount, fullConfig)
    }

    /**
     * onPrePromptRateClicked and onPrePromptDismissed come from the dialog; the other three come
     * from requestReview and showPrePrompt.
     */
    interface OnReviewRequestedResultListener {
        fun onReviewSkipped()
        fun onPrePromptTriggered()
        fun onPrePromptRateClicked()
        fun onPrePromptDismissed()
        fun onInAppReviewTriggered()
    }
}
