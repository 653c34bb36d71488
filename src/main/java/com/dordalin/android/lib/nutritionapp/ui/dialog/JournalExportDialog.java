/*
 * Extends the simple dialog with a choice of week or month. OK starts the export through
 * DordalinServiceHelper and then sends a positive result, whether or not the export was started.
 */
package com.dordalin.android.lib.nutritionapp.ui.dialog;

import android.widget.RadioGroup;
import android.widget.TextView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.ParcelableDate;
import com.dordalin.android.lib.common.util.AppConfig;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinActivity;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Sends the journal of the week or the month that ends with the day of "date" (at its day end) to
 * the user's email. The reply is the caller's to show.
 */
public class JournalExportDialog extends DordalinSimpleDialog
{
	public static final String PARAM_DATE = "date";

	private static final String DURATION_WEEK = "week";
	private static final String DURATION_MONTH = "month";

	@Override
	protected Integer getInnerContentLayoutResource()
	{
		return R.layout.dialog_journal_export;
	}

	@Override
	public void init()
	{
		super.init();

		// A title passed by the caller wins; the export title is only a fallback.
		if (mParameters.getString(PARAM_TITLE) == null)
		{
			setSimpleTitle(getString(R.string.journal_export_title));
		}

		((TextView)getContentView().findViewById(R.id.explanation)).setText(R.string.journal_export_explanation);
		final RadioGroup duration = getContentView().findViewById(R.id.duration_radio);
		// radio_ninjas starts checked. Any choice other than radio_pirates sends the week
		// duration.
		duration.check(R.id.radio_ninjas);

		setCancelButton();
		setOkButton(getString(R.string.journal_export_send), new Runnable()
		{
			@Override
			public void run()
			{
				ParcelableDate date = mParameters.getParcelable(PARAM_DATE);
				// With no date, a date holding no value, or a host that is not a DordalinActivity,
				// the export is skipped but a positive result is still sent.
				if (date != null && date.getDate() != null && getActivity() instanceof DordalinActivity)
				{
					Calendar day = new GregorianCalendar();
					day.setTime(date.getDate());
					// GregorianCalendar uses the device's default time zone, and the request
					// receives the end of the chosen day as AppConfig.calculateDayEnd computes it.
					DordalinServiceHelper.getInstance().journalExport((DordalinActivity)getActivity(), AppConfig.calculateDayEnd(day).getTime(),
							(duration.getCheckedRadioButtonId() == R.id.radio_pirates) ? DURATION_MONTH : DURATION_WEEK, null);
				}
				sendResult(true);
			}
		});
	}
}
