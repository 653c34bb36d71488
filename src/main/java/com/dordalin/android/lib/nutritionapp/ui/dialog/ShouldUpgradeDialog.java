package com.dordalin.android.lib.nutritionapp.ui.dialog;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;

/**
 * Optional upgrade prompt. Cancel only closes it, and OK opens the URL through the browser
 * activity.
 */
public class ShouldUpgradeDialog extends DordalinSimpleDialog {

	public static final String PARAM_URL = "url";

	@Override
	public void init() {
		super.init();
		
		// A missing url key yields null, which the browser activity shows as an empty page.
		final String url = mParameters.getString(PARAM_URL);
		
		setCancelButton();
		
		// Unlike the forced prompt, OK leaves the activity running.
		setOkButton(getString(R.string.Popup_OK), new Runnable() {
			public void run() {
				DordalinActivity activity = getListener().getDordalinActivity();
				sendResult(true);
				
				ActivityUtil.startBrowserActivity(activity, url);
			}
		});
	}
}
