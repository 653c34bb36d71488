/*
 * Shows a summary screen after the questions: a top bar with full progress, the computed daily
 * calorie budget or a fallback text, and a sign-up button that reports to the host. The answers
 * arrive parcelled in the arguments and are read once in onCreateView. dailyCalories is a static,
 * package-visible function of those answers alone. The host must implement
 * IOnboardPreauthSummaryListener, because onAttach casts it.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.onboard;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.util.DateTimeHelper;
import com.dordalin.android.lib.databinding.OnboardPreauthSummaryBinding;
import com.dordalin.android.lib.databinding.OnboardingPreauthFooterWithContinueButtonBinding;
import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsHelper;
import com.dordalin.android.lib.nutritionapp.analytics.UiInteraction;
import com.dordalin.android.lib.nutritionapp.ui.activity.onboard.OnboardUserData.ActivityLevel;
import com.dordalin.android.lib.nutritionapp.ui.activity.onboard.OnboardUserData.Gender;
import com.dordalin.android.lib.nutritionapp.ui.activity.onboard.OnboardUserData.OnboardUserDataField;

import java.util.Date;

/**
 * The answers so far in the details bar (each can be tapped to change it), the daily calorie
 * budget they give, and the way on to sign-up.
 */
public class OnboardPreauthSummaryFragment extends OnboardMainFragment
{
	public static final String PARAM_USER_DATA = "user-data";
	
	public interface IOnboardPreauthSummaryListener
	{
		public void onSignupClick();
	}
	
	private IOnboardPreauthSummaryListener mListener = null;
	
	public static OnboardPreauthSummaryFragment createInstance(OnboardUserData userData)
	{
		OnboardPreauthSummaryFragment fragment = new OnboardPreauthSummaryFragment();
		Bundle args = new Bundle();
		args.putParcelable(PARAM_USER_DATA, userData);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Throws ClassCastException if the host does not implement the listener.
		mListener = (IOnboardPreauthSummaryListener)activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		OnboardPreauthSummaryBinding binding = OnboardPreauthSummaryBinding.bind(inflateLayout(inflater, container, R.layout.onboard_preauth_summary));
		OnboardUserData userData = getArguments().getParcelable(PARAM_USER_DATA);
		
		binding.topBar.navigateBackButton.setImageResource(R.drawable.abc_ic_ab_back_material);
		binding.topBar.navigateBackButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getActivity().onBackPressed();
			}
		});
		// Max and progress are both 1, so the bar always shows full.
		binding.topBar.progressBar.setMax(1);
		binding.topBar.progressBar.setProgress(1);
		
		// A null result, meaning an answer is missing, shows the fallback string instead of a
		// number.
		Integer calories = dailyCalories(userData);
		binding.dailyCalories.setText(calories != null ? getString(R.string.onboard_summary_daily_calories_fmt, calories) : getString(R.string.onboard_summary_no_calories));
		
		// The footer is added to the root, which must be a ViewGroup, after the layout's own
		// children.
		OnboardingPreauthFooterWithContinueButtonBinding footer = OnboardingPreauthFooterWithContinueButtonBinding.inflate(inflater, (ViewGroup)binding.getRoot(), true);
		footer.continueButton.setText(R.string.onboard_summary_signup);
		footer.continueButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AnalyticsHelper.logUiEvent("onboard-summary", "button", "signup", UiInteraction.eTap);
				mListener.onSignupClick();
			}
		});
		
		return binding.getRoot();
	}
	
	/**
	 * The energy the body uses (Mifflin-St Jeor, times the activity factor), less 500 kcal (a
	 * pound a week) when losing weight, and never below 1200. Null while an answer it needs is
	 * missing.
	 */
	static Integer dailyCalories(OnboardUserData userData)
	{
		// These casts rely on the types that OnboardUserData.setValue stores for each field.
		Gender gender = (Gender)userData.getValue(OnboardUserDataField.eGender);
		Date bday = (Date)userData.getValue(OnboardUserDataField.eBday);
		Integer height = (Integer)userData.getValue(OnboardUserDataField.eHeight);
		Float weight = (Float)userData.getValue(OnboardUserDataField.eCurrentWeight);
		ActivityLevel level = (ActivityLevel)userData.getValue(OnboardUserDataField.eActivityLevel);
		if (gender == null || bday == null || height == null || weight == null || level == null)
		{
			return null;
		}
		
		// Weight is in pounds and height in inches, converted here to kilograms and centimetres.
		// For a man of 180 lb, 70 in and age 30: 816.48 + 1111.25 - 150 + 5 = 1782.73.
		double bmr = 10 * weight * 0.4536 + 6.25 * height * 2.54 - 5 * DateTimeHelper.calculateAge(bday) + (gender == Gender.eMale ? 5 : -161);
		// Any level other than the three named ones gets 1.2. Active in the example gives 1782.73
		// × 1.55 ≈ 2763.23.
		double factor = level == ActivityLevel.eVeryActive ? 1.725 : level == ActivityLevel.eActive ? 1.55 : level == ActivityLevel.eSomewhatActive ? 1.375 : 1.2;
		// Losing weight in the example gives 2763.23 - 500 = 2263.23.
		double calories = bmr * factor - (Boolean.TRUE.equals(userData.getValue(OnboardUserDataField.eLoseWeight)) ? 500 : 0);
		// Math.round returns a long and the 1200 floor is applied after rounding: 2263.23 becomes
		// 2263, and any result under 1200 becomes 1200.
		return (int)Math.max(1200, Math.round(calories));
	}
	
	@Override
	protected String getOnboardStepName()
	{
		return "preauth-summary";
	}
	
	/**
	 * The details bar can be tapped here, as in the question wizard, while the app bar is hidden.
	 */
	@Override
	public boolean isShowAppbar()
	{
		return false;
	}
	
	@Override
	public boolean isInteractiveUserBasicDetails()
	{
		return true;
	}
	
	@Override
	public boolean isFixedSizeScroll()
	{
		return true;
	}
}
