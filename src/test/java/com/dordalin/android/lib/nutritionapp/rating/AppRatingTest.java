/*
 * Tracks two foods through the quick-calories form and watches the review library's log for a
 * review request.
 */
package com.dordalin.android.lib.nutritionapp.rating;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.service.helpers.CredentialsStore;
import com.dordalin.android.lib.nutritionapp.ui.activity.CommunitySteps;
import com.dordalin.android.lib.nutritionapp.ui.activity.StartSteps;
import com.dordalin.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The rate-us prompt: the tenth food tracked asks Play for its review flow. Play's review library
 * logs the request; without the Play Store, as here, it shows nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRatingTest {

	@Test
	public void theTenthTrackedFoodAsksForAReview() {
		AppHost host = AppHost.start();
		try {
			// Eight foods were tracked before.
			CredentialsStore.setRatingMetricFoodTrackedCount(8);
			StartSteps.returningUser(host, "pat@example.com", "secret1");
			CommunitySteps.tab(host, R.id.navigation_tracker);

			trackFood(host);
			// The ninth food leaves the count short of ten, so no request is made; the tenth
			// triggers it.
			assertFalse(reviewRequested());
			trackFood(host);
			assertTrue(reviewRequested());
		} finally {
			// Closed in finally so that a failed assertion still releases the host.
			host.close();
		}
	}

	private static void trackFood(AppHost host) {
		// Each step waits for the UI: open add, choose quick calories, enter a name and 250
		// calories, then confirm.
		host.tap("journal_add").idle(300).tap("quick_calories_button").idle(500)
				.type("food_name", "Muffin").type("total_calories", "250").tap("done_button").idle(1500);
	}

	private static boolean reviewRequested() {
		// The test sees the request only through log messages under the PlayCore tag.
		return ShadowLog.getLogsForTag("PlayCore").stream().anyMatch(log -> log.msg.contains("requestInAppReview"));
	}
}
