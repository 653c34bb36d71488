/*
 * A dialog that shows the address under "email" in its parameters and reports OK as true and
 * Cancel as false through sendResult. The dialog type picks the layout: the reset-password layout
 * for eResetPasswordOk, and the sign-up confirmation for any other type.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.registration;

import android.view.View;
import android.widget.TextView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.dialog.DialogFactory.DialogType;
import com.dordalin.android.lib.nutritionapp.ui.dialog.DordalinDialog;

/**
 * Shows the email address of the parameter "email" with OK and Cancel: asking whether it is right
 * before sign-up (eRegistrationSignupEmailConfirm), or telling that a new password was sent to it
 * (eResetPasswordOk).
 */
public class RegistrationEmailDialog extends DordalinDialog
{
	@Override
	protected int getLayoutResource()
	{
		return (mType == DialogType.eResetPasswordOk) ? R.layout.dialog_reset_password_requested : R.layout.dialog_registration_signup_email_confirmation;
	}
	
	@Override
	public void init()
	{
		super.init();
		View root = getView();
		((TextView)root.findViewById(R.id.email)).setText(mParameters.getString("email"));
		// Both layouts must hold the email, ok_button and cancel_button ids, since init looks them
		// up whichever layout was chosen.
		root.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				sendResult(true);
			}
		});
		root.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				sendResult(false);
			}
		});
	}
}
