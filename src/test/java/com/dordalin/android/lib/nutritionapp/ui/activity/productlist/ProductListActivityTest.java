package com.dordalin.android.lib.nutritionapp.ui.activity.productlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;



import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.activity.ProductSteps;
import com.dordalin.android.lib.nutritionapp.ui.activity.StartSteps;
import com.dordalin.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductListActivityTest {

	@Test
	public void viewedAndLikedProductsAreListedAndTheHistoryClears() {
		try (AppHost host = ProductSteps.signIn(AppHost.start())) {
			ProductSteps.search(host, "greek yogurt");
			ProductSteps.tapText(host, "Plain Greek Yogurt");
			host.tap("vote_positive_button");
			host.back().back();
			ProductSteps.search(host, "orange juice");
			ProductSteps.tapText(host, "Orange Juice No Pulp");
			host.back().back();

			StartSteps.sideMenu(host, R.id.main_side_menu_likes);
			assertEquals(ProductListActivity.class, host.current().getClass());
			assertTrue(host.screenText().contains("Plain Greek Yogurt"));
			assertFalse(host.screenText().contains("Orange Juice"));

			StartSteps.sideMenu(host, R.id.main_side_menu_history);
			assertTrue(host.screenText().contains("Orange Juice No Pulp"));
			ProductSteps.barItem(host, R.string.history_button_clear).tap("ok_button");
			assertTrue(host.screenText().contains(host.app().getString(R.string.history_no_items)));
			assertFalse(host.screenText().contains("Orange Juice"));
		}
	}
}
