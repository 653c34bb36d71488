/*
 * Reaches the journal fragment's private day rules by reflection. rule() sets currentDate on a new
 * fragment and invokes a no-argument method, so the fragment is never attached or shown. Expected
 * times come from AppConfig.calculateDayEnd and DAY_END_HOUR, so the tests follow whatever day end
 * AppConfig uses.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dordalin.android.lib.common.util.AppConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The journal's day rules: when a new entry is stamped, which day counts as today, and which
 * day a time is labelled with (all relative to AppConfig's day end).
 */
@RunWith(RobolectricTestRunner.class)
public class JournalDatesTest {

	private static final long HOUR_MS = 60 * 60 * 1000;

	/** Calls one of the journal's private day rules with the given day selected. */
	private static Object rule(String name, long selected) throws Exception {
		// Only the currentDate field is set on this unattached fragment, and it is the input the
		// rules read here.
		JournalFragment journal = new JournalFragment();
		Field date = JournalFragment.class.getDeclaredField("currentDate");
		date.setAccessible(true);
		Calendar calendar = new GregorianCalendar();
		calendar.setTimeInMillis(selected);
		date.set(journal, calendar);
		Method rule = JournalFragment.class.getDeclaredMethod(name);
		rule.setAccessible(true);
		return rule.invoke(journal);
	}

	private static long addDate(long selected) throws Exception {
		return ((Calendar) rule("calcAddDate", selected)).getTimeInMillis();
	}

	/**
	 * The expected stamp for a day other than today: six hours before the end of the day that
	 * contains the time.
	 */
	private static long dayEndMinus6h(long time) {
		Calendar calendar = new GregorianCalendar();
		calendar.setTimeInMillis(time);
		return AppConfig.calculateDayEnd(calendar).getTimeInMillis() - 6 * HOUR_MS;
	}

	@Test
	public void entriesOfTodayAreStampedNowAndOtherDays6HoursBeforeTheirEnd() throws Exception {
		long now = System.currentTimeMillis();
		long todayEnd = AppConfig.calculateDayEnd(new GregorianCalendar()).getTimeInMillis();

		// A selected day inside the last 24 hours is stamped now. The 5 s tolerance covers the
		// time the calls take.
		assertTrue(Math.abs(addDate(now) - System.currentTimeMillis()) < 5000);
		assertTrue(Math.abs(addDate(todayEnd - 24 * HOUR_MS) - System.currentTimeMillis()) < 5000);
		// One millisecond before that 24-hour window counts as another day, so the entry gets that
		// day's end minus 6 h.
		assertEquals(dayEndMinus6h(todayEnd - 24 * HOUR_MS - 1), addDate(todayEnd - 24 * HOUR_MS - 1));
		assertEquals(dayEndMinus6h(todayEnd), addDate(todayEnd));
		// Future days are also stamped at their own day end minus 6 h, not at now.
		assertEquals(dayEndMinus6h(now + 72 * HOUR_MS), addDate(now + 72 * HOUR_MS));
	}

	@Test
	public void todayIsTheLast24HoursAndAnyFutureTime() throws Exception {
		long now = System.currentTimeMillis();

		// 23 hours back is inside the window and 25 hours back is outside it. A time 72 hours
		// ahead also counts as today.
		assertTrue((Boolean) rule("isToday", now - 23 * HOUR_MS));
		assertFalse((Boolean) rule("isToday", now - 25 * HOUR_MS));
		assertTrue((Boolean) rule("isToday", now + 72 * HOUR_MS));
	}

	@Test
	public void earlyMorningHoursBeforeTheDayEndBelongToTheDayBefore() {
		// 10 March 2024 is a Sunday. Half an hour before the day-end hour still belongs to
		// Saturday the 9th, while the evening hour stays on the 10th.
		Calendar beforeDayEnd = new GregorianCalendar(2024, Calendar.MARCH, 10, AppConfig.DAY_END_HOUR - 1, 30);
		Calendar afterDayEnd = new GregorianCalendar(2024, Calendar.MARCH, 10, AppConfig.DAY_END_HOUR + 1, 0);
		Calendar evening = new GregorianCalendar(2024, Calendar.MARCH, 10, 12 + AppConfig.DAY_END_HOUR - 1, 0);

		assertEquals("Sat Mar 9", JournalFragment.Companion.getDateLabel(beforeDayEnd));
		assertEquals("Sun Mar 10", JournalFragment.Companion.getDateLabel(afterDayEnd));
		assertEquals("Sun Mar 10", JournalFragment.Companion.getDateLabel(evening));
	}
}
