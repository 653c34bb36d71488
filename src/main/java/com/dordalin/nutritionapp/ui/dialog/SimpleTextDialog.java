package com.dordalin.nutritionapp.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dordalin.common.util.KillApp;
import com.dordalin.nutritionapp.R;
import com.dordalin.nutritionapp.analytics.AnalyticsHelper;
import com.dordalin.nutritionapp.ui.dialog.DialogFactory.DialogType;

/**
 * Message dialog with one OK button. When PARAM_KILLER is set, OK also terminates the app.
 */
public class SimpleTextDialog extends DordalinDialog {

	protected SimpleTextDialog(final Context context, Bundle parameters, DialogType type, String analyticsName) {
		super(context, type, analyticsName);
		
		String title = parameters.getString(DordalinDialog.PARAM_SIMPLE_TITLE);
		String msg = parameters.getString(DordalinDialog.PARAM_SIMEPLE_MESSAGE);
		// Defaults to false, so only an explicit flag makes OK kill the app.
		final boolean killer = parameters.getBoolean(DordalinDialog.PARAM_KILLER, false);
		
		setMessage(msg);
		setTitle(title);
		
		getWindow().setGravity(Gravity.CENTER);
		
		RelativeLayout buttons = (RelativeLayout)findViewById(R.id.dialog_buttons);
		View.inflate(context, R.layout.dialog_ok_button, buttons);
		
		Button okButton = (Button)findViewById(R.id.dialog_ok);
		okButton.setOnClickListener(new View.OnClickListener() {				
			public void onClick(View v) {
				
				if (mAnalyticsName != null){
					AnalyticsHelper.logPopupAction(mAnalyticsName, 
							context.getString(R.string.Popup_OK));
				}
				
				// cancel() closes the dialog; any kill happens only after that.
				cancel();
				
				if(killer){
					KillApp.kill();
				}
			}
		});
	}
}
