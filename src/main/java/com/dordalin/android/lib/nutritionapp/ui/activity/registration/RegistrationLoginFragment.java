/*
 * Runs the email-and-password log-in screen. createInstance packs the email, the password, an
 * optional failed answer and the auto-login flag into the arguments. onCreateView fills the fields
 * from them and wires the buttons to login() and to the host activity, which must implement
 * IRegistrationLoginResult. login() checks the fields, stores the credentials in CredentialsStore
 * and sends the request. The answer comes to handleServiceCallback, which reports success to the
 * host or passes a failure to showLoginFailure. The static helpers for errors and failure text are
 * package-visible.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.registration;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.ErrorData;
import com.dordalin.android.lib.common.util.Util;
import com.dordalin.android.lib.databinding.RegistrationLoginBinding;
import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsHelper;
import com.dordalin.android.lib.nutritionapp.analytics.UiInteraction;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.RequestType;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.service.helpers.CredentialsStore;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinFragment;
import com.dordalin.android.lib.nutritionapp.ui.dialog.DialogFactory;

/**
 * Log-in with email and password. Given a failed log-in it shows that failure; with autoLogin it
 * logs in at once with the given details (right after sign-up). The server's field errors show
 * under their fields, other failures in a dialog; an account past its grace period is offered a
 * new confirmation email.
 */
public class RegistrationLoginFragment extends DordalinFragment
{
	public static final String PARAM_EMAIL = "email";
	public static final String PARAM_PASSWORD = "password";
	public static final String PARAM_FAIL_RESPONSE = "fail-response";
	public static final String PARAM_AUTO_LOGIN = "auto-login";
	
	public interface IRegistrationLoginResult
	{
		public void loginSuccess();
		public void LoginCancelPressed();
		public void LoginResetPressed(String email);
	}
	
	private IRegistrationLoginResult mListener = null;
	private RegistrationLoginBinding mBinding = null;
	
