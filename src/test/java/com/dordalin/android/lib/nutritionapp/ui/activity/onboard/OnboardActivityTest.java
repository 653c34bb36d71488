/*
 * Walks a first run end to end: the splash screen, the onboarding questions, email sign-up in
 * RegistrationActivity, a return to onboarding for the username, and then home. Afterwards it
 * checks the logged user, the stored auth type, and that a birthday is cached.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.onboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.service.helpers.CredentialsStore;
import com.dordalin.android.lib.nutritionapp.ui.activity.StartSteps;
import com.dordalin.android.lib.nutritionapp.ui.activity.registration.RegistrationActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.splash.StartupActivity;
import com.dordalin.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnboardActivityTest {

	@Test
	public void firstRunAnswersTheQuestionsSignsUpWithEmailAndOpensHome() {
		try (AppHost host = AppHost.start()) {
			// After launch the StartupActivity is showing; it moves on to OnboardActivity only
			// after SPLASH_MS of idle time.
			host.launch();
			assertEquals(StartupActivity.class, host.current().getClass());
			host.idle(StartSteps.SPLASH_MS);
			assertEquals(OnboardActivity.class, host.current().getClass());

			host.tap("new_user_button").tap("gender_female");
			// The birthday picker is accepted with whatever date it opens on.
			host.tap("edit_bday").tap("ok_button");
			// Height is entered as two fields, feet and inches.
			host.type("edit_height_feet", "5").type("edit_height_inch", "6").tap("continue_button");
			host.type("edit_current_weight", "170").tap("continue_button");
			host.tap("lose_weight_yes").type("edit_target_weight", "150").tap("continue_button");
			host.tap("image");
			String budget = ((TextView) host.find("daily_calories")).getText().toString();
			// The budget figure is computed by the app from the answers, so only its form is
			// checked: digits between the fixed words.
			assertTrue(budget, budget.matches("Your daily budget: \\d+ calories"));

			host.tap("continue_button");
			assertEquals(RegistrationActivity.class, host.current().getClass());
			host.tap("registration_button_signup_email")
					.type("registration_signup_email_edit_text", "ann@example.com")
					.type("registration_signup_password_edit_text", "secret1")
					.tap("continue_button")
					.tap("ok_button");

			// Sign-up hands control back to onboarding for the username step rather than going
			// straight home.
			assertEquals(OnboardActivity.class, host.current().getClass());
			host.type("username_edit_text", "annie");
			host.tap("continue_button");
			StartSteps.home(host);
			assertEquals("ann@example.com", DordalinApp.getApp().getLoggedUser().getEmail());
			assertEquals(CredentialsStore.AuthType.eEmail, CredentialsStore.getAuthType());
			// home read the birthday that onboarding saved on the server
			assertNotNull(CredentialsStore.getUserBirthdayCached());
		}
	}
}
