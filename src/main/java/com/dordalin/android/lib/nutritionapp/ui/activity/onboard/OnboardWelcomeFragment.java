/*
 * Shows the welcome screen with a title, a subtitle and two buttons. It logs which button is
 * tapped and then hands the choice to the host, which must implement IOnboardWelcomeListener. It
 * takes no arguments and keeps no state besides the listener.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.onboard;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.databinding.OnboardWelcomeSolidBinding;
import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsHelper;
import com.dordalin.android.lib.nutritionapp.analytics.UiInteraction;

/**
 * First onboarding step: a new user goes on to the questions, an existing one to log-in.
 */
public class OnboardWelcomeFragment extends OnboardMainFragment
{
	public interface IOnboardWelcomeListener
	{
		public void onWelcomeNewUser();
		public void onWelcomeExistingUser();
	}
	
	private IOnboardWelcomeListener mListener = null;
	
	public static OnboardWelcomeFragment createInstance()
	{
		// No arguments are needed, because the screen shows only fixed strings.
		return new OnboardWelcomeFragment();
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Throws ClassCastException if the host does not implement the listener.
		mListener = (IOnboardWelcomeListener)activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		OnboardWelcomeSolidBinding binding = OnboardWelcomeSolidBinding.bind(inflateLayout(inflater, container, R.layout.onboard_welcome_solid));
		binding.title.setText(R.string.onboard_welcome_title);
		binding.subtitle.setText(R.string.onboard_welcome_subtitle);
		
		binding.newUserButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The event is logged before the callback, so it is recorded whatever the host
				// does next.
				AnalyticsHelper.logUiEvent("onboard-welcome", "button", "new-user", UiInteraction.eTap);
				mListener.onWelcomeNewUser();
			}
		});
		binding.existingUserButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AnalyticsHelper.logUiEvent("onboard-welcome", "button", "existing-user", UiInteraction.eTap);
				mListener.onWelcomeExistingUser();
			}
		});
		
		return binding.getRoot();
	}
	
	@Override
	protected String getOnboardStepName()
	{
		return "welcome";
	}
	
	/**
	 * Hides both the app bar and the details bar, and asks the host for a fixed-size scroll.
	 */
	@Override
	public boolean isShowAppbar()
	{
		return false;
	}
	
	@Override
	public boolean isShowUserBasicDetails()
	{
		return false;
	}
	
	@Override
	public boolean isFixedSizeScroll()
	{
		return true;
	}
}