	public static RegistrationLoginFragment createInstance(String email, String password, ServiceResponse failResponse, boolean autoLogin)
	{
		RegistrationLoginFragment fragment = new RegistrationLoginFragment();
		Bundle args = new Bundle();
		args.putString(PARAM_EMAIL, email);
		args.putString(PARAM_PASSWORD, password);
		args.putParcelable(PARAM_FAIL_RESPONSE, failResponse);
		args.putBoolean(PARAM_AUTO_LOGIN, autoLogin);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Attaching to an activity that does not implement IRegistrationLoginResult throws a
		// ClassCastException here.
		mListener = (IRegistrationLoginResult)activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mBinding = RegistrationLoginBinding.bind(inflateLayout(inflater, container, R.layout.registration_login));
		mBinding.title.setText(R.string.registration_login_title);
		mBinding.registrationLoginEmailEditText.setText(getArguments().getString(PARAM_EMAIL));
		mBinding.registrationLoginPasswordEditText.setText(getArguments().getString(PARAM_PASSWORD));
		// Both error texts start hidden, since showError hides its view for an empty or null
		// error.
		clearErrors();
		
		mBinding.registrationLoginButtonOk.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AnalyticsHelper.logUiEvent("registration-login", "button", "login", UiInteraction.eTap);
				login();
			}
		});
		mBinding.registrationLoginButtonCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mListener.LoginCancelPressed();
			}
		});
		mBinding.registrationLoginForgotPassword.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The forgot-password link hands the trimmed email to the host, even when it is
				// empty.
				mListener.LoginResetPressed(mBinding.registrationLoginEmailEditText.getText().toString().trim());
			}
		});
		
		return mBinding.getRoot();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		
		ServiceResponse failResponse = getArguments().getParcelable(PARAM_FAIL_RESPONSE);
		if (failResponse != null)
		{
			// The failure is shown only once: removing it from the arguments keeps a recreated
			// view from showing it again. A failure takes precedence over auto-login.
			getArguments().remove(PARAM_FAIL_RESPONSE);
			showLoginFailure(failResponse);
		}
		else if (getArguments().getBoolean(PARAM_AUTO_LOGIN))
		{
			// The flag is cleared before logging in, so a recreated view does not log in a second
			// time.
			getArguments().putBoolean(PARAM_AUTO_LOGIN, false);
			login();
		}
	}
	
	private void login()
	{
		clearErrors();
		// The email is trimmed, but the password is taken exactly as typed. Each empty field stops
		// here with an error under it, and the email is checked first.
		String email = mBinding.registrationLoginEmailEditText.getText().toString().trim();
		String password = mBinding.registrationLoginPasswordEditText.getText().toString();
		if (TextUtils.isEmpty(email))
		{
			showError(mBinding.emailInputError, getString(R.string.registration_error_email_missing));
			return;
		}
		if (TextUtils.isEmpty(password))
		{
			showError(mBinding.passwordInputError, getString(R.string.registration_error_password_missing));
			return;
		}
		
		// The credentials go to CredentialsStore before the request, whose call carries only the
		// activity. The waiting popup stays up until the answer removes all dialogs.
		CredentialsStore.setAuthDordalin(email, password);
		Util.showWaitingPopup(getHostingActivity());
		DordalinServiceHelper.getInstance().login(getHostingActivity());
	}
	
	/**
	 * Takes the answers to email log-ins; other log-ins are the host's.
	 */
	@Override
	public boolean handleServiceCallback(final ServiceResponse response, Object requestContext)
	{
		// Log-in answers are claimed only while the stored auth type is email. Answers to other
		// kinds of log-in, and all other requests, go to the base class.
		if (response.getRequestType() != RequestType.eLogin || CredentialsStore.getAuthType() != CredentialsStore.AuthType.eEmail)
		{
			return super.handleServiceCallback(response, requestContext);
		}
		
		// The reply is handled on the UI thread because it touches dialogs and views. True is
		// returned at once.
		getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				getHostingActivity().removeAllDialogs();
				if (response.isSuccess())
				{
					mListener.loginSuccess();
				}
				else
				{
					showLoginFailure(response);
				}
			}
		});
		return true;
	}
	
	private void showLoginFailure(ServiceResponse response)
	{
		String email = mBinding.registrationLoginEmailEditText.getText().toString().trim();
		// The email is read before the stored credentials are cleared, so a failed log-in leaves
		// no credentials behind.
		CredentialsStore.setAuthClear();
		
		// An account past its grace period gets the grace-end dialog instead of field errors, with
		// a send button and Cancel for the typed email. The result reason is matched
		// case-insensitively.
		if ("grace-expired".equalsIgnoreCase(response.getResultReason()))
		{
			Bundle params = new Bundle();
			params.putString("title", getString(R.string.registration_grace_end_title));
			params.putString("body", getString(R.string.registration_grace_end_body, email));
			params.putString("ok-label", getString(R.string.registration_grace_end_send));
			params.putBoolean("show-cancel", true);
			params.putString("email", email);
			getHostingActivity().showDordalinDialog(DialogFactory.DialogType.eGraceEnd, params, "grace-end");
			return;
		}
		
		// When any field error applies, the field errors replace the failure dialog.
		if (showFieldErrors(response, mBinding.emailInputError, mBinding.passwordInputError))
		{
			return;
		}
		
		// Otherwise a dialog shows the failure text and offers to try again or cancel.
		Bundle params = new Bundle();
		params.putString("title", getString(R.string.registration_login_failure_title));
		params.putString("body", failureText(this, response));
		params.putString("ok-label", getString(R.string.registration_try_again));
		params.putBoolean("show-cancel", true);
		getHostingActivity().showDordalinDialog(DialogFactory.DialogType.eRegistrationLoginFailure, params, "login-failure");
	}
	
	private void clearErrors()
	{
		showError(mBinding.emailInputError, null);
		showError(mBinding.passwordInputError, null);
	}
	
	static void showError(TextView errorView, String error)
	{
		errorView.setText(error);
		errorView.setVisibility(TextUtils.isEmpty(error) ? View.GONE : View.VISIBLE);
	}
	
	/**
	 * Shows the server's errors for the email ("username" or "email") and password fields under
	 * them; false when there was none.
	 */
	static boolean showFieldErrors(ServiceResponse response, TextView emailError, TextView passwordError)
	{
		boolean shown = false;
		for (ErrorData.Error error : response.getErrors().getErrorList())
		{
			String extra = error.getExtra() != null ? error.getExtra() : "";
			// An extra of "username" or "email" goes under the email field. Any extra starting
			// with "password", such as "password-confirm", goes under the password field when one
			// is given. Other extras and empty messages are skipped, and with several errors on
			// one field the last one stays shown.
			TextView target = extra.equals("username") || extra.equals("email") ? emailError : extra.startsWith("password") && passwordError != null ? passwordError : null;
			if (target != null && !TextUtils.isEmpty(error.getMessage()))
			{
				showError(target, error.getMessage());
				shown = true;
			}
		}
		return shown;
	}
	
	/**
	 * The server's messages, else the codes of the failure.
	 */
	static String failureText(DordalinFragment fragment, ServiceResponse response)
	{
		String text = response.getErrorsFriendlyText();
		// Without server messages, the HTTP code and the result code are passed as the two format
		// arguments of dialogApiErrorMsg.
		return text != null ? text : fragment.getString(R.string.dialogApiErrorMsg, response.getHttpCode(), response.getResultCode());
	}
}
