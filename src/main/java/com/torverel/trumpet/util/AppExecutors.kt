/*
 * Two process-wide executors, one for background work and one for work on the main thread.
 */
package com.torverel.trumpet.util

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

internal object AppExecutors {
    /**
     * A single thread, so tasks run one at a time in the order they were submitted.
     */
    val ioExecutor: Executor = Executors.newSingleThreadExecutor()

    val mainThreadExecutor: Executor = object : Executor {
        private val handler = Handler(Looper.getMainLooper())
        override fun execute(command: Runnable) {
            handler.post(command)
        }
    }
}
