package com.dordalin.android.lib.nutritionapp.ui.dialog;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

/**
 * Message dialog for eDialogText. When PARAM_KILL_ACTIVITY is set, closing it, by any button or
 * by back, also finishes the activity that showed it.
 */
public class SimpleTextDialog extends DordalinSimpleDialog {

	public static final String PARAM_KILL_ACTIVITY = "kill-activity";
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		// Read before the base class reports the dismissal; the activity goes only after that.
		FragmentActivity activity = getActivity();
		super.onDismiss(dialog);
		
		// Defaults to false, so only an explicit flag finishes the activity.
		if (activity != null && mParameters.getBoolean(PARAM_KILL_ACTIVITY, false)) {
			activity.finish();
		}
	}
}
