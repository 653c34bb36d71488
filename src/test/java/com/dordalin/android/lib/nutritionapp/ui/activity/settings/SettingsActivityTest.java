/*
 * Each test signs in a returning user and opens settings from the side menu through settings,
 * which asserts that SettingsActivity is showing. The tests then edit the nickname, change the
 * password and email, read the profile preferences, and log out.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.service.helpers.CredentialsStore;
import com.dordalin.android.lib.nutritionapp.ui.activity.StartSteps;
import com.dordalin.android.lib.nutritionapp.ui.activity.onboard.OnboardActivity;
import com.dordalin.host.AppHost;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	/**
	 * The same host is returned, so the call can open a try-with-resources block.
	 */
	private static AppHost settings(AppHost host, String email) {
		StartSteps.returningUser(host, email, "secret1");
		host.menu("main_side_menu_settings");
		assertEquals(SettingsActivity.class, host.current().getClass());
		return host;
	}

	@Test
	public void editsTheNicknameThatTheServersCheckAccepts() {
		try (AppHost host = settings(AppHost.start(), "dan@example.com")) {
			TextInputLayout nick = host.find("settings_nick_layout");
			// enter submits the field. A nickname that is too short comes back as the layout's
			// error, and String.valueOf turns a missing error into "null" so the failure message
			// stays readable.
			host.type("settings_nick_layout", "x!").enter("settings_nick_layout");
			assertEquals("A nickname has 3 to 20 characters", String.valueOf(nick.getError()));

			// An accepted nickname must show in three places: the logged user, the edit field and
			// the nick view.
			host.type("settings_nick_layout", "dan_the_cook").enter("settings_nick_layout");
			assertEquals("dan_the_cook", DordalinApp.getApp().getLoggedUser().getNick());
			assertEquals("dan_the_cook", nick.getEditText().getText().toString());
			assertEquals("dan_the_cook", ((TextView) host.find("nick")).getText().toString());
		}
	}

	@Test
	public void changesThePasswordAndTheEmailAddress() {
		try (AppHost host = settings(AppHost.start(), "eve@example.com")) {
			((TextInputLayout) host.find("settings_password_layout")).getEditText().performClick();
			host.settle();
			host.type("password_current_layout", "secret1");
			host.type("password_new_layout", "secret2");
			host.type("password_again_layout", "secret2");
			host.tap("ok_button");

			((TextInputLayout) host.find("settings_email_layout")).getEditText().performClick();
			host.settle();
			host.type("new_email_layout", "eve@example.org");
			// The email change is confirmed with the new password, so it only works after the
			// password change above.
			host.type("password_layout", "secret2");
			host.tap("ok_button");

			assertEquals("eve@example.org", ((TextInputLayout) host.find("settings_email_layout")).getEditText().getText().toString());
			assertEquals("eve@example.org", CredentialsStore.getUserName());
			// Both changes must reach the stored credentials, not only the screen.
			assertEquals("secret2", CredentialsStore.getPassword());
		}
	}

	@Test
	public void theProfileShowsEachPreferenceWithTheServersDescription() {
		try (AppHost host = settings(AppHost.start(), "gil@example.com")) {
			assertTrue(host.texts().contains("[pref_name] Height (inches)"));
			assertTrue(host.texts().contains("[pref_description] Your height in inches."));
		}
	}

	@Test
	public void logsOutBackToOnboarding() {
		try (AppHost host = settings(AppHost.start(), "fay@example.com")) {
			// ok_button confirms the logout, which returns to onboarding and clears the stored
			// auth type.
			host.tap("log_in_out_button").tap("ok_button");
			assertEquals(OnboardActivity.class, host.current().getClass());
			assertNull(CredentialsStore.getAuthType());
		}
	}
}
