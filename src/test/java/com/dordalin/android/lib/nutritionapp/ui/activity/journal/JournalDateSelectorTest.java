/*
 * Tests JournalDateSelector on its own with a recording listener, then the journal screen's reload
 * timing. The listener keeps a copy of each reported date together with whether an arrow caused
 * it. It answers each request for a future date with a switch the test can flip. Reload timing is
 * measured by counting journal-summary responses seen by a subscriber on the shared service
 * publisher.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.RequestType;
import com.dordalin.android.lib.nutritionapp.service.ServiceSubscriber;
import com.dordalin.host.AppHost;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The date selector moves back freely and forward past now only with its listener's consent;
 * the journal applies arrow taps once, a second after the last, and a picked date at once.
 */
@RunWith(RobolectricTestRunner.class)
public class JournalDateSelectorTest {

	/** Records the dates the selector reports; consents to future dates as told. */
	private static class Listener implements JournalDateSelector.IDateChange {
		/**
		 * A plain created activity gives the selector, and its date picker, a Context.
		 */
		final Activity mActivity = Robolectric.buildActivity(Activity.class).create().get();
		final List<Calendar> mDates = new ArrayList<>();
		final List<Boolean> mArrows = new ArrayList<>();
		int mFutureAttempts = 0;
		boolean mAllowFuture = false;

		public Context getContext() {
			return mActivity;
		}

		public void onDateChanged(Calendar date, boolean activelySet) {
			// A clone is kept so that later changes to the passed Calendar cannot alter the
			// recorded dates.
			mDates.add((Calendar) date.clone());
			mArrows.add(activelySet);
		}

		/**
		 * Every consent request is counted, so the test can tell exactly which taps asked.
		 */
		public boolean attemptFutureDate() {
			mFutureAttempts++;
			return mAllowFuture;
		}
	}

	/**
	 * Clicks the selector's child view with that resource id, as a user tap would.
	 */
	private static void tap(JournalDateSelector selector, int id) {
		selector.findViewById(id).performClick();
	}

	@Test
	public void backIsFreeAndForwardPastNowNeedsConsent() {
		Listener listener = new Listener();
		JournalDateSelector selector = new JournalDateSelector(listener.mActivity);
		selector.setDateChangeListener(listener);
		Calendar start = selector.getCurrentDate();

		// From today, a right tap asks for consent. Refused, it reports no date.
		tap(selector, R.id.right_arrow);
		assertEquals(1, listener.mFutureAttempts);
		assertTrue(listener.mDates.isEmpty());

		tap(selector, R.id.left_arrow);
		tap(selector, R.id.left_arrow);
		assertEquals(2, listener.mDates.size());
		// The second reported date plus two days is the start day, compared by day of year.
		assertEquals(start.get(Calendar.DAY_OF_YEAR), addDays(listener.mDates.get(1), 2).get(Calendar.DAY_OF_YEAR));
		// Moving back never asks for consent.
		assertEquals(1, listener.mFutureAttempts);
		assertTrue(listener.mArrows.get(1));

		listener.mAllowFuture = true;
		// From two days back, the first two taps return to today without asking. Only the third
		// goes past today and asks, so attempts go 1 to 2 and the day ends at start + 1.
		tap(selector, R.id.right_arrow);
		tap(selector, R.id.right_arrow);
		tap(selector, R.id.right_arrow);
		assertEquals(2, listener.mFutureAttempts);
		assertEquals(addDays(start, 1).get(Calendar.DAY_OF_YEAR), selector.getCurrentDate().get(Calendar.DAY_OF_YEAR));

		// without a listener nothing stops it
		JournalDateSelector alone = new JournalDateSelector(listener.mActivity);
		Calendar today = alone.getCurrentDate();
		tap(alone, R.id.right_arrow);
		assertEquals(addDays(today, 1).get(Calendar.DAY_OF_YEAR), alone.getCurrentDate().get(Calendar.DAY_OF_YEAR));
	}

	@Test
	public void aPickedDayKeepsTheTimeOfDay() {
		Listener listener = new Listener();
		JournalDateSelector selector = new JournalDateSelector(listener.mActivity);
		selector.setDateChangeListener(listener);
		// 20 May 2024 at 14:35 sets a known time of day to check against after the pick.
		Calendar start = new GregorianCalendar(2024, Calendar.MAY, 20, 14, 35);
		selector.setDate(start, true, false);

		tap(selector, R.id.date_label);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2024, Calendar.MAY, 2);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so the work the picker posted runs before the listener is read.
		shadowOf(Looper.getMainLooper()).idle();

		Calendar picked = listener.mDates.get(0);
		// The picked day keeps 14:35, and the change is reported as not coming from an arrow.
		assertEquals(new GregorianCalendar(2024, Calendar.MAY, 2, 14, 35).getTimeInMillis(), picked.getTimeInMillis());
		assertFalse(listener.mArrows.get(0));
		assertEquals(JournalFragment.Companion.getDateLabel(picked), ((TextView) selector.findViewById(R.id.date_label)).getText().toString());
	}

	@Test
	public void theJournalReloadsOnceASecondAfterTheLastArrowTap() {
		AtomicInteger summaries = new AtomicInteger();
		// Only journal-summary responses are counted. Other requests on the same publisher are
		// ignored.
		ServiceSubscriber counter = response -> {
			if (response.getRequestType() == RequestType.eGetJournalSummary) {
				summaries.incrementAndGet();
			}
		};
		try (AppHost host = JournalSteps.journal(AppHost.start(), false)) {
			DordalinServiceHelper.getInstance().publisher().subscribe(counter);
			// Three taps then 900 ms is still inside one second of the last tap, so no reload has
			// happened yet.
			host.tap("left_arrow").tap("left_arrow").tap("left_arrow").idle(900);
			assertEquals(0, summaries.get());

			// At 1200 ms past the last tap, one reload for all three taps has run, for the day
			// three back.
			host.idle(300);
			assertEquals(1, summaries.get());
			Calendar threeDaysBack = addDays(new GregorianCalendar(), -3);
			assertTrue(host.screenText().contains("Nothing tracked on " + JournalFragment.Companion.getDateLabel(threeDaysBack)));

			// a picked day applies at once
			host.tap("date_label");
			DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// A picked date skips the delay, so settling pending work is enough to see the second
			// reload.
			host.settle();
			assertEquals(2, summaries.get());
		} finally {
			// Unsubscribing in finally keeps the counter off the shared singleton publisher,
			// whatever the outcome.
			DordalinServiceHelper.getInstance().publisher().unsubscribe(counter);
		}
	}

	private static Calendar addDays(Calendar date, int days) {
		// The input is cloned, so callers' calendars stay unchanged.
		Calendar out = (Calendar) date.clone();
		out.add(Calendar.DAY_OF_MONTH, days);
		return out;
	}
}
