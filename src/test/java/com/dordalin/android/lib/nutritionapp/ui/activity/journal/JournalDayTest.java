/*
 * Exercises a free user's journal end to end through AppHost. Each test opens a fresh journal,
 * acts through taps and typing, and checks the date label, the visible text, or the summary web
 * view's HTML. The 1200 ms idles after arrow taps outlast the one-second delay before the journal
 * reloads.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.journal;

import static com.dordalin.android.lib.nutritionapp.ui.activity.journal.JournalSteps.add;
import static com.dordalin.android.lib.nutritionapp.ui.activity.journal.JournalSteps.journal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dordalin.android.lib.nutritionapp.ui.activity.store.StoreActivity;
import com.dordalin.host.AppHost;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A free user's journal: days are moved with the arrows and the picker (not past today), the
 * summary weighs the day against the calorie goal and opens the week's details, the weight is
 * recorded, and export and measurements are left to Pro.
 */
@RunWith(RobolectricTestRunner.class)
public class JournalDayTest {

	/**
	 * The journal's label for the day the given number of days from now.
	 */
	private static String label(int daysFromToday) {
		Calendar day = new GregorianCalendar();
		day.add(Calendar.DAY_OF_MONTH, daysFromToday);
		return JournalFragment.Companion.getDateLabel(day);
	}

	private static String summary(AppHost host) {
		// Reads the last HTML loaded into the summary view, replaces tags with spaces and
		// collapses whitespace, so the assertions can match plain phrases.
		return shadowOf((WebView) host.find("summary_view")).getLastLoadDataWithBaseURL().data.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
	}

	@Test
	public void daysMoveWithTheArrowsAndThePickerButNotPastTodayForFree() {
		try (AppHost host = journal(AppHost.start(), false)) {
			// A note logged today lets the test see the day change: it disappears on yesterday and
			// comes back on today.
			add(host, "note_button").type("note_text", "today's note").tap("ok_button").idle(1500);

			host.tap("left_arrow").idle(1200);
			assertEquals(label(-1), ((TextView) host.find("date_label")).getText().toString());
			assertFalse(host.screenText().contains("today's note"));

			host.tap("date_label");
			DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
			Calendar today = new GregorianCalendar();
			// The picker is set to today. A picked date applies at once, so a 300 ms idle is
			// enough.
			picker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			host.idle(300);
			host.findText("today's note");

			// For a free user, going past today opens the store instead of moving the day.
			host.tap("right_arrow").idle(1200);
			assertEquals(StoreActivity.class, host.current().getClass());
		}
	}

	@Test
	public void theSummaryWeighsTheDayAgainstTheGoal() {
		try (AppHost host = journal(AppHost.start(), false)) {
			// Each summary check passes the summary text as the failure message.
			assertTrue(summary(host), summary(host).contains("Budget 2000"));

			add(host, "quick_calories_button").type("total_calories", "450").tap("done_button").idle(1500);
			assertTrue(summary(host), summary(host).contains("Food 450"));
			// 2000 budget minus 450 food leaves 1550.
			assertTrue(summary(host), summary(host).contains("Left 1550"));
		}
	}

	@Test
	public void theSummaryOpensTheDetailsOfTheWeek() {
		try (AppHost host = journal(AppHost.start(), false)) {
			host.tap("summary_invisible_overlay").idle(500);
			String page = shadowOf((WebView) host.find("webview")).getLastLoadDataWithBaseURL().data;
			// The week page is checked for 14000, which is seven times the 2000 daily budget.
			assertTrue(page, page.contains(">14000<"));

			host.back().idle(500);
			host.findText("Nothing tracked on " + label(0) + " yet");
		}
	}

	@Test
	public void theWeightIsRecordedOnTheScale() {
		try (AppHost host = journal(AppHost.start(), false)) {
			// The edit is set to 160.5, and one tap of the plus button steps it to 160.6.
			add(host, "weight_button").type("weight_edit", "160.5").tap("scale_plus_button").tap("done_button").idle(1000);

			assertTrue(summary(host), summary(host).contains("Weight: 160.6 lb"));
		}
	}

	@Test
	public void exportAndMeasurementsAreForPro() {
		try (AppHost host = journal(AppHost.start(), false)) {
			host.tap("journal_add").idle(300);
			// The measurements button is hidden from free users.
			assertEquals(View.GONE, host.find("measure_button").getVisibility());
			host.back().idle(300);

			// Export, like going past today, sends a free user to the store.
			host.tap("export_button").idle(500);
			assertEquals(StoreActivity.class, host.current().getClass());
		}
	}
}
