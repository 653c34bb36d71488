/*
 * Shows the plan built from the onboarding answers. The preference groups travel in the arguments,
 * and each preference becomes a title-and-value row, followed by the labels. Two next buttons
 * share one listener: one shows only on the first showing, the other at all other times. The
 * modify button also reports to the hosting activity, which must implement
 * IOnboardBasicPlanListener. There is no back button on this step.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.onboard;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.Preference;
import com.dordalin.android.lib.common.data.PreferenceGroup;
import com.dordalin.android.lib.common.data.PreferneceGroupsData;
import com.dordalin.android.lib.common.data.UserData;
import com.dordalin.android.lib.databinding.OnboardBasicPlanBinding;
import com.dordalin.android.lib.databinding.OnboardBasicPlanGoalRowBinding;

/**
 * The plan the server made from the answers: one row per preference of the onboarding view and
 * its labels, with the way on or to modify it. The first showing has its own next button.
 */
public class OnboardBasicPlanFragment extends OnboardMainFragment
{
	public static final String PARAM_PREFS = "prefs";
	public static final String PARAM_FIRST_TIME = "first-time";
	
	public interface IOnboardBasicPlanListener
	{
		public void onBasicPlanNext();
		public void onBasicPlanModify();
	}
	
	private IOnboardBasicPlanListener mListener = null;
	
	public static OnboardBasicPlanFragment createInstance(UserData user, PreferneceGroupsData prefs, boolean firstTime)
	{
		OnboardBasicPlanFragment fragment = new OnboardBasicPlanFragment();
		Bundle args = new Bundle();
		args.putParcelable(PARAM_PREFS, prefs);
		args.putBoolean(PARAM_FIRST_TIME, firstTime);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The cast requires the hosting activity to implement IOnboardBasicPlanListener; the click
		// handlers call mListener without a null check.
		mListener = (IOnboardBasicPlanListener)activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		OnboardBasicPlanBinding binding = OnboardBasicPlanBinding.bind(inflateLayout(inflater, container, R.layout.onboard_basic_plan));
		PreferneceGroupsData prefs = getArguments().getParcelable(PARAM_PREFS);
		boolean firstTime = getArguments().getBoolean(PARAM_FIRST_TIME);
		
		if (prefs != null)
		{
			// Rows follow group order and then preference order: two groups with 3 and 2
			// preferences give 5 rows.
			for (PreferenceGroup group : prefs.getPreferenceGroups())
			{
				for (Preference pref : group.getPreferneces())
				{
					// attachToRoot is true, so each row is added to the container as soon as it is
					// inflated.
					OnboardBasicPlanGoalRowBinding row = OnboardBasicPlanGoalRowBinding.inflate(inflater, binding.basicGoalsContainer, true);
					row.title.setText(pref.getDisplayName());
					row.value.setText(pref.getUserDisplayValue());
				}
			}
			// When prefs is null, no rows are added and the labels are not set.
			binding.labels.setLabels(prefs.getLabels());
		}
		
		// Exactly one of the two next buttons is visible; both call onBasicPlanNext.
		binding.basicPlanNextFirstTime.setVisibility(firstTime ? View.VISIBLE : View.GONE);
		binding.basicPlanNextNotFirstTime.setVisibility(firstTime ? View.GONE : View.VISIBLE);
		View.OnClickListener next = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mListener.onBasicPlanNext();
			}
		};
		binding.basicPlanNextFirstTime.setOnClickListener(next);
		binding.basicPlanNextNotFirstTime.setOnClickListener(next);
		binding.basicPlanModify.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mListener.onBasicPlanModify();
			}
		});
		
		return binding.getRoot();
	}
	
	@Override
	protected String getOnboardStepName()
	{
		// The name used for this step in analytics.
		return "basic-plan";
	}
	
	@Override
	public String getAppBarTitle()
	{
		return getString(R.string.onboard_title_basic_plan);
	}
	
	@Override
	public boolean isShowBackButton()
	{
		return false;
	}
}
