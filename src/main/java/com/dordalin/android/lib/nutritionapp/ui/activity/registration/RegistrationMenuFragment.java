/*
 * Shows the entry menu for registration. createInstance stores the mode in the arguments, and
 * onCreateView hides one email button according to that mode. Each button logs a tap event with
 * AnalyticsHelper and then calls the host activity, which must implement IRegistrationMenuResult.
 * Email sign-up, email log-in and guest each map to their own listener method. Facebook and Google
 * share menuExternalAuthPressed and are told apart by their AuthType.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.registration;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.databinding.RegistrationMenuBinding;
import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsHelper;
import com.dordalin.android.lib.nutritionapp.analytics.UiInteraction;
import com.dordalin.android.lib.nutritionapp.service.helpers.CredentialsStore.AuthType;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinFragment;
import com.dordalin.android.lib.nutritionapp.ui.activity.registration.RegistrationActivity.RegistrationMode;

/**
 * The ways in: sign up or log in with email, Facebook or Google, or go on as a guest. The sign-up
 * mode leaves out email log-in, the log-in mode email sign-up.
 */
public class RegistrationMenuFragment extends DordalinFragment
{
	public static final String PARAM_MODE = "mode";
	
	/**
	 * Each method answers one button; this fragment only calls the listener and does no navigation
	 * of its own.
	 */
	public interface IRegistrationMenuResult
	{
		public void menuSignupPressed();
		public void menuLoginPressed();
		public void menuExternalAuthPressed(AuthType which);
		public void menuLaterPressed();
	}
	
	private IRegistrationMenuResult mListener = null;
	
	public static RegistrationMenuFragment createInstance(RegistrationMode mode)
	{
		RegistrationMenuFragment fragment = new RegistrationMenuFragment();
		Bundle args = new Bundle();
		// Stored as a Serializable; onCreateView casts it back to RegistrationMode.
		args.putSerializable(PARAM_MODE, mode);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// An activity that does not implement IRegistrationMenuResult makes this cast throw a
		// ClassCastException.
		mListener = (IRegistrationMenuResult)activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		RegistrationMenuBinding binding = RegistrationMenuBinding.bind(inflateLayout(inflater, container, R.layout.registration_menu));
		RegistrationMode mode = (RegistrationMode)getArguments().getSerializable(PARAM_MODE);
		
		// eSignup hides email log-in, and eLogin hides email sign-up. Any other mode, or none,
		// shows both. The Facebook, Google and guest buttons are left as the layout has them.
		binding.registrationButtonLoginEmail.setVisibility(mode == RegistrationMode.eSignup ? View.GONE : View.VISIBLE);
		binding.registrationButtonSignupEmail.setVisibility(mode == RegistrationMode.eLogin ? View.GONE : View.VISIBLE);
		
		binding.registrationButtonSignupEmail.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Each tap is logged under the screen name "registration-menu", with the button's
				// own label, before the host is called.
				AnalyticsHelper.logUiEvent("registration-menu", "button", "signup-email", UiInteraction.eTap);
				mListener.menuSignupPressed();
			}
		});
		binding.registrationButtonLoginEmail.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AnalyticsHelper.logUiEvent("registration-menu", "button", "login-email", UiInteraction.eTap);
				mListener.menuLoginPressed();
			}
		});
		binding.registrationButtonLoginFacebook.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AnalyticsHelper.logUiEvent("registration-menu", "button", "login-facebook", UiInteraction.eTap);
				mListener.menuExternalAuthPressed(AuthType.eFacebook);
			}
		});
		binding.registrationButtonLoginGoogle.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AnalyticsHelper.logUiEvent("registration-menu", "button", "login-google", UiInteraction.eTap);
				mListener.menuExternalAuthPressed(AuthType.eGoogle);
			}
		});
		binding.registrationButtonLoginGuest.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AnalyticsHelper.logUiEvent("registration-menu", "button", "later", UiInteraction.eTap);
				mListener.menuLaterPressed();
			}
		});
		
		return binding.getRoot();
	}
}
