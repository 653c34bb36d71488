/*
 * Counts toward the store prompt by signing in and tracking two foods on the tracker tab, then
 * restarts the app twice: the first restart still lands on Home and the second opens the store.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.store;

import static org.junit.Assert.assertEquals;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.activity.CommunitySteps;
import com.dordalin.android.lib.nutritionapp.ui.activity.StartSteps;
import com.dordalin.android.lib.nutritionapp.ui.activity.home.HomeActivity;
import com.dordalin.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The subscriptions engine offers the store when the app starts, once the user's sessions and
 * tracked foods add up to five.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradePromptTest {

	@Test
	public void theStoreOpensAtStartOnceSessionsAndTrackedFoodsAddUpToFive() {
		AppHost host = AppHost.start();
		try {
			StartSteps.returningUser(host, "pat@example.com", "secret1");
			CommunitySteps.tab(host, R.id.navigation_tracker);
			// Each round tracks one food through the quick calories form.
			for (int i = 0; i < 2; i++) {
				host.tap("journal_add").idle(300).tap("quick_calories_button").idle(500)
						.type("food_name", "Muffin").type("total_calories", "250").tap("done_button").idle(1500);
			}
			// SPLASH_MS lets the splash screen pass before the top screen is checked.
			host.restart().idle(StartSteps.SPLASH_MS);
			assertEquals(HomeActivity.class, host.current().getClass());

			host.restart().idle(StartSteps.SPLASH_MS);
			assertEquals(StoreActivity.class, host.current().getClass());
		} finally {
			host.close();
		}
	}
}
