/*
 * Checks calculateDayEnd on both sides of DAY_END_HOUR.
 */
package com.dordalin.android.lib.common.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The day end decides which journal day an entry belongs to.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Test
    public void dayEndIsTheNextDayEndHour() {
        // Minute 30 of the hour before DAY_END_HOUR.
        Calendar earlyMorning = new GregorianCalendar(2024, Calendar.MARCH, 10, AppConfig.DAY_END_HOUR - 1, 30);
        Calendar atDayEnd = new GregorianCalendar(2024, Calendar.MARCH, 10, AppConfig.DAY_END_HOUR, 0);

        // Half an hour before DAY_END_HOUR, the day ends at that hour on the same day. Exactly at
        // that hour, the end moves a full day ahead, so the boundary instant belongs to the next
        // journal day.
        assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 10, AppConfig.DAY_END_HOUR, 0).getTimeInMillis(),
                AppConfig.calculateDayEnd(earlyMorning).getTimeInMillis());
        assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 11, AppConfig.DAY_END_HOUR, 0).getTimeInMillis(),
                AppConfig.calculateDayEnd(atDayEnd).getTimeInMillis());
    }
}
