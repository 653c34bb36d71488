/*
 * The about screen's terms link opens the in-app browser. Robolectric's WebView shadow reports the
 * last URL given to loadUrl, so the test can read it without any page actually loading.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.dordalin.android.lib.nutritionapp.ui.activity.StartSteps;
import com.dordalin.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

	@Test
	public void opensTheTermsLinkInTheInAppBrowser() {
		try (AppHost host = StartSteps.returningUser(AppHost.start(), "bea@example.com", "secret1")) {
			host.menu("main_side_menu_about").tap("terms_and_privacy");
			assertEquals(BrowserActivity.class, host.current().getClass());
			String url = shadowOf((WebView) host.find("webview")).getLastLoadedUrl();
			// Only the prefix is compared, so any value after "app=" passes; the URL is the
			// failure message.
			assertTrue(url, url.startsWith(host.server().getBaseUrl() + "fdct/help/view/terms/?app="));
		}
	}
}
