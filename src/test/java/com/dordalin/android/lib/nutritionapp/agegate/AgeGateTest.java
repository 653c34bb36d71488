/*
 * Drives the app through first launch and the birthday form, then checks the lock and the
 * permission request that follow.
 */
package com.dordalin.android.lib.nutritionapp.agegate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.dordalin.android.lib.nutritionapp.service.helpers.CredentialsStore;
import com.dordalin.android.lib.nutritionapp.ui.activity.StartSteps;
import com.dordalin.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The age gate on first use: a user whose birthday the server doesn't know gives it on home. Under
 * 18 locks the app, from then on; 18 or more goes on to the consent, and after it the app asks to
 * post notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class AgeGateTest {

	/**
	 * The Intent extra that lists the permissions a permission request asks for.
	 */
	private static final String PERMISSION_NAMES = PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES;

	@Test
	public void underAgeTheAppStaysLocked() {
		try (AppHost host = firstUse(AppHost.start())) {
			birthday(host, "2015");
			assertTrue(host.find("textLocked").isShown());
			assertFalse(host.find("layoutInput").isShown());
			// outside() stays null here, whereas for an adult it holds the permission request.
			assertNull(host.outside());

			// After a relaunch, a wait past the splash and a back press, the lock still shows, so
			// it survives a restart.
			host.restart().idle(StartSteps.SPLASH_MS + 1000).back();
			assertTrue(host.find("textLocked").isShown());
			assertNull(host.outside());
		}
	}

	@Test
	public void anAdultGoesOnToConsent() {
		try (AppHost host = firstUse(AppHost.start())) {
			birthday(host, "1990");
			assertFalse(host.texts().contains("[textDescription] Please enter your date of birth."));
			// The request names POST_NOTIFICATIONS and nothing else.
			assertArrayEquals(new String[] { Manifest.permission.POST_NOTIFICATIONS }, host.outside().getStringArrayExtra(PERMISSION_NAMES));
		}
	}

	/** A user of an account without a birthday opens the app; the scanner may use the camera. */
	private static AppHost firstUse(AppHost host) {
		// The account and the stored credentials are set before launch, so the app opens already
		// logged in.
		StartSteps.account(host, "kim@example.com", "secret1");
		CredentialsStore.setAuthDordalin("kim@example.com", "secret1");
		shadowOf(host.app()).grantPermissions(Manifest.permission.CAMERA);
		// Waits a second past the splash so that the birthday prompt is on screen for the check
		// below.
		host.launch().idle(StartSteps.SPLASH_MS + 1000);
		assertTrue(host.texts().contains("[textDescription] Please enter your date of birth."));
		return host;
	}

	private static void birthday(AppHost host, String year) {
		// Month and day are fixed, so only the year decides the age. The final idle lets the
		// confirm take effect.
		host.type("editMonth", "5").type("editDay", "1").type("editYear", year).tap("buttonConfirm").idle(500);
	}
}
