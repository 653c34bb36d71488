/*
 * Builds named analytics events and their parameter bundles, then hands them to
 * AnalyticsProvider.trackTrumpetEvent, always from inside the callback given to
 * ensureAnalyticsConsent. Whether and when anything is sent is therefore decided by the provider's
 * consent handling; the wrapper holds no state beyond the provider and the host App. Events about
 * a promo start from the private params helper, which holds the content id, content type, target
 * and source package names. They then add placement, page type, scroll depth or seconds as
 * strings. Events without a promo build a small bundle of placement and, in most cases, source
 * app.
 */
package com.torverel.trumpet.analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import com.torverel.trumpet.model.App
import com.torverel.trumpet.model.Promo
import com.torverel.trumpet.ui.LayoutType

/**
 * app supplies the source_app package name; every event except trackCarouselTitleClick carries it,
 * either directly or through params.
 */
class AnalyticsWrapper(
    private val analyticsProvider: AnalyticsProvider,
    private val app: App,
) {
    fun trackCarouselTitleClick(placement: String) {
        // The event is built and sent only when the provider runs this callback; if consent is
        // never given, the click goes untracked. Every method below follows the same pattern.
        analyticsProvider.ensureAnalyticsConsent {
            analyticsProvider.trackTrumpetEvent(
                event = "trumpet_title_carousel",
                params = bundleOf(
                    MM_AnalyticsParams.PLACEMENT to placement,
                )
            )
        }
    }

    /**
     * Carousel and newsfeed impressions send the same two keys, placement and source_app, and
     * differ only in event name.
     */
    fun trackCarouselImpression(placement: String) {
        analyticsProvider.ensureAnalyticsConsent {
            analyticsProvider.trackTrumpetEvent(
                event = "trumpet_impression_carousel",
                params = bundleOf(
                    MM_AnalyticsParams.PLACEMENT to placement,
                    MM_AnalyticsParams.SOURCE_APP to app.packageName,
                )
            )
        }
    }

    fun trackNewsfeedImpression(placement: String) {
        analyticsProvider.ensureAnalyticsConsent {
            analyticsProvider.trackTrumpetEvent(
                event = "trumpet_impression_newsfeed",
                params = bundleOf(
                    MM_AnalyticsParams.PLACEMENT to placement,
                    MM_AnalyticsParams.SOURCE_APP to app.packageName,
                )
            )
        }
    }

    /**
     * Same as the two impressions above plus page_type, taken from layoutType.value.
     */
    fun trackImpression(placement: String, layoutType: LayoutType) {
        analyticsProvider.ensureAnalyticsConsent {
            analyticsProvider.trackTrumpetEvent(
                event = "trumpet_impression_all",
                params = bundleOf(
                    MM_AnalyticsParams.PLACEMENT to placement,
                    MM_AnalyticsParams.PAGE_TYPE to layoutType.value,
                    MM_AnalyticsParams.SOURCE_APP to app.packageName,
                )
            )
        }
    }

    fun trackThumbnailImpressionCarousel(promo: Promo, scrollDepth: Int, placement: String) {
        analyticsProvider.ensureAnalyticsConsent {
            analyticsProvider.trackTrumpetEvent(
                event = "trumpet_thumbnail_impression_carousel",
                params = params(promo)
                    .apply {
                        // Scroll depth is sent as text, e.g. 4 becomes "4", as are seconds in the
                        // events further down.
                        putString(MM_AnalyticsParams.SCROLL_DEPTH, scrollDepth.toString())
                        putString(MM_AnalyticsParams.PLACEMENT, placement)
                    }
            )
        }
    }

    fun trackThumbnailImpressionNewsfeed(promo: Promo, scrollDepth: Int) {
        analyticsProvider.ensureAnalyticsConsent {
            analyticsProvider.trackTrumpetEvent(
                event = "trumpet_thumbnail_impression_newsfeed",
                params = params(promo)
                    .apply {
                        // The newsfeed variant records scroll depth but no placement.
                        putString(MM_AnalyticsParams.SCROLL_DEPTH, scrollDepth.toString())
                    }
            )
        }
    }

    fun trackThumbnailImpressionAll(promo: Promo, layoutType: LayoutType, placement: String) {
        analyticsProvider.ensureAnalyticsConsent {
            analyticsProvider.trackTrumpetEvent(
                event = "trumpet_thumbnail_impression_all",
                params = params(promo)
                    .apply {
                        putString(MM_AnalyticsParams.PAGE_TYPE, layoutType.value)
                        putString(MM_AnalyticsParams.PLACEMENT, placement)
                    }
            )
        }
    }

    /**
     * Carries exactly the keys of trackThumbnailImpressionAll; only the event name tells the two
     * apart.
     */
    fun trackThumbnailCTA(promo: Promo, layoutType: LayoutType, placement: String) {
        analyticsProvider.ensureAnalyticsConsent {
            analyticsProvider.trackTrumpetEvent(
                event = "trumpet_thumbnail_cta_get",
                params = params(promo)
                    .apply {
                        putString(MM_AnalyticsParams.PAGE_TYPE, layoutType.value)
                        putString(MM_AnalyticsParams.PLACEMENT, placement)
                    }
            )
        }
    }

    /**
     * The carousel, newsfeed and deep-link expanded impressions send only the promo keys from
     * params; the surface is encoded solely in the event name.
     */
    fun trackExpandedImpressionCarousel(promo: Promo) {
        analyticsProvider.ensureAnalyticsConsent {
            analyticsProvider.trackTrumpetEvent(
                event = "trumpet_expanded_impression_carousel",
                params = params(promo)
            )
        }
    }

    fun trackExpandedImpressionNewsfeed(promo: Promo) {
        analyticsProvider.ensureAnalyticsConsent {
            analyticsProvider.trackTrumpetEvent(
                event = "trumpet_expanded_impression_newsfeed",
                params = params(promo)
            )
        }
    }

    fun trackExpandedImpressionDeepLink(promo: Promo) {
        analyticsProvider.ensureAnalyticsConsent {
            analyticsProvider.trackTrumpetEvent(
                event = "trumpet_expanded_impression_deeplink",
                params = params(promo)
            )
        }
    }

    fun trackExpandedImpressionAll(promo: Promo, layoutType: LayoutType?, placement: String) {
        analyticsProvider.ensureAnalyticsConsent {
            analyticsProvider.trackTrumpetEvent(
                event = "trumpet_expanded_impression_all",
                params = params(promo)
                    .apply {
                        // putString returns Unit, which is non-null, so the elvis branch runs only
                        // when layoutType is null; e.g. a null layout with placement "feed" sends
                        // page_type "deeplink" and placement "feed".
                        layoutType?.let {
                            putString(MM_AnalyticsParams.PAGE_TYPE, it.value)
                        } ?: putString(MM_AnalyticsParams.PAGE_TYPE, "deeplink")
                        putString(MM_AnalyticsParams.PLACEMENT, placement)
                    }
            )
        }
    }

    /**
     * trackExpandedCTA and trackExpandedClose send identical keys, scroll depth and seconds spent
     * on top of the promo keys; the event name alone separates them.
     */
    fun trackExpandedCTA(promo: Promo, seconds: Int, scrollDepth: Int) {
        analyticsProvider.ensureAnalyticsConsent {
            analyticsProvider.trackTrumpetEvent(
                event = "trumpet_expanded_cta",
                params = params(promo)
                    .apply {
                        putString(MM_AnalyticsParams.SCROLL_DEPTH, scrollDepth.toString())
                        putString(MM_AnalyticsParams.SECONDS_SPENT, seconds.toString())
                    }
            )
        }
    }

    fun trackExpandedClose(promo: Promo, seconds: Int, scrollDepth: Int) {
        analyticsProvider.ensureAnalyticsConsent {
            analyticsProvider.trackTrumpetEvent(
                event = "trumpet_expanded_close",
                params = params(promo)
                    .apply {
                        putString(MM_AnalyticsParams.SCROLL_DEPTH, scrollDepth.toString())
                        putString(MM_AnalyticsParams.SECONDS_SPENT, seconds.toString())
                    }
            )
        }
    }

    /**
     * Collapse and expand events share the placement-plus-source bundle of the carousel
     * impression.
     */
    fun trackCarouselCollapsed(placement: String) {
        analyticsProvider.ensureAnalyticsConsent {
            analyticsProvider.trackTrumpetEvent(
                event = "trumpet_carousel_collapsed",
                params = bundleOf(
                    MM_AnalyticsParams.PLACEMENT to placement,
                    MM_AnalyticsParams.SOURCE_APP to app.packageName,
                )
            )
        }
    }

    fun trackCarouselExpanded(placement: String) {
        analyticsProvider.ensureAnalyticsConsent {
            analyticsProvider.trackTrumpetEvent(
                event = "trumpet_carousel_expanded",
                params = bundleOf(
                    MM_AnalyticsParams.PLACEMENT to placement,
                    MM_AnalyticsParams.SOURCE_APP to app.packageName,
                )
            )
        }
    }

    fun trackCTAAll(promo: Promo, layoutType: LayoutType?, placement: String, seconds: Int? = null, scrollDepth: Int? = null) {
        analyticsProvider.ensureAnalyticsConsent {
            analyticsProvider.trackTrumpetEvent(
                event = "trumpet_cta_all",
                params = params(promo)
                    .apply {
                        // Page type falls back to "deeplink" exactly as in
                        // trackExpandedImpressionAll.
                        layoutType?.let {
                            putString(MM_AnalyticsParams.PAGE_TYPE, it.value)
                        } ?: putString(MM_AnalyticsParams.PAGE_TYPE, "deeplink")
                        putString(MM_AnalyticsParams.PLACEMENT, placement)
                        // Seconds and scroll depth default to null and are added only when passed;
                        // e.g. seconds = 12 with no scrollDepth adds seconds_spent "12" and no
                        // scroll_depth key.
                        seconds?.let {
                            putString(MM_AnalyticsParams.SECONDS_SPENT, it.toString())
                        }
                        scrollDepth?.let {
                            putString(MM_AnalyticsParams.SCROLL_DEPTH, it.toString())
                        }
                    }
            )
        }
    }

    /**
     * Each call returns a new Bundle, so the callers' apply blocks never leak keys between events.
     * The content type name is lowercased, and source_app is included here, which is why promo
     * events need not add it.
     */
    private fun params(promo: Promo): Bundle =
        bundleOf(
            MM_AnalyticsParams.CONTENT_ID to promo.id,
            MM_AnalyticsParams.CONTENT_TYPE to promo.contentType.name.lowercase(),
            MM_AnalyticsParams.TARGET_APP to promo.targetAppAndroid.packageName,
            MM_AnalyticsParams.SOURCE_APP to app.packageName,
        )
}
