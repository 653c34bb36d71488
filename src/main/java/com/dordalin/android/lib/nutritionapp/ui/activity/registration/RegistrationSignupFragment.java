/*
 * Signs a user up in three steps. The continue button runs confirmEmail, which checks the email
 * and password and stores them in mEmail and mPassword. onEmailConfirmResult then starts the
 * signup request with the stored values. handleServiceCallback takes the eSignup answer and, on
 * success, hands those same values to the host so it can log in. The host must implement
 * IRegistrationSignupResult because onAttach casts it. Error labels are cleared before each
 * attempt so that stale messages never stay on screen.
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
import com.dordalin.android.lib.databinding.RegistrationSignupBinding;
import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsHelper;
import com.dordalin.android.lib.nutritionapp.analytics.UiInteraction;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.RequestType;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinFragment;
import com.dordalin.android.lib.nutritionapp.ui.dialog.DialogFactory;

/**
 * Sign-up with email and password. The user confirms the email address first; after the sign-up
 * the host logs in with the same details. The server's field errors show under their fields,
 * other failures in a dialog.
 */
public class RegistrationSignupFragment extends DordalinFragment
{
	/**
	 * Implemented by the hosting activity and cast in onAttach; SignupSuccess receives the email
	 * as username together with the password.
	 */
	public interface IRegistrationSignupResult
	{
		public void SignupCancelPressed();
		public void SignupSuccess(String username, String password);
	}
	
	private IRegistrationSignupResult mListener = null;
	private RegistrationSignupBinding mBinding = null;
	/**
	 * mEmail and mPassword are captured in confirmEmail and kept until the answer arrives, so the
	 * values sent are the ones handed to the host; both are null before the first confirm.
	 */
	private String mEmail = null;
	private String mPassword = null;
	
	public static RegistrationSignupFragment createInstance()
	{
		return new RegistrationSignupFragment();
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		mListener = (IRegistrationSignupResult)activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View root = inflateLayout(inflater, container, R.layout.registration_signup);
		mBinding = RegistrationSignupBinding.bind(root);
		mBinding.title.setText(R.string.registration_signup_title);
		RegistrationLoginFragment.showError(mBinding.emailInputError, null);
		RegistrationLoginFragment.showError(mBinding.passwordInputError, null);
		
		root.findViewById(R.id.continue_button).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The tap is logged before validation, so taps that fail validation are counted
				// too.
				AnalyticsHelper.logUiEvent("registration-signup", "button", "signup", UiInteraction.eTap);
				confirmEmail();
			}
		});
		
		return root;
	}
	
	private void confirmEmail()
	{
		RegistrationLoginFragment.showError(mBinding.emailInputError, null);
		RegistrationLoginFragment.showError(mBinding.passwordInputError, null);
		mEmail = mBinding.registrationSignupEmailEditText.getText().toString().trim();
		// The password is not trimmed: spaces belong to it, and only an empty string is rejected,
		// so "  " passes.
		mPassword = mBinding.registrationSignupPasswordEditText.getText().toString();
		if (TextUtils.isEmpty(mEmail))
		{
			RegistrationLoginFragment.showError(mBinding.emailInputError, getString(R.string.registration_error_email_missing));
			// The method returns at the first missing field, so only one error shows at a time,
			// and the email is checked first.
			return;
		}
		if (TextUtils.isEmpty(mPassword))
		{
			RegistrationLoginFragment.showError(mBinding.passwordInputError, getString(R.string.registration_error_password_missing));
			return;
		}
		
		Bundle params = new Bundle();
		params.putString("email", mEmail);
		// Nothing is sent yet; the request starts only when the user confirms in
		// onEmailConfirmResult.
		getHostingActivity().showDordalinDialog(DialogFactory.DialogType.eRegistrationSignupEmailConfirm, params, "signup-email-confirm");
	}
	
	/**
	 * The answer to "is this your email address?": yes signs up, no lets the user change it.
	 */
	public void onEmailConfirmResult(boolean confirmed)
	{
		if (!confirmed)
		{
			// On "no" no request is sent; focus returns to the email field for editing.
			mBinding.registrationSignupEmailEditText.requestFocus();
			return;
		}
		// The waiting popup stays until handleServiceCallback removes all dialogs.
		Util.showWaitingPopup(getHostingActivity());
		DordalinServiceHelper.getInstance().signup(getHostingActivity(), mEmail, mPassword, null);
	}
	
	@Override
	public boolean handleServiceCallback(final ServiceResponse response, Object requestContext)
	{
		if (response.getRequestType() != RequestType.eSignup)
		{
			return super.handleServiceCallback(response, requestContext);
		}
		
		getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				getHostingActivity().removeAllDialogs();
				if (response.isSuccess())
				{
					// The host gets exactly the values that were sent, so it can log in with them.
					mListener.SignupSuccess(mEmail, mPassword);
				}
				else if (!RegistrationLoginFragment.showFieldErrors(response, mBinding.emailInputError, mBinding.passwordInputError))
				{
					// Reached when no field error could be placed: the failure goes into a dialog
					// with a title, a body and an OK button.
					Bundle params = new Bundle();
					params.putString("title", getString(R.string.registration_signup_failure_title));
					params.putString("body", RegistrationLoginFragment.failureText(RegistrationSignupFragment.this, response));
					params.putBoolean("show-ok", true);
					getHostingActivity().showDordalinDialog(DialogFactory.DialogType.eRegistrationSignupFailure, params, "signup-failure");
				}
			}
		});
		// Every eSignup answer counts as handled here, successful or not.
		return true;
	}
}
