package com.dordalin.nutritionapp.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dordalin.nutritionapp.R;
import com.dordalin.nutritionapp.analytics.AnalyticsHelper;
import com.dordalin.nutritionapp.ui.activity.DordalinActivity;
import com.dordalin.nutritionapp.ui.activity.util.ActivityUtil;
import com.dordalin.nutritionapp.ui.dialog.DialogFactory.DialogType;

/**
 * Optional upgrade prompt. Cancel only closes it, and OK opens the URL through the browser
 * activity, tagged as the upgrade screen.
 */
public class ShouldUpgradeDialog extends DordalinDialog {

	protected ShouldUpgradeDialog(final Context context, Bundle parameters, DialogType type, String analyticsName) {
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
				
				if (mAnalyticsName != null){
					AnalyticsHelper.logPopupAction(mAnalyticsName, 
							context.getString(R.string.Popup_Cancel));
				}
				
				dismiss();
			}
		});
		
		
		Button okButton = (Button) findViewById(R.id.upgrade_ok);
		// The context must be a DordalinActivity. Unlike the forced prompt, OK leaves it running.
		final DordalinActivity activity = (DordalinActivity)context;
		
		okButton.setOnClickListener(new View.OnClickListener() {				
			public void onClick(View v) {
				// Both buttons log their tap only when an analytics name was given.
				if (mAnalyticsName != null){
					AnalyticsHelper.logPopupAction(mAnalyticsName, 
							context.getString(R.string.Popup_OK));
				}
				
				dismiss();
				
				ActivityUtil.startBrowserActivity(activity, url, AnalyticsHelper.HtmlScreenType.eHtmlScreenUpgrade);
			}
		});
	}
}
