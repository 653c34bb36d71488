/*
 * Shows an email field filled from the PARAM_EMAIL argument and sends a reset request for the
 * entered address when OK is pressed. The answer comes back later through handleServiceCallback,
 * which ignores other request types and then updates the screen on the UI thread. On success it
 * shows a confirmation dialog; on failure the error goes under the email field. Cancel goes to the
 * hosting activity, which must implement IRegistrationResetPasswordResult because onAttach casts
 * it. The listeners and the callback all use mBinding, so onCreateView has to run before any of
 * them.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.registration;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.util.Util;
import com.dordalin.android.lib.databinding.RegistrationResetPasswordBinding;
import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsHelper;
import com.dordalin.android.lib.nutritionapp.analytics.UiInteraction;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.RequestType;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinFragment;
import com.dordalin.android.lib.nutritionapp.ui.dialog.DialogFactory;

/**
 * Asks the server to send a new password to the email address; a dialog tells that it went.
 */
public class RegistrationResetPasswordFragment extends DordalinFragment
{
	/**
	 * Bundle key under which createInstance stores the email that onCreateView copies into the
	 * field.
	 */
	public static final String PARAM_EMAIL = "email";
	
	/**
	 * Implemented by the hosting activity; onAttach casts the activity to it, so a host without it
	 * fails with a ClassCastException on attach.
	 */
	public interface IRegistrationResetPasswordResult
	{
		public void ResetCancelPressed();
	}
	
	private IRegistrationResetPasswordResult mListener = null;
	private RegistrationResetPasswordBinding mBinding = null;
	
	/**
	 * Passing the email through the arguments keeps it when the system recreates the fragment.
	 */
	public static RegistrationResetPasswordFragment createInstance(String email)
	{
		RegistrationResetPasswordFragment fragment = new RegistrationResetPasswordFragment();
		Bundle args = new Bundle();
		args.putString(PARAM_EMAIL, email);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		mListener = (IRegistrationResetPasswordResult)activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mBinding = RegistrationResetPasswordBinding.bind(inflateLayout(inflater, container, R.layout.registration_reset_password));
		mBinding.title.setText(R.string.registration_reset_password_title);
		mBinding.subTitle.setText(R.string.registration_reset_password_subtitle);
		// getArguments() is null unless the fragment came from createInstance, so a fragment built
		// with the plain constructor fails here.
		mBinding.registrationResetPasswordEmailEditText.setText(getArguments().getString(PARAM_EMAIL));
		// The field starts with no error shown (null text).
		RegistrationLoginFragment.showError(mBinding.emailInputError, null);
		
		mBinding.registrationResetPasswordButtonOk.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AnalyticsHelper.logUiEvent("registration-reset-password", "button", "reset", UiInteraction.eTap);
				String email = getCurrentEmail();
				// Only emptiness is checked locally; anything else the server rejects comes back
				// as a field error in handleServiceCallback.
				if (TextUtils.isEmpty(email))
				{
					RegistrationLoginFragment.showError(mBinding.emailInputError, getString(R.string.registration_error_email_missing));
					return;
				}
				RegistrationLoginFragment.showError(mBinding.emailInputError, null);
				// The waiting popup stays up until handleServiceCallback removes all dialogs.
				Util.showWaitingPopup(getHostingActivity());
				DordalinServiceHelper.getInstance().resetPassword(getHostingActivity(), email);
			}
		});
		mBinding.registrationResetPasswordButtonCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mListener.ResetCancelPressed();
			}
		});
		
		return mBinding.getRoot();
	}
	
	public String getCurrentEmail()
	{
		// Trimmed, so an address of only spaces becomes empty and trips the missing-email check.
		return mBinding.registrationResetPasswordEmailEditText.getText().toString().trim();
	}
	
	@Override
	public boolean handleServiceCallback(final ServiceResponse response, Object requestContext)
	{
		// Answers to other requests go to the base class unchanged.
		if (response.getRequestType() != RequestType.eResetPassword)
		{
			return super.handleServiceCallback(response, requestContext);
		}
		
		// Views are changed only on the UI thread, so the rest of the answer runs through
		// runOnUiThread.
		getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Removes the waiting popup shown by the OK click, whatever the outcome.
				getHostingActivity().removeAllDialogs();
				if (response.isSuccess())
				{
					Bundle params = new Bundle();
					// The success dialog gets the email as it is in the field now.
					params.putString("email", getCurrentEmail());
					getHostingActivity().showDordalinDialog(DialogFactory.DialogType.eResetPasswordOk, params, "reset-password-ok");
				}
				else if (!RegistrationLoginFragment.showFieldErrors(response, mBinding.emailInputError, null))
				{
					// Reached only when showFieldErrors returns false; the general failure text
					// then goes under the email field.
					RegistrationLoginFragment.showError(mBinding.emailInputError, RegistrationLoginFragment.failureText(RegistrationResetPasswordFragment.this, response));
				}
			}
		});
		// Every eResetPassword answer counts as handled here, successful or not.
		return true;
	}
}
