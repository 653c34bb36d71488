/*
 * Views two products but likes only one, then checks two side-menu lists. Likes shows only the
 * liked product, and history shows the viewed one until it is cleared. Two backs after each
 * product leave the product screen and then the search screen before the next search.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.productlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.activity.ProductSteps;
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
			host.tapText("Plain Greek Yogurt");
			host.tap("vote_positive_button");
			host.back().back();
			ProductSteps.search(host, "orange juice");
			host.tapText("Orange Juice No Pulp");
			host.back().back();

			host.menu("main_side_menu_likes");
			assertEquals(ProductListActivity.class, host.current().getClass());
			assertTrue(host.screenText().contains("Plain Greek Yogurt"));
			// The juice was viewed but not liked, so it must be missing from likes.
			assertFalse(host.screenText().contains("Orange Juice"));

			host.menu("main_side_menu_history");
			assertTrue(host.screenText().contains("Orange Juice No Pulp"));
			// The clear button and the empty text are read from string resources, so the test
			// follows the app's wording; ok_button confirms the clear.
			host.tapText(host.app().getString(R.string.history_button_clear)).tap("ok_button");
			assertTrue(host.screenText().contains(host.app().getString(R.string.history_no_items)));
			assertFalse(host.screenText().contains("Orange Juice"));
		}
	}
}
