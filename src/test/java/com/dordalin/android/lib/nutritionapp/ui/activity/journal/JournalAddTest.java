/*
 * Each test opens a fresh free-user journal, logs one kind of entry from the add sheet, and reads
 * the only stored entry back through JournalSteps.onlyEntry. It checks both that entry's metadata
 * and the header or text the journal then shows. The calls are chained on AppHost, and the idle
 * waits after each confirm let the save finish before anything is read.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.journal;

import static com.dordalin.android.lib.nutritionapp.ui.activity.journal.JournalSteps.add;
import static com.dordalin.android.lib.nutritionapp.ui.activity.journal.JournalSteps.journal;
import static com.dordalin.android.lib.nutritionapp.ui.activity.journal.JournalSteps.onlyEntry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.Spinner;
import android.widget.TextView;

import com.dordalin.android.lib.common.data.ItemListItem;
import com.dordalin.android.lib.common.data.ListItemType;
import com.dordalin.android.lib.common.data.Product;
import com.dordalin.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Each kind of entry logged from the add sheet lands in the selected day's journal, under its
 * category.
 */
@RunWith(RobolectricTestRunner.class)
public class JournalAddTest {

	@Test
	public void aFoodFoundBySearchIsLoggedToTheChosenMealWithItsServings() {
		try (AppHost host = journal(AppHost.start(), false)) {
			// add opens the add sheet, taps the given button and returns the host, so typing into
			// the search box can follow straight away.
			add(host, "food_button").type("search_text", "oatmeal");
			host.enter("search_text");
			// The 300 ms idle lets the search results appear before the row is tapped by its text.
			host.idle(300).tapText("Greenhollow Steel Cut Oatmeal");

			host.type("ss_text", "2");
			((Spinner) host.find("meal_selection")).setSelection(2);
			// The 1500 ms idle covers the save round trip. Reading onlyEntry before it ends would
			// find no entry.
			host.tap("ok_button").idle(1500);

			ItemListItem entry = onlyEntry(host);
			assertEquals("104", ((Product) entry.getContainedItemObject()).getProductId());
			assertEquals("2", entry.getMetadata().getValue("servings-num"));
			assertEquals("dinner", entry.getMetadata().getValue("meal-type"));
			host.back().idle(500);
			// The header multiplies calories per serving by servings: 300 cal for 2 servings means
			// this product carries 150 cal per serving.
			host.findText("DINNER (300 cal)");
			// the day's summary shows once its page has loaded
			assertTrue(host.texts().contains("[summary_view] Budget 2000 Food 300 Exercise 0 Left 1700 Fat 5g Carbs 54g Protein 10g Water: 0 glasses"));
		}
	}

	@Test
	public void quickCaloriesNeedAWholeNumberAndLogOneServing() {
		try (AppHost host = journal(AppHost.start(), false)) {
			// A negative figure is not a whole number of calories, so the done button stays
			// disabled.
			add(host, "quick_calories_button").type("food_name", "Muffin").type("total_calories", "-5");
			assertFalse(host.find("done_button").isEnabled());

			host.type("total_calories", "250").tap("done_button").idle(1500);

			ItemListItem entry = onlyEntry(host);
			assertEquals(ListItemType.eFood, entry.getType());
			assertEquals("250", entry.getMetadata().getValue("calories-per-serving"));
			// Quick calories are stored as calories per serving with the servings fixed at one, so
			// 250 per serving is the whole entry.
			assertEquals("1", entry.getMetadata().getValue("servings-num"));
			host.findText("Muffin");
			host.findText("250 cal");
		}
	}

	@Test
	public void waterIsAPredefinedDrinkWithItsServings() {
		try (AppHost host = journal(AppHost.start(), false)) {
			// Water is not searched for: the entry points to the item id "water" and is filed
			// under the meal type "water".
			add(host, "water_button").type("ss_text", "3").tap("ok_button").idle(1500);

			ItemListItem entry = onlyEntry(host);
			assertEquals("water", entry.getContainedItemId());
			assertEquals("water", entry.getMetadata().getValue("meal-type"));
			assertEquals("3", entry.getMetadata().getValue("servings-num"));
			host.findText("WATER");
			host.findText("3 serving(s)");
		}
	}

	@Test
	public void anExerciseIsLoggedWithTheCaloriesItsDurationBurns() {
		try (AppHost host = journal(AppHost.start(), false)) {
			// The 500 ms idle lets the exercise choices load before the spinner is set. Position 1
			// is stored as "running".
			add(host, "exercise_button").idle(500);
			((Spinner) host.find("exercise_select")).setSelection(1);
			host.tap("exercise_duration");
			// The duration field opens a time picker. updateTime(0, 45) sets 0 hours and 45
			// minutes, which is stored as duration-minutes "45".
			TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
			picker.updateTime(0, 45);
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			host.idle(300);

			// The burned calories are worked out on screen from the chosen exercise and duration.
			// The test only needs them to be positive and to be stored unchanged.
			String calories = ((TextView) host.find("total_calories")).getText().toString();
			assertTrue(Integer.parseInt(calories) > 0);
			host.tap("done_button").idle(1500);

			ItemListItem entry = onlyEntry(host);
			assertEquals("running", entry.getMetadata().getValue("exercise-type"));
			assertEquals("45", entry.getMetadata().getValue("duration-minutes"));
			assertEquals(calories, entry.getMetadata().getValue("total-calories"));
			host.findText("EXERCISE (" + calories + " cal burned)");
		}
	}

	@Test
	public void aNoteIsLoggedUnderNotes() {
		try (AppHost host = journal(AppHost.start(), false)) {
			// A note carries its text as the entry's own text rather than as metadata.
			add(host, "note_button").type("note_text", "Felt great today").tap("ok_button").idle(1500);

			assertEquals("Felt great today", onlyEntry(host).getText());
			host.findText("NOTES");
			host.findText("Felt great today");
		}
	}
}
