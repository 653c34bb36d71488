/*
 * Searches a misspelled word and checks that the search screen shows the corrected word and its
 * results. Tapping search_text then searches the text as typed, which finds nothing and shows the
 * empty text.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dordalin.android.lib.nutritionapp.ui.activity.ProductSteps;
import com.dordalin.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Test
	public void aMisspelledSearchShowsTheSuggestionsResultsAndCanSearchAsTyped() {
		try (AppHost host = ProductSteps.signIn(AppHost.start())) {
			ProductSteps.search(host, "oatmel");

			assertEquals(SearchActivity.class, host.current().getClass());
			assertTrue(host.texts().contains("[corrected_text] oatmeal"));
			assertTrue(host.screenText().contains("Steel Cut Oatmeal"));

			host.tap("search_text");
			assertFalse(host.screenText().contains("Steel Cut Oatmeal"));
			assertTrue(host.screenText().contains("No products found."));
		}
	}
}
