/*
 * Checks the GMT round trip of API dates and the age calculation at the birthday boundary.
 */
package com.dordalin.android.lib.common.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The dates the app and the server exchange are GMT whatever the device's zone; the age gate
 * counts a year more on the birthday itself.
 */
@RunWith(RobolectricTestRunner.class)
public class DateTimeHelperTest {

	@Test
	public void apiDatesAreWrittenInGmtAndReadBackToTheSameMoment() {
		// The default zone is global, so it is restored in finally even when an assertion fails.
		TimeZone deviceZone = TimeZone.getDefault();
		try {
			TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
			Date morningInTokyo = new GregorianCalendar(2024, Calendar.MARCH, 10, 8, 30).getTime();

			String text = DateTimeHelper.formatApiDate(morningInTokyo);

			// Tokyo is nine hours ahead of GMT, so 08:30 there is written as 23:30 GMT on the
			// previous day.
			assertEquals("2024-03-09T23:30:00GMT", text);
			assertEquals(morningInTokyo, DateTimeHelper.parseApiDate(text));
		} finally {
			TimeZone.setDefault(deviceZone);
		}
	}

	@Test
	public void theAgeGoesUpOnTheBirthdayItself() {
		// Both birthdays are relative to today: exactly 18 years ago gives 18, and one day later
		// gives 17.
		Calendar eighteenYearsAgo = new GregorianCalendar();
		eighteenYearsAgo.add(Calendar.YEAR, -18);
		Calendar eighteenYearsAgoTomorrow = (Calendar) eighteenYearsAgo.clone();
		eighteenYearsAgoTomorrow.add(Calendar.DAY_OF_MONTH, 1);

		assertEquals(18, DateTimeHelper.calculateAge(eighteenYearsAgo.getTime()));
		assertEquals(17, DateTimeHelper.calculateAge(eighteenYearsAgoTomorrow.getTime()));
	}
}
