/*
 * Dialog that lets the user edit a Facebook message before it is shared. init fills the text field
 * from the FACEBOOK_MESSAGE parameter. The OK button sends a true result whose bundle holds the
 * edited text under EDITED_MESSAGE, and the cancel button uses the base class default.
 */
package com.dordalin.android.lib.nutritionapp.ui.dialog;

import android.os.Bundle;
import android.widget.EditText;

import com.dordalin.android.lib.R;

public class FacebookMessageDialog extends DordalinSimpleDialog
{
	public static final String FACEBOOK_MESSAGE = "facebook-message";
	public static final String EDITED_MESSAGE = "edited-message";

	private EditText mPost_edit = null;
	
	
	@Override
	protected Integer getInnerContentLayoutResource()
	{
		return R.layout.dialog_facebook_message;
	}

	@Override
	public void init()
	{		
		super.init();

		mPost_edit = (EditText)getContentView().findViewById(R.id.fb_dialog_message);
		
		// With no message parameter, the field is set empty.
		if (mParameters.getString(FACEBOOK_MESSAGE) != null)
		{
			mPost_edit.setText(mParameters.getString(FACEBOOK_MESSAGE));			
		}
		else
		{
			mPost_edit.setText("");
		}
		
		setOkButton(getActivity().getString(R.string.popup_share_facebook_ok_button), 
					new Runnable() 
		{
			@Override
			public void run()
			{
				//Get edited text
				String editedMessage = String.valueOf(mPost_edit.getText());
				Bundle bundle = new Bundle();
				bundle.putString(EDITED_MESSAGE, editedMessage);
				sendResult(true, bundle);
			}
		}); 
		
		setCancelButton();

	}
}
