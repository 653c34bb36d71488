/*
 * Saves a journal meal as a named list through the category header, then reuses and edits that
 * list. savedMeal leaves a breakfast muffin saved as "Morning". One test adds the meal to the
 * previous day as lunch; the other opens the saved list, adds a product, deletes the muffin, and
 * deletes the list.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.journal;

import static com.dordalin.android.lib.nutritionapp.ui.activity.journal.JournalSteps.add;
import static com.dordalin.android.lib.nutritionapp.ui.activity.journal.JournalSteps.entries;
import static com.dordalin.android.lib.nutritionapp.ui.activity.journal.JournalSteps.journal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dordalin.android.lib.common.data.ItemListItem;
import com.dordalin.android.lib.nutritionapp.ui.activity.home.HomeActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.itemlist.ItemListActivity;
import com.dordalin.host.AppHost;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A meal of the journal is saved as a list, added again on another day, and the saved list is
 * opened and changed.
 */
@RunWith(RobolectricTestRunner.class)
public class JournalMealsTest {

	/** Logs a breakfast muffin and saves breakfast as the meal "Morning". */
	private static AppHost savedMeal(AppHost host) {
		add(host, "quick_calories_button").type("food_name", "Muffin").type("total_calories", "250").tap("done_button").idle(1500);
		// The breakfast header's action button asks for a list name and saves that category's
		// entries under it.
		host.tap("header_action_button").type("list_name", "Morning").tap("ok_button").idle(500);
		host.findText("Morning saved to your meals");
		return host.back().idle(300);
	}

	@Test
	public void aSavedMealIsAddedToAnotherDay() {
		try (AppHost host = savedMeal(journal(AppHost.start(), false))) {
			host.tap("left_arrow").idle(1200);
			add(host, "food_button");
			host.tapText("My meals");
			host.tapText("Morning");
			((Spinner) host.find("meal_selection")).setSelection(1);
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			host.idle(1500).back().idle(300);

			List<ItemListItem> entries = entries(host);
			// Two entries are found: the copy on the previous day, filed as lunch, and today's
			// original breakfast. The copy comes first and has the earlier timestamp.
			assertEquals(2, entries.size());
			assertEquals("lunch", entries.get(0).getMetadata().getValue("meal-type"));
			assertTrue(entries.get(0).getTimestamp().before(entries.get(1).getTimestamp()));
			host.findText("LUNCH (250 cal)");
		}
	}

	@Test
	public void aSavedListIsOpenedAndChanged() {
		try (AppHost host = savedMeal(journal(AppHost.start(), false))) {
			add(host, "food_button");
			host.tapText("My meals");
			host.tap("view_button").idle(500);
			assertEquals(ItemListActivity.class, host.current().getClass());
			// The view button opens the saved list in ItemListActivity, with its name shown.
			assertEquals("Morning", ((TextView) host.find("list_name")).getText().toString());

			host.tap("add_button").idle(500).type("search_text", "oatmeal");
			host.enter("search_text");
			host.idle(300).tapText("Greenhollow Steel Cut Oatmeal");
			// back from the results, then from the add panel
			host.tap("ok_button").idle(1500).back().back().idle(500);
			host.findText("Greenhollow Steel Cut Oatmeal");

			// Deleting an item from the list works from its long-press menu, as journal entries
			// do.
			host.hold("Muffin").tapText("Delete").idle(500);
			assertFalse(host.screenText().contains("Muffin"));

			// After the list is deleted and confirmed, the app returns home, which now shows no
			// saved meals.
			host.tap("bb_delete_list_button").tap("ok_button").idle(500);
			assertEquals(HomeActivity.class, host.current().getClass());
			host.findText("No saved meals yet");
		}
	}
}
