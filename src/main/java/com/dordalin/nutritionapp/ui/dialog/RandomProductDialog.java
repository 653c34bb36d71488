/*
 * Progress dialog built on the dialog_progress layout; the constructor passes its type and
 * analytics name on and sets a fixed title.
 */
package com.dordalin.nutritionapp.ui.dialog;

import android.content.Context;

import com.dordalin.nutritionapp.R;
import com.dordalin.nutritionapp.ui.dialog.DialogFactory.DialogType;

public class RandomProductDialog extends DordalinDialog {

	protected RandomProductDialog(Context context, DialogType type, String analyticsName) {
		super(context, R.layout.dialog_progress, type, analyticsName);
		
		setTitle("Loading random product");
	}
}
