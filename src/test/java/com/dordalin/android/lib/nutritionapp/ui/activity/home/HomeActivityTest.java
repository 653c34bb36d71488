/*
 * Drives one signed-in free user's home screen through its side menu in a single app session. It
 * first checks that both ad banners are showing. It then opens every listed entry, checks which
 * activity ends up on top, and returns home between entries. Last, it checks that feedback leaves
 * the app through a chooser and that the server-supplied final entry loads its page in the in-app
 * web view. All steps share the one host, and try-with-resources closes it even when an assertion
 * fails.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import com.dordalin.android.lib.nutritionapp.ui.activity.StartSteps;
import com.dordalin.android.lib.nutritionapp.ui.activity.about.AboutActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.browser.BrowserActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.messages.MessagesActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.productlist.ProductListActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.relations.PeopleActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.settings.SettingsActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.store.StoreActivity;
import com.dordalin.android.lib.nutritionapp.ui.view.MainSideMenu;
import com.dordalin.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void theSideMenuOpensEachScreenItLists() {
		try (AppHost host = StartSteps.returningUser(AppHost.start(), "hal@example.com", "secret1")) {
			// a free user sees a house ad on the scanner tab and at the bottom of home
			assertTrue(host.find("double_banner").isShown());
			assertTrue(host.find("bottom_ad_banner_view").isShown());

			// Each row pairs a menu item id with the activity class expected to open. History and
			// likes both land in ProductListActivity, so the class check alone cannot tell those
			// two apart.
			Object[][] items = {
				{ "main_side_menu_messages", MessagesActivity.class },
				{ "main_side_menu_people", PeopleActivity.class },
				{ "main_side_menu_premium", StoreActivity.class },
				{ "main_side_menu_history", ProductListActivity.class },
				{ "main_side_menu_likes", ProductListActivity.class },
				{ "main_side_menu_help", BrowserActivity.class },
				{ "main_side_menu_about", AboutActivity.class },
				{ "main_side_menu_settings", SettingsActivity.class },
			};
			for (Object[] item : items) {
				host.menu((String) item[0]);
				assertEquals(item[1], host.current().getClass());
				// Settings is the one screen not left by going home, so the next menu tap, home,
				// is made from Settings' own side menu.
				if (item[1] != SettingsActivity.class) {
					StartSteps.home(host);
				}
			}
			// from another screen's menu back home
			host.menu("main_side_menu_home");
			assertEquals(HomeActivity.class, host.current().getClass());

			// feedback goes out to a mail app
			host.menu("main_side_menu_feedback").idle(500);
			assertEquals(Intent.ACTION_CHOOSER, host.outside().getAction());

			// the server's own entry comes after the app's and opens its page in the in-app browser
			Menu menu = ((MainSideMenu) host.find("side_navigation_view")).getMenu();
			// The entry is taken by position, so this holds only while the server's entry is
			// appended after every item the app defines.
			MenuItem entry = menu.getItem(menu.size() - 1);
			assertEquals("TERMS AND PRIVACY", entry.getTitle().toString());
			host.menu("TERMS AND PRIVACY");
			// The expected URL is built from the test server's base URL, so it follows whatever
			// base the host's server was started with.
			assertEquals(host.server().getBaseUrl() + "fdct/help/view/terms/", shadowOf((WebView) host.find("webview")).getLastLoadedUrl());
		}
	}
}
