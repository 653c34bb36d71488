/*
 * Callbacks an onboarding host activity implements to gate forward navigation and receive
 * preference selections.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.onboard;

public interface IOnboardNavigationListener 
{
	public void setNavigationState(boolean forwardAllowed);
	public void preferenceSelected(String preferenceGroupName, String selectedPreferenceName);
}
