/*
 * Sets what OnboardActivity shows around each onboarding step. Subclasses override only what
 * differs from these defaults: app bar on with an empty title, back button shown, no Done action,
 * and a user details bar that is shown but cannot be changed. Every step must give a step name,
 * which also becomes its analytics sub-name.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.onboard;

import android.view.WindowManager;

import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinFragment;

/**
 * A step of onboarding, shown in OnboardActivity's content area. Its answers tell the activity
 * how to dress the screen around it: app bar, back and done buttons, the user's basic details
 * bar, the keyboard and whether the content scrolls with the bar.
 */
public abstract class OnboardMainFragment extends DordalinFragment
{
	public boolean isShowAppbar()
	{
		return true;
	}
	
	public String getAppBarTitle()
	{
		return "";
	}
	
	public boolean isShowBackButton()
	{
		return true;
	}
	
	public boolean isShowActionBarDone()
	{
		return false;
	}
	
	public boolean isShowUserBasicDetails()
	{
		return true;
	}
	
	public boolean isInteractiveUserBasicDetails()
	{
		return false;
	}
	
	public int getSoftInputFlags()
	{
		// By default the window pans to keep the focused field visible, and the keyboard starts
		// hidden.
		return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
	}
	
	public boolean isFixedSizeScroll()
	{
		return false;
	}
	
	/**
	 * The step's name in analytics.
	 */
	protected abstract String getOnboardStepName();
	
	@Override
	public String getAnalyticsViewSubName()
	{
		// Each step is reported under its step name, so analytics cannot show a step without one.
		return getOnboardStepName();
	}
}
