/*
 * A returning user opens the about screen from the side menu. The test then finds the terms and
 * privacy center entries, each compared in "[id] text" form, so both the view id and its shown
 * string must match.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dordalin.android.lib.nutritionapp.ui.activity.StartSteps;
import com.dordalin.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void opensFromTheSideMenuWithTheTermsAndThePrivacyCenter() {
		try (AppHost host = StartSteps.returningUser(AppHost.start(), "abe@example.com", "secret1")) {
			host.menu("main_side_menu_about");
			assertEquals(AboutActivity.class, host.current().getClass());
			assertTrue(host.texts().contains("[terms_and_privacy] Terms of use and privacy policy"));
			assertTrue(host.texts().contains("[privacy_center] Privacy center"));
		}
	}
}
