/*
 * Asks the user to choose email or Facebook for sharing. Each choice button sends a true result
 * with SHARE_METHOD set to METHOD_EMAIL or METHOD_FACEBOOK, and the cancel button uses the base
 * class default.
 */
package com.dordalin.android.lib.nutritionapp.ui.dialog;

import android.os.Bundle;
import android.view.View;

import com.dordalin.android.lib.R;

public class ShareMethodDialog extends DordalinSimpleDialog
{
	public static final String SHARE_METHOD = "share-method";
	public static final String METHOD_EMAIL = "email";
	public static final String METHOD_FACEBOOK = "facebook";
	
	private View mEmailButton = null;
	private View mFbButton = null;
	
	@Override
	protected Integer getInnerContentLayoutResource()
	{
		return R.layout.dialog_share_method;
	}

	@Override
	public void init()
	{		
		super.init();
		setSimpleTitle(getActivity().getString(R.string.popup_share_method_title));
		setSimpleBody(getActivity().getString(R.string.popup_share_method_body));

		// The email and Facebook buttons come from dialog_share_method, the layout that
		// getInnerContentLayoutResource returns.
		mEmailButton = getContentView().findViewById(R.id.email_share);
		mFbButton = getContentView().findViewById(R.id.fb_share);
		
		setCancelButton();
		
		mEmailButton.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				Bundle bundle = new Bundle();
				bundle.putString(SHARE_METHOD, METHOD_EMAIL);
				sendResult(true, bundle);				
			}
		});
		
		mFbButton.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				Bundle bundle = new Bundle();
				bundle.putString(SHARE_METHOD, METHOD_FACEBOOK);
				sendResult(true,bundle);				
			}
		});
		
		
	}
}
