package com.dordalin.android.lib.nutritionapp.ui.activity.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dordalin.android.lib.nutritionapp.ui.activity.StartSteps;
import com.dordalin.android.lib.nutritionapp.ui.activity.about.AboutActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.browser.BrowserActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.messages.MessagesActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.productlist.ProductListActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.relations.PeopleActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.settings.SettingsActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.store.StoreActivity;
import com.dordalin.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void theSideMenuOpensEachScreenItLists() {
		try (AppHost host = StartSteps.returningUser(AppHost.start(), "hal@example.com", "secret1")) {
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
		}
	}
}
