/*
 * Shows the terms as a scrollable dialog message with accept and decline buttons. Each button logs
 * the choice to analytics and then sends it as the dialog's result, true for accept and false for
 * decline.
 */
package com.dordalin.android.lib.nutritionapp.ui.dialog;

import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.analytics.screens.PopupAnalytics;

public class TermsAndConditionsDialog extends DordalinSimpleDialog {
	@Override
	public void init() {
		super.init();
		((TextView)getView().findViewById(R.id.dialog_message)).setMovementMethod(new ScrollingMovementMethod());
		
		setOkButton(getActivity().getString(R.string.accept), new Runnable() {
			@Override
			public void run() {
				PopupAnalytics.logDisclaimer(true);
				sendResult(true);
			}
		});
		
		setCancelButton(getActivity().getString(R.string.decline), new Runnable() {
			@Override
			public void run() {
				PopupAnalytics.logDisclaimer(false);
				sendResult(false);
			}
		});
	}
}
