/*
 * Shows the preferences view named by the "view" argument so the user can change the plan, and
 * tells the host activity when Next is tapped. The host must implement IOnboardModifyPlanListener,
 * because onAttach casts it. Service responses go to the embedded preferences view first, and
 * reach the base fragment only when that view does not handle them.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.onboard;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.PreferneceGroupsData;
import com.dordalin.android.lib.common.data.UserData;
import com.dordalin.android.lib.databinding.OnboardModifyPlanBinding;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.view.preferences.PreferencesView;

/**
 * Every preference of the onboarding view, editable, then on. The host hands it the preference
 * responses.
 */
public class OnboardModifyPlanFragment extends OnboardMainFragment
{
	/**
	 * Argument key for the name of the preferences view that onCreateView passes to
	 * PreferencesView.init.
	 */
	public static final String PARAM_VIEW = "view";
	
	public interface IOnboardModifyPlanListener
	{
		public void onModifyPlanNext();
	}
	
	private IOnboardModifyPlanListener mListener = null;
	private PreferencesView mPrefs = null;
	
	/**
	 * Puts only the view name into the arguments bundle, which the framework keeps when it
	 * re-creates the fragment.
	 */
	public static OnboardModifyPlanFragment createInstance(UserData user, String prefsView, PreferneceGroupsData prefs)
	{
		OnboardModifyPlanFragment fragment = new OnboardModifyPlanFragment();
		Bundle args = new Bundle();
		args.putString(PARAM_VIEW, prefsView);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The cast is the only check: a host that does not implement the listener makes this throw
		// ClassCastException.
		mListener = (IOnboardModifyPlanListener)activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		OnboardModifyPlanBinding binding = OnboardModifyPlanBinding.bind(inflateLayout(inflater, container, R.layout.onboard_modify_plan));
		mPrefs = binding.preferences;
		// getArguments must carry PARAM_VIEW, so the fragment has to be built through
		// createInstance. The third init argument is always null here.
		mPrefs.init(getHostingActivity(), getArguments().getString(PARAM_VIEW), null);
		binding.modifyNext.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mListener.onModifyPlanNext();
			}
		});
		return binding.getRoot();
	}
	
	@Override
	public boolean handleServiceCallback(ServiceResponse response, Object requestContext)
	{
		// The || short-circuits, so the base class sees a response only when the preferences view
		// returns false. mPrefs is set in onCreateView, so this relies on the view having been
		// created.
		return mPrefs.handleServiceCallback(response) || super.handleServiceCallback(response, requestContext);
	}
	
	@Override
	protected String getOnboardStepName()
	{
		return "modify-plan";
	}
	
	@Override
	public String getAppBarTitle()
	{
		return getString(R.string.onboard_title_modify_plan);
	}
	
	@Override
	public boolean isShowUserBasicDetails()
	{
		return false;
	}
}
