/*
 * Shows the terms text from a raw resource in a scrollable dialog and records the user's answer.
 * Accepting logs the event, stores true under the settingsTC key in the activity's preferences,
 * dismisses the dialog and opens the scan screen. Declining logs the event and ends the process.
 */
package com.dordalin.nutritionapp.ui.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dordalin.android.lib.common.util.RawDataHelpers;
import com.dordalin.nutritionapp.R;
import com.dordalin.nutritionapp.analytics.AnalyticsHelper;
import com.dordalin.nutritionapp.ui.activity.DordalinActivity;
import com.dordalin.nutritionapp.ui.activity.util.ActivityUtil;

public class TermsAndConditionsDialog extends DordalinDialog {

	protected TermsAndConditionsDialog(final Context context, DialogFactory.DialogType type, String tag) {
		super(context, Integer.valueOf(R.layout.dialog_tc), type, tag);

		// Read text from file
		String disclaimerMsg = RawDataHelpers.readRawTextFile(context, R.raw.terms_and_conditions);
		setMessage(disclaimerMsg);
		setTitle(context.getString(R.string.dialogTCTitle));
		
		final TextView text = (TextView) findViewById(R.id.dialog_message);
		// The whole terms text is set as one message, so the message view is given a movement
		// method that lets it scroll on its own.
		text.setMovementMethod(new ScrollingMovementMethod());		

        getWindow().setBackgroundDrawableResource(R.drawable.popup_big);

		
		// The context must be a DordalinActivity, or this cast throws. The accepted flag is kept
		// in that activity's private preferences.
		final DordalinActivity activity = (DordalinActivity)context;
		Button acceptButton = (Button)findViewById(R.id.tc_accept);
		acceptButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AnalyticsHelper.logDisclaimer(true);
				SharedPreferences pref = activity.getPreferences(0);
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean(activity.getString(R.string.settingsTC), true);
				// commit writes synchronously, so the accepted flag is saved before the dialog
				// closes and the scan activity starts.
				editor.commit();
				dismiss();
				ActivityUtil.startScanProductActivity(activity);
			}
		});
				
		Button declineButton = (Button)findViewById(R.id.tc_decline);
		declineButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AnalyticsHelper.logDisclaimer(false);
				
				// Ends the whole process with status 0, so declining leaves the app rather than
				// just closing the dialog.
				System.exit(0);
			}
		}); 
	}

}
