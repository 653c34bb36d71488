package com.dordalin.nutritionapp.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dordalin.nutritionapp.R;
import com.dordalin.nutritionapp.ui.activity.DordalinActivity;
import com.dordalin.nutritionapp.ui.activity.util.ActivityUtil;
import com.dordalin.nutritionapp.ui.dialog.DialogFactory.DialogType;

/**
 * Forced upgrade prompt in which either button leaves the app.
 */
public class MustUpgradeDialog extends DordalinDialog {

	protected MustUpgradeDialog(final Context context, Bundle parameters, DialogType type, String analyticsName) {
		super(context, R.layout.dialog_upgrade, type, analyticsName);
		
		// parameters must not be null. A missing key yields null, which leaves that text unset.
		final String title = parameters.getString(DordalinDialog.PARAM_SIMPLE_TITLE);
		final String msg = parameters.getString(DordalinDialog.PARAM_SIMEPLE_MESSAGE);
		final String url = parameters.getString(DordalinDialog.PARAM_SIMPLE_URL);
		
		setMessage(msg);
		setTitle(title);
		
		Button cancelButton = (Button) findViewById(R.id.upgrade_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {				
			public void onClick(View v) {
				// Cancel ends the whole process instead of only closing the dialog.
				System.exit(0);
			}
		});
		
		
		Button okButton = (Button) findViewById(R.id.upgrade_ok);
		// The context must be a DordalinActivity.
		final DordalinActivity activity = (DordalinActivity)context;
		
		okButton.setOnClickListener(new View.OnClickListener() {				
			public void onClick(View v) {
				// OK finishes the current activity before opening the upgrade URL in an external
				// browser.
				dismiss();
				
				activity.finish();
				
				ActivityUtil.startExternalBrowserActivity(activity, url);
			}
		});
	}
}
