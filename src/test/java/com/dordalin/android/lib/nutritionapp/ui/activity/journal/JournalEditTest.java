/*
 * Covers changing and removing journal notes. One path goes through an entry's long-press menu,
 * the other through the edit mode that marks several entries and deletes them in one action.
 * Entries are read back through JournalSteps.entries and onlyEntry, and the visible text is
 * checked as well.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.journal;

import static com.dordalin.android.lib.nutritionapp.ui.activity.journal.JournalSteps.add;
import static com.dordalin.android.lib.nutritionapp.ui.activity.journal.JournalSteps.entries;
import static com.dordalin.android.lib.nutritionapp.ui.activity.journal.JournalSteps.journal;
import static com.dordalin.android.lib.nutritionapp.ui.activity.journal.JournalSteps.onlyEntry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dordalin.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Entries are changed and deleted from their long-press menu, and several at once from the app
 * bar's edit mode.
 */
@RunWith(RobolectricTestRunner.class)
public class JournalEditTest {

	/**
	 * Returns the host so calls can nest; in nested calls the innermost note is logged first.
	 */
	private static AppHost note(AppHost host, String text) {
		return add(host, "note_button").type("note_text", text).tap("ok_button").idle(1500);
	}

	@Test
	public void anEntryIsEditedAndDeletedFromItsMenu() {
		try (AppHost host = note(journal(AppHost.start(), false), "Ran late")) {
			// hold long-presses the text to open the entry's menu. Saving the edited text changes
			// the entry in place rather than adding one.
			host.hold("Ran late").tapText("Edit").type("note_text", "Ran early").tap("ok_button").idle(500);
			assertEquals("Ran early", onlyEntry(host).getText());
			host.findText("Ran early");

			host.hold("Ran early").tapText("Delete").idle(500);
			assertTrue(entries(host).isEmpty());
			// With the last entry deleted, the day shows its empty message.
			assertTrue(host.screenText().contains("Nothing tracked on"));
		}
	}

	@Test
	public void markedEntriesAreDeletedTogether() {
		try (AppHost host = note(note(note(journal(AppHost.start(), false), "one"), "two"), "three")) {
			// In edit mode a tap marks an entry instead of opening it, and the delete button
			// removes every marked entry.
			host.tap("edit_button").idle(500);
			host.tapText("one");
			host.tapText("three");
			host.tap("bb_delete_button").idle(1000);

			assertEquals(1, entries(host).size());
			assertEquals("two", entries(host).get(0).getText());
			host.findText("two");
		}
	}
}
