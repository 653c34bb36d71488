/*
 * Checks that a returning user who signs in through StartSteps becomes the app's logged user, read
 * back from DordalinApp's process-wide state.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.splash;

import static org.junit.Assert.assertEquals;

import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.ui.activity.StartSteps;
import com.dordalin.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

	@Test
	public void aReturningUserLandsOnHomeLoggedIn() {
		try (AppHost host = AppHost.start()) {
			StartSteps.returningUser(host, "rita@example.com", "secret1");

			// The email comes from the app's shared logged-user state, which AppHost.close clears
			// through freshProcess when the try block ends.
			assertEquals("rita@example.com", DordalinApp.getApp().getLoggedUser().getEmail());
		}
	}
}
