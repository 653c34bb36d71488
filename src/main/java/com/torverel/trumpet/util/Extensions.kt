/*
 * Small view and context helpers: an inflater built from a view's context, and the activity that a
 * context wraps.
 */
package com.torverel.trumpet.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import android.view.View

internal val View.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(context)

/**
 * Unwraps context wrappers until an Activity is found; null when there is none.
 */
internal fun Context.toActivity(): Activity? {
    var context: Context? = this
    // An Activity is itself a ContextWrapper, so it is checked inside the loop before the walk
    // goes one wrapper deeper.
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}
