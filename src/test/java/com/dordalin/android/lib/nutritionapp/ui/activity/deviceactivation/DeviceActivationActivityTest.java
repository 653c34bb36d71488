/*
 * A device the server marks for activation cannot log in until the right code is entered. The test
 * checks that backing out leaves no user logged in, that a wrong code keeps the activation screen,
 * and that the pending activation survives a restart. The account is created first with the
 * device's id, since requireActivation needs it before the login.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.deviceactivation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.service.helpers.CredentialsStore;
import com.dordalin.android.lib.nutritionapp.ui.activity.StartSteps;
import com.dordalin.android.lib.nutritionapp.ui.activity.home.HomeActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.registration.RegistrationActivity;
import com.dordalin.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceActivationActivityTest {

	@Test
	public void aDeviceToActivateLogsInOnlyWithItsCodeAndBackIsNoActivation() {
		try (AppHost host = AppHost.start()) {
			StartSteps.account(host, "ida@example.com", "secret1");
			// The server will ask this device, identified by CredentialsStore's id, for code 4711
			// before letting it log in.
			host.server().requireActivation(CredentialsStore.getDeviceId(), "4711");
			StartSteps.toLoginMenu(host).tap("registration_button_login_email")
					.type("registration_login_email_edit_text", "ida@example.com")
					.type("registration_login_password_edit_text", "secret1")
					.tap("registration_login_button_ok");
			assertEquals(DeviceActivationActivity.class, host.current().getClass());

			host.back();
			assertEquals(RegistrationActivity.class, host.current().getClass());
			assertNull(DordalinApp.getApp().getLoggedUser());

			// Back on the registration screen the form still holds the email and password, so OK
			// goes straight to activation again.
			host.tap("registration_login_button_ok").type("activation_token", "1234").tap("button_activate");
			assertEquals(DeviceActivationActivity.class, host.current().getClass());
			// After a restart and the splash, the app reopens on the activation screen rather than
			// home.
			host.restart().idle(StartSteps.SPLASH_MS);
			assertEquals(DeviceActivationActivity.class, host.current().getClass());
			host.type("activation_token", "4711").tap("button_activate");
			assertEquals(HomeActivity.class, host.current().getClass());
			assertEquals("ida@example.com", DordalinApp.getApp().getLoggedUser().getEmail());
		}
	}
}
