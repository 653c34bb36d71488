/*
 * Counts food tracking and scanning actions in CredentialsStore and asks the Play in-app review
 * API for a review once their combined total reaches the remote-config threshold. Each public
 * entry point bumps its own counter, reads the other counter and hands both to maybeRequestRating.
 * When the threshold is met, maybeRequestRating resets both counters before it requests the review
 * flow.
 */
package com.dordalin.android.lib.nutritionapp.rating

import com.dordalin.android.lib.common.util.config.RemoteConfig
import com.dordalin.android.lib.nutritionapp.DordalinApp
import com.dordalin.android.lib.nutritionapp.service.helpers.CredentialsStore
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinSubscriberActivity
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import kotlin.jvm.JvmStatic

@Suppress("unused")
object AppRatingHelper {

    private const val TAG = "AppRatingHelper"

    @JvmStatic
    fun foodTracked(activity: DordalinSubscriberActivity) {
        // The new count is stored before the check; if the threshold is met, both counters go back
        // to zero right after.
        val metricFoodTrackedCount = CredentialsStore.getRatingMetricFoodTrackedCount() + 1
        CredentialsStore.setRatingMetricFoodTrackedCount(metricFoodTrackedCount)

        val metricFoodScannedCount = CredentialsStore.getRatingMetricFoodScannedCount()

        maybeRequestRating(activity, metricFoodTrackedCount, metricFoodScannedCount)
    }

    @JvmStatic
    fun foodScanned(activity: DordalinSubscriberActivity) {
        val metricFoodScannedCount = CredentialsStore.getRatingMetricFoodScannedCount() + 1
        CredentialsStore.setRatingMetricFoodScannedCount(metricFoodScannedCount)

        val metricFoodTrackedCount = CredentialsStore.getRatingMetricFoodTrackedCount()

        maybeRequestRating(activity, metricFoodTrackedCount, metricFoodScannedCount)
    }

    private fun maybeRequestRating(activity: DordalinSubscriberActivity, metricFoodTrackedCount: Int, metricFoodScannedCount: Int) {
        val reviewPromptTriggerFrequency = RemoteConfig.getReviewPromptTriggerFrequency()
        // For example, with a frequency of 5, three tracked and two scanned foods trigger the
        // prompt on the fifth action; a frequency of zero or less passes on every action.
        if (metricFoodTrackedCount + metricFoodScannedCount >= reviewPromptTriggerFrequency) {
            DordalinApp.debugLog(TAG, "maybeRequestRating: conditions passed > request review")
            // Reset even when the review flow later fails, so the next prompt needs another full
            // run of actions.
            CredentialsStore.setRatingMetricFoodTrackedCount(0)
            CredentialsStore.setRatingMetricFoodScannedCount(0)

            val manager = ReviewManagerFactory.create(activity)
            val request = manager.requestReviewFlow()
            // The listener runs asynchronously; if the request fails, no review is shown and
            // nothing is retried.
            request.addOnCompleteListener { task: Task<ReviewInfo> ->
                if (task.isSuccessful) {
                    val reviewInfo = task.result
                    manager.launchReviewFlow(activity, reviewInfo)
                }
            }
        } else {
            DordalinApp.debugLog(TAG, "maybeRequestRating: doesn't meet conditions: metricFoodTrackedCount: $metricFoodTrackedCount, metricFoodScannedCount: $metricFoodScannedCount, threshold: $reviewPromptTriggerFrequency")
        }
    }

}
