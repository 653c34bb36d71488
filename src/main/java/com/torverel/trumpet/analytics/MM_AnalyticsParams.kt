/*
 * Holds the Bundle key names AnalyticsWrapper uses; changing a value changes the keys every event
 * hands to trackTrumpetEvent.
 */
package com.torverel.trumpet.analytics

object MM_AnalyticsParams {

    const val PLACEMENT = "placement"

    const val PAGE_TYPE = "page_type"

    const val CONTENT_ID = "content_id"

    const val CONTENT_TYPE= "content_type"

    const val TARGET_APP = "target_app"

    const val SOURCE_APP = "source_app"

    const val SCROLL_DEPTH = "scroll_depth"

    const val SECONDS_SPENT = "seconds_spent"
}
