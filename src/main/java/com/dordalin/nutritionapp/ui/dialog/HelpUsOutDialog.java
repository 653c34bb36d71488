package com.dordalin.nutritionapp.ui.dialog;

import android.content.Context;

import com.dordalin.nutritionapp.R;
import com.dordalin.nutritionapp.ui.dialog.DialogFactory.DialogType;

/**
 * Plain dialog with the help-us-out title and text from resources. It adds no buttons.
 */
public class HelpUsOutDialog extends DordalinDialog {

	protected HelpUsOutDialog(Context context, DialogType type, String analyticsName) {
		super(context, type, analyticsName);
		
		setMessage(context.getString(R.string.dialogHelpUsOutText));
		setTitle(context.getString(R.string.dialogHelpUsOutTitle));
	}
}
