/*
 * Two helpers for Context and String. One walks a chain of context wrappers down to the Activity
 * beneath it. The other turns token-marked text into a spannable copy, with styles on the marked
 * ranges.
 */
package io.torverel.email.collection.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.CharacterStyle

/**
 * Unwraps context wrappers until an Activity is found; null when there is none.
 */
internal fun Context.toActivity(): Activity? {
    var context: Context? = this
    // Activity is itself a ContextWrapper, so the check inside the loop catches it. A base context
    // that is not a wrapper ends the walk with null.
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}

/**
 * For each token, the text between each pair of that token gets the token's spans, and the tokens
 * are removed. For example, "Read [t]the terms[t]." with token "[t]" gives "Read the terms." with
 * "the terms" spanned. A token without its closing pair is left as it is.
 */
internal fun String.setMultiSpansBetweenTokens(tokens: Array<String>, spans: Array<Array<CharacterStyle>>): CharSequence {
    val builder = SpannableStringBuilder(this)
    tokens.forEachIndexed { index, token ->
        while (true) {
            val start = builder.indexOf(token)
            if (start < 0) break
            val end = builder.indexOf(token, start + token.length)
            if (end < 0) break
            // The closing token is deleted first so that start stays valid. In the example, start
            // 5 and end 17 leave the span at 5 to 14.
            builder.delete(end, end + token.length)
            builder.delete(start, start + token.length)
            for (span in spans[index]) {
                // Each span object can mark one range only, so later pairs get a copy.
                builder.setSpan(CharacterStyle.wrap(span), start, end - token.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
    return builder
}
