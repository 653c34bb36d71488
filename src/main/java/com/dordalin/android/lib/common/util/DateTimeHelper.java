/*
 * Converts dates between the API's text form and Date, and formats dates for screens. The API
 * methods always build a fresh GMT formatter through createApiDateFormat and return null for null
 * input. The display methods use the device's locale and time zone and return "" for null.
 * calculateAge has no null check and needs a real date.
 */
package com.dordalin.android.lib.common.util;

import android.text.format.DateUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as the API writes them (yyyy-MM-dd'T'HH:mm:ssz, in GMT) and as screens show them.
 */
public class DateTimeHelper
{
	/**
	 * The z letter writes the zone name, which is GMT for the formatter built below.
	 */
	public static final String API_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssz";

	private static SimpleDateFormat createApiDateFormat()
	{
		// SimpleDateFormat is not thread-safe, so each call gets its own.
		SimpleDateFormat sdf = new SimpleDateFormat(API_DATE_FORMAT, Locale.US);
		// Fixing the zone keeps the API text the same on any device. Locale.US keeps the digits
		// and field text the same whatever the user's language.
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		return sdf;
	}

	/**
	 * Null for a null date.
	 */
	public static String formatApiDate(Date date)
	{
		return (date != null) ? createApiDateFormat().format(date) : null;
	}

	/**
	 * Null for null or unparseable text.
	 */
	public static Date parseApiDate(String text)
	{
		if (text == null)
		{
			return null;
		}
		try
		{
			// Text that does not match the pattern throws ParseException, which becomes null
			// below.
			return createApiDateFormat().parse(text);
		}
		catch (ParseException e)
		{
			return null;
		}
	}

	/**
	 * The date in the device's medium date style; "" for null.
	 */
	public static String formatDate(Date date)
	{
		// This uses the device's zone, so a date near midnight can show as a different day than
		// its GMT API text.
		return (date != null) ? DateFormat.getDateInstance(DateFormat.MEDIUM).format(date) : "";
	}

	/**
	 * The time relative to now, such as "5 minutes ago"; "" for null.
	 */
	public static String formatRelativeTime(Date date)
	{
		if (date == null)
		{
			return "";
		}
		// Passing the current time as the reference makes the result change with the moment of the
		// call, and minutes are the smallest unit used.
		return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
	}

	/**
	 * Full years from the birthday until today.
	 */
	public static int calculateAge(Date birthday)
	{
		Calendar birth = Calendar.getInstance();
		birth.setTime(birthday);
		Calendar today = Calendar.getInstance();
		// Born 1990-06-15 and checked on 2024-03-10: 2024 - 1990 = 34, and March is before June,
		// so the check below lowers it to 33.
		int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		// One less when this year's birthday is still to come.
		if ((today.get(Calendar.MONTH) < birth.get(Calendar.MONTH)) ||
			((today.get(Calendar.MONTH) == birth.get(Calendar.MONTH)) && (today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))))
		{
			age--;
		}
		return age;
	}
}
