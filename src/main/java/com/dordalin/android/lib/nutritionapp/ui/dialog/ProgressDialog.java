/*
 * A blocking wait dialog: the base dialog fills its inner content area with the dialog_progress
 * layout, and init then removes the base dialog's button row, so the only way out is the screen
 * dismissing it.
 */
package com.dordalin.android.lib.nutritionapp.ui.dialog;

import android.os.Bundle;

import com.dordalin.android.lib.R;

/**
 * Wait indicator for eProgress, with an optional title and body. It has no buttons and can't be
 * cancelled; the screen removes it when the work is done.
 */
public class ProgressDialog extends DordalinSimpleDialog
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setCancelable(false);
	}
	
	@Override
	protected Integer getInnerContentLayoutResource()
	{
		return R.layout.dialog_progress;
	}
	
	@Override
	public void init()
	{
		super.init();
		hideButtons();
	}
}
