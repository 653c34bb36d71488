/*
 * Covers the ways in from the login menu reached with StartSteps.toLoginMenu: email login
 * including a wrong password, guest, Google and Facebook sign-in, and a password reset.
 * Third-party sign-in goes through host.outside(), which gives the intent the app sent out, and
 * host.answer(), which returns a result to the app. Each path ends at home through StartSteps.home
 * and is checked through CredentialsStore and the logged user.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.service.helpers.CredentialsStore;
import com.dordalin.android.lib.nutritionapp.service.helpers.CredentialsStore.AuthType;
import com.dordalin.android.lib.nutritionapp.ui.activity.StartSteps;
import com.dordalin.host.AppHost;
import com.facebook.android.Facebook;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {

	@Test
	public void logInWithEmailShowsTheServersErrorForAWrongPassword() {
		try (AppHost host = AppHost.start()) {
			// The account is created first, so the login fails on the password and not on an
			// unknown user.
			StartSteps.account(host, "bob@example.com", "secret1");
			StartSteps.toLoginMenu(host).tap("registration_button_login_email")
					.type("registration_login_email_edit_text", "bob@example.com")
					.type("registration_login_password_edit_text", "wrong-1")
					.tap("registration_login_button_ok");
			// The server's error is shown under the password, and no auth type is stored after the
			// failed attempt.
			assertEquals("The email or password is not correct", ((TextView) host.find("password_input_error")).getText().toString());
			assertNull(CredentialsStore.getAuthType());

			// Only the password is retyped; the email field keeps its earlier value.
			host.type("registration_login_password_edit_text", "secret1").tap("registration_login_button_ok");
			StartSteps.home(host);
			assertEquals("bob@example.com", DordalinApp.getApp().getLoggedUser().getEmail());
		}
	}

	@Test
	public void continuesAsAGuest() {
		try (AppHost host = AppHost.start()) {
			// "Sign up later?": Later goes on without an account
			StartSteps.toLoginMenu(host).tap("registration_button_login_guest").tap("cancel_button");
			StartSteps.home(host);
			assertEquals(AuthType.eGuest, CredentialsStore.getAuthType());
			// A guest still has a user object, but it is not registered.
			assertFalse(DordalinApp.getApp().getLoggedUser().isRegistered());
		}
	}

	@Test
	public void logsInWithGoogle() {
		try (AppHost host = AppHost.start()) {
			StartSteps.toLoginMenu(host).tap("registration_button_login_google");
			// The app must hand off with the sign-in action. The answer returns an OK result
			// carrying an email extra, as a finished sign-in would.
			assertEquals(GoogleSignInApi.ACTION_SIGN_IN, host.outside().getAction());
			host.answer(Activity.RESULT_OK, new Intent().putExtra(GoogleSignInApi.EXTRA_EMAIL, "gina@example.com"));
			StartSteps.home(host);
			assertEquals(AuthType.eGoogle, CredentialsStore.getAuthType());
			assertEquals("gina@example.com", DordalinApp.getApp().getLoggedUser().getEmail());
		}
	}

	@Test
	public void logsInWithFacebook() {
		try (AppHost host = AppHost.start()) {
			StartSteps.toLoginMenu(host).tap("registration_button_login_facebook");
			assertEquals(Facebook.ACTION_AUTHORIZE, host.outside().getAction());
			// The Facebook result carries only an id and no email, so the check is registration
			// state rather than the address.
			host.answer(Activity.RESULT_OK, new Intent().putExtra(Facebook.EXTRA_ID, "fb-77"));
			StartSteps.home(host);
			assertEquals(AuthType.eFacebook, CredentialsStore.getAuthType());
			assertTrue(DordalinApp.getApp().getLoggedUser().isRegistered());
		}
	}

	@Test
	public void resetsThePasswordAndLogsInWithTheMailedOne() {
		try (AppHost host = AppHost.start()) {
			StartSteps.account(host, "cleo@example.com", "secret1");
			StartSteps.toLoginMenu(host).tap("registration_button_login_email")
					.type("registration_login_email_edit_text", "cleo@example.com")
					.tap("registration_login_forgot_password")
					.tap("registration_reset_password_button_ok");
			// The reset screen echoes the address the new password was sent to.
			assertEquals("cleo@example.com", ((TextView) host.find("email")).getText().toString());
			host.tap("ok_button");

			List<String> outbox = host.server().getOutbox();
			// (?s) lets .* cross line breaks, so the whole mail collapses to the token after the
			// phrase. For example, "Hi\nYour new password is abc123\nBye" becomes "abc123". If the
			// phrase is missing, the mail stays unchanged and the login fails.
			String password = outbox.get(outbox.size() - 1).replaceAll("(?s).*Your new password is (\\S+).*", "$1");
			host.type("registration_login_password_edit_text", password).tap("registration_login_button_ok");
			StartSteps.home(host);
			assertEquals("cleo@example.com", DordalinApp.getApp().getLoggedUser().getEmail());
		}
	}
}
