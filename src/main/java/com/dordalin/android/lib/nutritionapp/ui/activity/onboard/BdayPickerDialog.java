/*
 * Shows a date picker for a birthday. The "bday" parameter sets the starting day, or 30 years
 * before today when it is absent, and no day after today can be picked. OK sends the chosen day
 * back in "bday" as midnight of that day.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.onboard;

import android.os.Bundle;
import android.widget.DatePicker;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.ParcelableDate;
import com.dordalin.android.lib.nutritionapp.ui.dialog.DordalinSimpleDialog;

import java.util.Calendar;

/**
 * The birthday picker (eBdayPicker): starts at the parameter "bday" (30 years ago when it holds
 * none), allows no day after today, and answers OK with the chosen day in "bday".
 */
public class BdayPickerDialog extends DordalinSimpleDialog
{
	private static final int DEFAULT_AGE = 30;
	
	@Override
	protected Integer getInnerContentLayoutResource()
	{
		return R.layout.dialog_bday_picker;
	}
	
	@Override
	public void init()
	{
		super.init();
		setSimpleTitle(getString(R.string.onboard_bday_picker_title));
		
		final DatePicker picker = getView().findViewById(R.id.bday_picker);
		ParcelableDate given = mParameters.getParcelable("bday");
		Calendar cal = Calendar.getInstance();
		if (given != null && given.getDate() != null)
		{
			cal.setTime(given.getDate());
		}
		else
		{
			// With no given date the picker starts on today's day and month, 30 years back.
			cal.add(Calendar.YEAR, -DEFAULT_AGE);
		}
		// Set before updateDate, so a given date in the future is held at today.
		picker.setMaxDate(System.currentTimeMillis());
		picker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		
		setOkButton(null, new Runnable()
		{
			@Override
			public void run()
			{
				Calendar chosen = Calendar.getInstance();
				// clear() zeroes the time fields, so the result is midnight in the device time
				// zone: year 1990, month 4, day 12 becomes May 12, 1990, 00:00. Month numbers
				// start at 0 in both DatePicker and Calendar, so they pass through unchanged.
				chosen.clear();
				chosen.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
				Bundle result = new Bundle();
				result.putParcelable("bday", new ParcelableDate(chosen.getTime()));
				sendResult(true, result);
			}
		});
	}
}
