/*
 * Settings page showing the "goals" preferences in a PreferencesView. Service responses go to the
 * view first and fall through to the base fragment when it does not claim them. Changes to user
 * information trigger a new fetch. onCreateView must run before either callback, since both use
 * mPrefs.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinFragment;
import com.dordalin.android.lib.nutritionapp.ui.view.preferences.PreferencesView;

public class SettingsGoalsFragment extends DordalinFragment
{
	private PreferencesView mPrefs = null;
	
	public static SettingsGoalsFragment createInstance()
	{
		return new SettingsGoalsFragment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        View rootView = inflateLayout(inflater, container, R.layout.settings_goals);
        
        mPrefs = (PreferencesView)rootView.findViewById(R.id.goals_preferences);
        mPrefs.init(getHostingActivity(), "goals", null);
        
        return rootView;
	}
	
	@Override
	public boolean handleServiceCallback(ServiceResponse response, Object requestContext)
	{
		// The base class is consulted only when the view returns false.
		boolean res = mPrefs.handleServiceCallback(response);        
        return res ? true: super.handleServiceCallback(response, requestContext);
	}
	
	@Override
	public void onUserInformationChanged()
	{
		super.onUserInformationChanged();
		// Runs after the base handling so the reloaded preferences reflect the changed user.
		mPrefs.fetchPreferences(true);
	}
}
