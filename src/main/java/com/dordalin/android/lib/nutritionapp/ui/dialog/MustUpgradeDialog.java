/*
 * Forced upgrade prompt: onCreate makes it impossible to cancel, and init wires both buttons, with
 * Cancel ending the whole process and OK reporting the result, finishing the activity and opening
 * the url through startExternalBrowserActivity.
 */
package com.dordalin.android.lib.nutritionapp.ui.dialog;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;

/**
 * Forced upgrade prompt in which either button leaves the app. It cannot be cancelled.
 */
public class MustUpgradeDialog extends DordalinSimpleDialog {

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs after super.onCreate, which set cancelability from PARAM_CANCELABLE, so it
		// overrides any value a caller passed.
		setCancelable(false);
	}

	@Override
	public void init() {
		super.init();
		
		// A missing url key yields null.
		final String url = mParameters.getString(ShouldUpgradeDialog.PARAM_URL);
		
		setCancelButton(getString(R.string.Popup_Cancel), new Runnable() {
			public void run() {
				System.exit(0);
			}
		});
		
		setOkButton(getString(R.string.Popup_OK), new Runnable() {
			public void run() {
				// The activity is read before sendResult, which dismisses the dialog.
				final DordalinActivity activity = getListener().getDordalinActivity();
				sendResult(true);
				
				activity.finish();
				
				ActivityUtil.startExternalBrowserActivity(activity, url);
			}
		});
	}
}
