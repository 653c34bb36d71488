/*
 * Chains to whatever default handler was set when this object was constructed, so it must be
 * created before it is installed as the new default.
 */
package io.torverel.app.review.util

import android.content.Context
import io.torverel.app.review.MM_AppReviewHelper

/**
 * Marks the session in which the app crashed, so no review is asked for in the next one, then
 * hands the crash to the handler that was installed before.
 */
class MM_AppReviewsCrashHandler(context: Context) : Thread.UncaughtExceptionHandler {

    /**
     * Holds the application context, so keeping it for the life of the process keeps no activity
     * alive.
     */
    private val context = context.applicationContext
    private val previousHandler = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        MM_AppReviewHelper.onAppCrashed(context)
        previousHandler?.uncaughtException(thread, throwable)
    }
}
