/*
 * Walks the browse tree from home's link down to a category, checks the order of its products and
 * opens one. It then goes back up and checks the list above still shows its counts. The labels
 * carry counts in parentheses, such as "Cereals (3)", so they must match the server's data
 * exactly.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;

import com.dordalin.android.lib.nutritionapp.ui.activity.ProductSteps;
import com.dordalin.android.lib.nutritionapp.ui.activity.product.ProductActivity;
import com.dordalin.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowseActivityTest {

	@Test
	public void aCategoryListsItsProductsBestGradeFirst() {
		try (AppHost host = ProductSteps.signIn(AppHost.start())) {
			host.tap("browse_link");
			assertEquals(BrowseActivity.class, host.current().getClass());

			host.tapText("Breakfast (5)");
			host.tapText("Cereals (3)");
			ListView byGrade = host.find("endless_query_list");
			// getChildAt(0) is the first row on screen, so the best-graded product must be sorted
			// first.
			assertNotNull(ProductSteps.withText(byGrade.getChildAt(0), "Plain Bran Flakes"));

			host.tapText("Plain Bran Flakes");
			assertEquals(ProductActivity.class, host.current().getClass());
			// Two backs leave the product and the cereals list; browse_list2 must then show the
			// breakfast subcategories with their counts.
			host.back().back();
			assertNotNull(ProductSteps.withText(host.find("browse_list2"), "Oatmeal (2)"));
		}
	}
}
