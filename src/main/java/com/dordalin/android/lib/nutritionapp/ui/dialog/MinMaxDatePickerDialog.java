/*
 * Android's date picker dialog, with optional bounds set on its DatePicker right after
 * construction. As in Calendar, the month is zero-based. The bounds are passed as epoch
 * milliseconds taken from the Calendar objects.
 */
package com.dordalin.android.lib.nutritionapp.ui.dialog;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;

/**
 * A date picker limited to the days between minDate and maxDate; a null bound leaves that side
 * open.
 */
public class MinMaxDatePickerDialog extends DatePickerDialog
{
	public MinMaxDatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int dayOfMonth,
			Calendar minDate, Calendar maxDate)
	{
		super(context, listener, year, month, dayOfMonth);
		
		if (minDate != null)
		{
			getDatePicker().setMinDate(minDate.getTimeInMillis());
		}
		
		if (maxDate != null)
		{
			getDatePicker().setMaxDate(maxDate.getTimeInMillis());
		}
	}
}
