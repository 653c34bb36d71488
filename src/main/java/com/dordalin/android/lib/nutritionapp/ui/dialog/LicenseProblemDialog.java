package com.dordalin.android.lib.nutritionapp.ui.dialog;

import android.os.Bundle;

import com.dordalin.android.lib.R;

/**
 * Reports a license problem. The PARAM_PERFORM_RETRY flag chooses between retry and exit wording
 * for the body and for the cancel button. OK, labelled for the store, sends true. The cancel
 * button and dismissing the dialog both send false. Every result carries the flag back, so the
 * receiver knows which mode the dialog was shown in.
 */
public class LicenseProblemDialog extends DordalinSimpleDialog
{
	public static final String PARAM_PERFORM_RETRY = "perform-retry";
	
	private boolean mPperformRetry = false;
	
	@Override
	public void init()
	{
		super.init();

		// Bundle.getBoolean returns false for a missing key, so the dialog falls back to exit
		// mode.
		mPperformRetry = mParameters.getBoolean(PARAM_PERFORM_RETRY);
		setSimpleTitle(getActivity().getString(R.string.popup_license_problem_title));		
		if (mPperformRetry)
			setSimpleBody(getActivity().getString(R.string.popup_license_problem_body_retry));
		else
			setSimpleBody(getActivity().getString(R.string.popup_license_problem_body_exit));
		
		// With retry=true the cancel button reads as retry, otherwise as exit; the OK button is
		// always the store button.
		String cancelText = mPperformRetry ? getActivity().getString(R.string.popup_license_problem_button_retry) : getActivity().getString(R.string.popup_license_problem_button_exit);
		
		setOkButton(getActivity().getString(R.string.popup_license_problem_button_store), new Runnable()
		{
			@Override
			public void run()
			{
				Bundle paraemters = new Bundle();
				paraemters.putBoolean(PARAM_PERFORM_RETRY, mPperformRetry);
				sendResult(true, paraemters);				
			}
		});
		
		setCancelButton(cancelText, new Runnable()
		{
			@Override
			public void run()
			{
				Bundle paraemters = new Bundle();
				paraemters.putBoolean(PARAM_PERFORM_RETRY, mPperformRetry);
				sendResult(false, paraemters);
			}	
		});		
	}

	/* (non-Javadoc)
	 * @see com.dordalin.android.lib.nutritionapp.ui.dialog.DordalinDialog#dialogCanceled()
	 */
	@Override
	protected void dialogCanceled()
	{
		// Dismissing gives the same result as pressing the cancel button, so the receiver cannot
		// tell the two apart.
		Bundle paraemters = new Bundle();
		paraemters.putBoolean(PARAM_PERFORM_RETRY, mPperformRetry);
		sendResult(false, paraemters);		
	}
}
