/*
 * Shows a dialog that sends a password or email change and keeps the stored log-in details in step
 * with it. init picks the title, finds the fields for mType and makes OK call send. send checks
 * the password confirmation locally, sends the request and registers a response handler. On the UI
 * thread, a success goes to updated, which rewrites stored credentials and reports OK. A failure
 * goes to showErrors, which puts server errors on their fields or in a general error line.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.settings;

import android.view.View;
import android.widget.TextView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.ErrorData;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.service.helpers.CredentialsStore;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinSubscriberActivity;
import com.dordalin.android.lib.nutritionapp.ui.dialog.DialogFactory.DialogType;
import com.dordalin.android.lib.nutritionapp.ui.dialog.DordalinSimpleDialog;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Changes the account's password (eUpdatePassword: current, new and new again) or email address
 * (eUpdateEmail: new address and password). It stays open until the server agrees, showing the
 * server's errors at their fields; then the stored log-in details follow and it answers OK.
 */
public class AccountUpdateDialog extends DordalinSimpleDialog
{
	/**
	 * Current password in password mode; new email address in email mode.
	 */
	private TextInputLayout mFirst;
	/**
	 * New password in password mode; the account password in email mode.
	 */
	private TextInputLayout mSecond;
	/**
	 * Confirmation of the new password, null in email mode.
	 */
	private TextInputLayout mAgain;
	private TextView mGeneralError;
	
	@Override
	protected Integer getInnerContentLayoutResource()
	{
		// The layout follows mType: the password layout for eUpdatePassword, the email layout for
		// anything else.
		return (mType == DialogType.eUpdatePassword) ? R.layout.dialog_password_update : R.layout.dialog_email_update;
	}
	
	@Override
	public void init()
	{
		super.init();
		boolean password = (mType == DialogType.eUpdatePassword);
		setSimpleTitle(getString(password ? R.string.settings_update_password_title : R.string.settings_update_email_title));
		
		View root = getView();
		mFirst = root.findViewById(password ? R.id.password_current_layout : R.id.new_email_layout);
		mSecond = root.findViewById(password ? R.id.password_new_layout : R.id.password_layout);
		// Only the password layout has a confirmation field, so email mode leaves this null.
		mAgain = password ? (TextInputLayout)root.findViewById(R.id.password_again_layout) : null;
		mGeneralError = root.findViewById(R.id.general_error);
		
		setOkButton(getString(R.string.settings_update_save), new Runnable()
		{
			@Override
			public void run()
			{
				send();
			}
		});
		setCancelButton();
	}
	
	private static String text(TextInputLayout layout)
	{
		// Each layout is expected to wrap an EditText.
		return layout.getEditText().getText().toString();
	}
	
	private void send()
	{
		// Old errors are cleared before each attempt, so only this attempt's errors show.
		mFirst.setError(null);
		mSecond.setError(null);
		mGeneralError.setVisibility(View.GONE);
		
		final DordalinSubscriberActivity activity = (DordalinSubscriberActivity)getActivity();
		// The trimmed text is sent as the new address in email mode; the current password below is
		// sent untrimmed.
		final String first = text(mFirst).trim();
		final String second = text(mSecond);
		Integer requestId;
		if (mType == DialogType.eUpdatePassword)
		{
			mAgain.setError(null);
			// A confirmation that differs stops before any request is sent.
			if (!second.equals(text(mAgain)))
			{
				mAgain.setError(getString(R.string.settings_update_passwords_differ));
				return;
			}
			requestId = DordalinServiceHelper.getInstance().updatePassword(activity, text(mFirst), second);
		}
		else
		{
			requestId = DordalinServiceHelper.getInstance().updateEmail(activity, first, second);
		}
		
		// When no request id comes back, no handler is registered and the dialog stays as it is.
		if (requestId != null)
		{
			activity.addResponseHandler(requestId, new DordalinSubscriberActivity.IResponseHandler()
			{
				@Override
				public void handle(final ServiceResponse response)
				{
					// The result is handled on the UI thread, because it touches views and sends
					// the dialog result.
					activity.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							if (response.isSuccess())
							{
								updated(first, second);
							}
							else if (isAdded())
							{
								showErrors(response);
							}
						}
					});
				}
			});
		}
	}
	
	/**
	 * The stored log-in details take the new password or address, keeping the session.
	 */
	private void updated(String first, String second)
	{
		// Only an email log-in keeps a password in the store, so other auth types leave it
		// untouched.
		if (CredentialsStore.getAuthType() == CredentialsStore.AuthType.eEmail)
		{
			if (mType == DialogType.eUpdatePassword)
			{
				// Password change: same user name, new password.
				CredentialsStore.setAuthDordalin(CredentialsStore.getUserName(), second, false);
			}
			else
			{
				// Email change: the new address becomes the user name, with the password typed in
				// the dialog.
				CredentialsStore.setAuthDordalin(first, second, false);
			}
		}
		sendResult(true);
	}
	
	private void showErrors(ServiceResponse response)
	{
		boolean shown = false;
		for (ErrorData.Error error : response.getErrors().getErrorList())
		{
			String extra = error.getExtra() != null ? error.getExtra() : "";
			// "newpassword" goes to the new password field. "password" goes to the current
			// password in password mode and to the password field in email mode. "email" goes to
			// the address. Any other extra matches no field.
			TextInputLayout field = extra.equals("newpassword") ? mSecond
					: extra.equals("password") ? (mType == DialogType.eUpdatePassword ? mFirst : mSecond)
					: extra.equals("email") ? mFirst : null;
			if (field != null)
			{
				field.setError(error.getMessage());
				shown = true;
			}
		}
		// When no error matched a field, the friendly text is shown, or else the API error message
		// with HTTP and result codes.
		if (!shown)
		{
			String text = response.getErrorsFriendlyText();
			mGeneralError.setText(text != null ? text : getString(R.string.dialogApiErrorMsg, response.getHttpCode(), response.getResultCode()));
			mGeneralError.setVisibility(View.VISIBLE);
		}
	}
}
