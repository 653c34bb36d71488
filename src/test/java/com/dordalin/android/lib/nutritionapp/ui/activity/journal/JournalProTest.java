/*
 * Drives a Pro user, set up by JournalSteps.journal with pro set to true, through the journal tab.
 * It checks what Pro unlocks: paging to a future day, measurements kept per day, emailing the
 * journal, and hidden ad banners. Each test opens its own AppHost in try-with-resources, so the
 * host closes even when an assertion fails. The waist helper reopens the measurements screen
 * through the add sheet each time and finds its field with firstEdit, a depth-first search of the
 * preferences view.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.journal;

import static com.dordalin.android.lib.nutritionapp.ui.activity.journal.JournalSteps.add;
import static com.dordalin.android.lib.nutritionapp.ui.activity.journal.JournalSteps.journal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dordalin.android.lib.nutritionapp.ui.activity.StartSteps;
import com.dordalin.host.AppHost;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What the app config allows a Pro user (here through Play Pass): future days, measurements,
 * exporting the journal by email, and no ads.
 */
@RunWith(RobolectricTestRunner.class)
public class JournalProTest {

	@Test
	public void aFutureDayIsTracked() {
		try (AppHost host = journal(AppHost.start(), true)) {
			// The idle after the arrow gives the day switch time to redraw before the label is
			// read.
			host.tap("right_arrow").idle(1200);

			// GregorianCalendar starts at the current moment, so adding one day gives the date one
			// step right of today, formatted the way the fragment formats it.
			Calendar tomorrow = new GregorianCalendar();
			tomorrow.add(Calendar.DAY_OF_MONTH, 1);
			assertEquals(JournalFragment.Companion.getDateLabel(tomorrow), ((TextView) host.find("date_label")).getText().toString());
			host.findText("Nothing tracked on " + JournalFragment.Companion.getDateLabel(tomorrow) + " yet");
		}
	}

	@Test
	public void noAdsShow() {
		try (AppHost host = journal(AppHost.start(), true)) {
			// the next start, with the Play Pass known: neither home's bottom nor its scanner tab has an ad
			StartSteps.home(host.restart().idle(StartSteps.SPLASH_MS));
			assertFalse(host.find("bottom_ad_banner_view").isShown());
			assertFalse(host.find("double_banner").isShown());
		}
	}

	@Test
	public void measurementsAreRecordedByDay() {
		try (AppHost host = journal(AppHost.start(), true)) {
			// The first value goes on today and the second on the day before: back leaves the
			// measurements screen and left_arrow steps the journal one day back. The right_arrow
			// then returns to today before reading.
			waist(host, "33.5");
			host.back().tap("left_arrow").idle(1200);
			waist(host, "34.2");
			host.back().tap("right_arrow").idle(1200);

			// Passing null only reads the field, so these checks see what was stored for each day
			// rather than what was just typed.
			assertEquals("33.5", waist(host, null));
			host.back().tap("left_arrow").idle(1200);
			assertEquals("34.2", waist(host, null));
		}
	}

	/** Opens the day's measurements and enters the waist (if given); returns the waist shown. */
	private static String waist(AppHost host, String value) {
		// The waist is taken to be the first EditText under the preferences view, so this depends
		// on the layout's order.
		add(host, "measure_button").idle(500);
		EditText waist = firstEdit(host.find("preferences"));
		if (value != null) {
			waist.requestFocus();
			waist.setText(value);
			// The value is committed through the editor's done action, as the keyboard would send
			// it, not by setText alone.
			waist.onEditorAction(EditorInfo.IME_ACTION_DONE);
			host.idle(500);
		}
		return waist.getText().toString();
	}

	@Test
	public void theJournalIsExportedByEmail() {
		try (AppHost host = journal(AppHost.start(), true)) {
			// A note with a known word is added first, so the mailed export can be searched for
			// it.
			add(host, "note_button").type("note_text", "exported").tap("ok_button").idle(1500);

			host.tap("export_button").idle(300).tap("ok_button").idle(500);
			host.findText("Your journal was sent to jo@example.com.");
			// The newest mail is the last one in the server's outbox, at size minus one; an empty
			// outbox would throw here.
			String mail = host.server().getOutbox().get(host.server().getOutbox().size() - 1);
			assertTrue(mail, mail.contains("exported"));
		}
	}

	private static EditText firstEdit(View view) {
		if (view instanceof EditText) {
			return (EditText) view;
		}
		// The condition re-tests instanceof on every pass, so a view that is neither an edit nor a
		// group returns null without a cast. Children are searched in order and the first match
		// wins.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			EditText found = firstEdit(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
