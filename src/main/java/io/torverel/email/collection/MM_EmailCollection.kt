/*
 * Keeps one process-wide instance, built from the application context, that decides whether an
 * email collection popup may be shown and then shows it as a dialog fragment. Each check combines
 * the premium flag passed in with the submitted and do-not-show-again values read through Prefs,
 * and the session check also remembers the last session that passed. Call instantiate or
 * getInstance(context) before getInstance(), and call initialize before anything reads
 * analyticsWrapper. Events go to registered listeners, and both listener changes and deliveries
 * are posted to the main thread.
 */
package io.torverel.email.collection

import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.fragment.app.FragmentActivity

import io.torverel.email.collection.analytics.AnalyticsProvider
import io.torverel.email.collection.analytics.AnalyticsWrapper
import io.torverel.email.collection.model.MM_EmailCollectionConfig
import io.torverel.email.collection.model.MM_EmailCollectionUiType
import io.torverel.email.collection.ui.EmailCollectionDialogFragment
import io.torverel.email.collection.util.DialogFragmentUtils
import io.torverel.email.collection.util.Prefs

import java.util.Collections

class MM_EmailCollection(
    private val context: Context,
) {

    /**
     * Reading this before initialize runs throws UninitializedPropertyAccessException.
     */
    internal lateinit var analyticsWrapper: AnalyticsWrapper
    /**
     * -1 works as "none yet" because the session check only passes when sessions is above zero.
     */
    private var inAppPopupLastDisplayedSession: Long = -1L

    private val mainThread: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Only the tasks posted to the main thread below change or iterate this list, so iteration
     * never overlaps a change.
     */
    private val listeners = Collections.synchronizedList(mutableListOf<EventsListener>())

    companion object {
        private var instance: MM_EmailCollection? = null

        @JvmStatic
        @Synchronized
        fun instantiate(context: Context) {
            // This replaces any existing instance, which drops its listeners and its remembered
            // session.
            instance = MM_EmailCollection(context.applicationContext)
        }

        @JvmStatic
        @Synchronized
        fun getInstance(): MM_EmailCollection {
            // This throws unless instantiate or getInstance(context) has already run.
            return instance ?: throw RuntimeException(
                "EmailCollection was not instantiated. Instantiate the EmailCollection singleton by calling " +
                        "MM_EmailCollection.instantiate(context: Context) " +
                        "prior to calling this function"
            )
        }

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): MM_EmailCollection {
            // Unlike instantiate, this keeps an existing instance and its state.
            if (instance == null) {
                instance = MM_EmailCollection(context.applicationContext)
            }
            return instance!!
        }
    }

    fun initialize(analyticsProvider: AnalyticsProvider) {
        this.analyticsWrapper = AnalyticsWrapper(analyticsProvider)
    }

    val isEmailSubmitted: Boolean
        get() = Prefs.isEmailSubmitted(context)

    fun setEmailSubmitted(submitted: Boolean) {
        Prefs.setEmailSubmitted(context, submitted)
    }

    fun isDoNotShowAgain(uiType: MM_EmailCollectionUiType): Boolean {
        return Prefs.isDoNotShowAgain(context, uiType)
    }

    fun setDoNotShowAgain(uiType: MM_EmailCollectionUiType, doNotShowAgain: Boolean) {
        Prefs.setDoNotShowAgain(context, uiType, doNotShowAgain)
    }

    fun canShowOnboardingPopup(isPremiumUser: Boolean): Boolean {
        return !isPremiumUser
                && !isEmailSubmitted
                && !isDoNotShowAgain(MM_EmailCollectionUiType.ONBOARDING)
    }

    /**
     * Email Collection popup tied to app sessions will not be shown if the values provided are not positive.
     */
    fun canShowInAppPopupTiedToSessions(
        emailCollectionAppSessions: Long,
        sessions: Long,
        isPremiumUser: Boolean,
    ): Boolean {
        // With emailCollectionAppSessions 3, sessions 3, 6 and 9 pass and 4 fails. A second call
        // with sessions 6 fails because 6 is already recorded. The > 0 tests run before %, so a
        // divisor of 0 never reaches the modulo.
        return if (!isPremiumUser
            && !isEmailSubmitted
            && !isDoNotShowAgain(MM_EmailCollectionUiType.IN_APP)
            && inAppPopupLastDisplayedSession != sessions // skip the session that already showed the In-App popup
            && emailCollectionAppSessions > 0
            && sessions > 0
            && sessions % emailCollectionAppSessions == 0L
        ) {
            // A passing check also records the session, so this call is not side-effect free.
            this.inAppPopupLastDisplayedSession = sessions
            true
        } else {
            false
        }
    }

    fun canShowInAppPopupTiedToDiscount(isPremiumUser: Boolean): Boolean {
        return !isPremiumUser
                && !isEmailSubmitted
                && !isDoNotShowAgain(MM_EmailCollectionUiType.PRE_DISCOUNT)
    }

    fun showOnboardingPopup(activity: FragmentActivity, config: MM_EmailCollectionConfig) {
        DialogFragmentUtils.showDialog(
            activity,
            EmailCollectionDialogFragment.newInstanceOnboarding(config)
        )
    }

    fun showInAppPopup(activity: FragmentActivity, config: MM_EmailCollectionConfig) {
        DialogFragmentUtils.showDialog(
            activity,
            EmailCollectionDialogFragment.newInstanceInAppPopup(config)
        )
    }

    fun showPreDiscountPopup(activity: FragmentActivity, config: MM_EmailCollectionConfig) {
        DialogFragmentUtils.showDialog(
            activity,
            EmailCollectionDialogFragment.newInstancePreDiscount(config)
        )
    }

    @Synchronized
    fun registerEventsListener(listener: EventsListener) {
        // The listener is only added once the main looper runs this task, so events posted earlier
        // on the same Handler do not reach it.
        mainThread.post {
            listeners.add(listener)
        }
    }

    @Synchronized
    fun unregisterEventsListener(listener: EventsListener) {
        mainThread.post {
            listeners.remove(listener)
        }
    }

    @Synchronized
    internal fun emitEvent(event: (EventsListener) -> Unit) {
        // Callbacks run on the main thread. A listener that unregisters inside a callback only
        // posts a removal, which runs after this loop.
        mainThread.post {
            listeners.forEach {
                event.invoke(it)
            }
        }
    }

    interface EventsListener {
        /**
         * viaDiscountOffer defaults to false for callers that omit it.
         */
        fun onEmailSubmitted(email: String, optedInToPersonalization: Boolean, viaDiscountOffer: Boolean = false)
        fun onClosed()
    }
}
