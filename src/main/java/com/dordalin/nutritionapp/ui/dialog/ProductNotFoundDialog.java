package com.dordalin.nutritionapp.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dordalin.nutritionapp.R;
import com.dordalin.nutritionapp.analytics.AnalyticsHelper;
import com.dordalin.nutritionapp.ui.dialog.DialogFactory.DialogType;

/**
 * Centred notice with a single OK button.
 */
public class ProductNotFoundDialog extends DordalinDialog {

	protected ProductNotFoundDialog(final Context context, DialogType type, String analyticsName) {
		super(context, type, analyticsName);
		
		setTitle("Product not found");
		
		getWindow().setGravity(Gravity.CENTER);
		
		RelativeLayout buttons = (RelativeLayout)findViewById(R.id.dialog_buttons);
		// The OK button is inflated into dialog_buttons here, so it can be found only after this
		// line.
		View.inflate(context, R.layout.dialog_ok_button, buttons);
		
		Button okButton = (Button)findViewById(R.id.dialog_ok);
		okButton.setOnClickListener(new View.OnClickListener() {				
			public void onClick(View v) {
				
				// The OK tap is logged only when an analytics name was given.
				if (mAnalyticsName != null){
					AnalyticsHelper.logPopupAction(mAnalyticsName, 
							context.getString(R.string.Popup_OK));
				}
				
				dismiss();
			}
		});
	}
}
