/*
 * Steps that bring the app to a known start. account signs up through a direct HTTP POST to the
 * host's server, so the app itself plays no part in creating the user. returningUser relies on
 * order: the credentials and birthday must be stored before launch() for the app to start signed
 * in, and then home() dismisses whatever screens come before home. toLoginMenu is the first-run
 * path instead, with nothing stored.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dordalin.android.lib.common.util.DateTimeHelper;
import com.dordalin.android.lib.nutritionapp.service.helpers.CredentialsStore;
import com.dordalin.android.lib.nutritionapp.ui.activity.home.HomeActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.onboard.OnboardActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.registration.RegistrationActivity;
import com.dordalin.host.AppHost;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.GregorianCalendar;

/**
 * Steps the start tests share: an account on the stand-in server, a returning user, and the way
 * through onboarding to the log-in menu.
 */
public final class StartSteps {

	/**
	 * Milliseconds to idle after launch so the splash screen has passed.
	 */
	public static final long SPLASH_MS = 1600;

	private StartSteps() {
	}

	/** Signs the account up on the server, as another device would have. */
	public static void account(AppHost host, String email, String password) {
		try {
			// The path is appended straight to getBaseUrl(), so the base URL must end with a
			// slash.
			HttpURLConnection c = (HttpURLConnection) new URL(host.server().getBaseUrl() + "fdct/user/signup/").openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				// Both fields are URL-encoded, so the "@" in an email is sent as "%40" in the form
				// body.
				out.write(("username=" + URLEncoder.encode(email, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8")).getBytes(StandardCharsets.UTF_8));
			}
			// Any status other than 200 fails the test; IOException is rethrown unchecked so
			// callers declare nothing.
			assertEquals(200, c.getResponseCode());
			// Reading and closing the response stream completes the exchange with the server.
			c.getInputStream().close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A user who logged in with email on this device before (an adult, so no age gate): the app
	 * opens on the home screen (after an upgrade offer, when one is due).
	 */
	public static AppHost returningUser(AppHost host, String email, String password) {
		account(host, email, password);
		CredentialsStore.setAuthDordalin(email, password);
		// GregorianCalendar counts months from 0, so month 4 is May: the stored birthday is 1 May
		// 1980.
		CredentialsStore.setUserBirthdayCache(DateTimeHelper.formatApiDate(new GregorianCalendar(1980, 4, 1).getTime()));
		host.launch().idle(SPLASH_MS);
		home(host);
		return host;
	}

	/** First run: past the splash and the welcome of an existing user, to the log-in menu. */
	public static AppHost toLoginMenu(AppHost host) {
		host.launch().idle(SPLASH_MS);
		assertEquals(OnboardActivity.class, host.current().getClass());
		host.tap("existing_user_button");
		assertEquals(RegistrationActivity.class, host.current().getClass());
		return host;
	}

	/**
	 * After onboarding the home screen offers the store, which may be closed once its close
	 * button shows (after 3 s); going back from a screen shows home.
	 */
	public static Activity home(AppHost host) {
		// At most three rounds: each waits 3.1 s, past the 3 s before the store's close button
		// shows, then goes back. If home is still not on top after three rounds, the assertion
		// below fails.
		for (int i = 0; i < 3 && !(host.current() instanceof HomeActivity); i++) {
			host.idle(3100).back();
		}
		assertEquals(HomeActivity.class, host.current().getClass());
		return host.current();
	}
}
