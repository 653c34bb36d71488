/*
 * Holds two executors for the whole process, created once with the object.
 */
package com.dordalin.android.lib.common.util

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Shared executors: one for blocking work such as network calls, one that runs on the main
 * thread.
 */
object AppExecutors {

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
