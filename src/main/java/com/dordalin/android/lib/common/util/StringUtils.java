/*
 * Strips paired marker tokens from a text and styles what lay between them. Both public methods
 * copy the text into a SpannableStringBuilder, which keeps the spans the input already has, and
 * hand it to applyToken once per token. With several tokens, each later token works on text the
 * earlier ones have already stripped.
 */
package com.dordalin.android.lib.common.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;

/**
 * Styles parts of a text marked by tokens: "[bold]Buy[bold] now" with token "[bold]" and a bold
 * span gives "Buy now" with "Buy" in bold.
 */
public class StringUtils {

    /**
     * Each pair of tokens is removed and the text between them gets a copy of every style. An
     * unpaired token is left as it is.
     */
    public static CharSequence setSpanBetweenTokens(CharSequence text, String token, CharacterStyle... styles) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        applyToken(builder, token, styles);
        return builder;
    }

    /**
     * setSpanBetweenTokens for several tokens, tokens[i] taking styles[i].
     */
    public static CharSequence setMultiSpansBetweenTokens(CharSequence text, String[] tokens, CharacterStyle[][] styles) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (int i = 0; i < tokens.length; i++) {
            applyToken(builder, tokens[i], styles[i]);
        }
        return builder;
    }

    private static void applyToken(SpannableStringBuilder builder, String token, CharacterStyle[] styles) {
        // Pairs are matched left to right: the first and second occurrences form one pair, and the
        // third and fourth the next.
        int start = builder.toString().indexOf(token);
        while (start >= 0) {
            int end = builder.toString().indexOf(token, start + token.length());
            if (end < 0) {
                return;
            }
            // Remove the closing token first so the start index stays valid.
            builder.delete(end, end + token.length());
            builder.delete(start, start + token.length());
            // After both deletions, the closing token's old start has moved left by one token
            // length. For "[b]Hi[b]" with token "[b]", start is 0 and end is 5, leaving "Hi" with
            // a span from 0 to 2.
            int spanEnd = end - token.length();
            for (CharacterStyle style : styles) {
                // wrap gives each range its own span object, because one span object can cover
                // only one range of a text.
                builder.setSpan(CharacterStyle.wrap(style), start, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The search resumes at the end of the styled part, where the next pair may begin.
            start = builder.toString().indexOf(token, spanEnd);
        }
    }
}
