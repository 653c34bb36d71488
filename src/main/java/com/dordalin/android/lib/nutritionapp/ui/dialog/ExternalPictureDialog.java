/*
 * Extends the simple dialog with a layout holding two choice buttons. Either choice answers
 * positively with the chosen source in the result. Cancel, the only dialog button left, answers
 * negatively.
 */
package com.dordalin.android.lib.nutritionapp.ui.dialog;

import android.os.Bundle;
import android.view.View;

import com.dordalin.android.lib.R;

/**
 * Lets the user take a new picture or pick an existing one. The answer comes back as a positive
 * result with PARAM_SOURCE set to SOURCE_CAMERA or SOURCE_GALLERY.
 */
public class ExternalPictureDialog extends DordalinSimpleDialog
{
	public static final String PARAM_SOURCE = "picture-source";
	public static final String SOURCE_CAMERA = "camera";
	public static final String SOURCE_GALLERY = "gallery";
	
	@Override
	protected Integer getInnerContentLayoutResource()
	{
		return R.layout.dialog_external_picture;
	}
	
	@Override
	public void init()
	{
		super.init();
		
		// super.init may have shown a default OK; hiding both first leaves Cancel as the only
		// dialog button.
		hideButtons();
		setCancelButton();
		
		getContentView().findViewById(R.id.button_new).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				sendSource(SOURCE_CAMERA);
			}
		});
		
		getContentView().findViewById(R.id.button_exist).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				sendSource(SOURCE_GALLERY);
			}
		});
	}
	
	private void sendSource(String source)
	{
		// A fresh bundle, so none of the incoming parameters come back with the source.
		Bundle result = new Bundle();
		result.putString(PARAM_SOURCE, source);
		sendResult(true, result);
	}
}
