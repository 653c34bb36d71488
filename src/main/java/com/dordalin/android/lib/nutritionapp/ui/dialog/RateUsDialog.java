/*
 * Shows a rate-the-app prompt with four choices: later, never, rate in the store, or send
 * feedback. Each choice saves a rate-us state in CredentialsStore, sends a "rate_app" event tagged
 * with the choice and the package version name, then dismisses. Canceling the dialog without a
 * button counts as "later".
 */
package com.dordalin.android.lib.nutritionapp.ui.dialog;

import android.view.View;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.util.PackageInfoUtil;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.helpers.CredentialsStore;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;

public class RateUsDialog extends DordalinSimpleDialog {
	
	/**
	 * Shared event name; the third sendEvent argument tells the choices apart.
	 */
	private static final String RATE_US_EVENT_NAME = "rate_app";

	@Override
	protected Integer getInnerContentLayoutResource() {
		return R.layout.dialog_rate_us;
	}

	@Override
	public void init() {
		super.init();
		
		// The title string is a format pattern that receives the app's short name.
		setSimpleTitle(String.format( getString(R.string.popup_rateus_title), DordalinApp.getApp().getActualApp().getAppSepcificResources().getAppShortName()));
		setSimpleBody(getString(R.string.popup_rateus_rate_text));
		
		// Both views come from the inner layout returned above, so dialog_rate_us must contain
		// these ids or the setOnClickListener calls below fail.
		View rateButton = getContentView().findViewById(R.id.button_rate);
		View feedbackButton = getContentView().findViewById(R.id.button_feedback);
		
		setOkButton(getString(R.string.popup_rateus_later), new Runnable() {
			@Override
			public void run() {
				CredentialsStore.setRateUsState("later");
		        DordalinServiceHelper.getInstance().sendEvent(getListener().getDordalinActivity(), RATE_US_EVENT_NAME, "later", PackageInfoUtil.getPackageVersionName(), null);				dismiss();
			}
		});
		// The stored state here is "never", but the event label is "decline".
		setCancelButton(getString(R.string.popup_rateus_never), new Runnable() {
			@Override
			public void run() {
				CredentialsStore.setRateUsState("never");
		        DordalinServiceHelper.getInstance().sendEvent(getListener().getDordalinActivity(), RATE_US_EVENT_NAME, "decline", PackageInfoUtil.getPackageVersionName(), null);				dismiss();
			}
		});
		
		rateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtil.startExternalBrowserActivity(getListener().getDordalinActivity(), String.format("market://details?id=%s",PackageInfoUtil.getPackageName()));				CredentialsStore.setRateUsState("rated");
		        DordalinServiceHelper.getInstance().sendEvent(getListener().getDordalinActivity(), RATE_US_EVENT_NAME, "accept", PackageInfoUtil.getPackageVersionName(), null);
				dismiss();
			}
		});
		
		feedbackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtil.startExternalBrowserActivity(getListener().getDordalinActivity(), ActivityUtil.buildChefUrl(R.string.chef_rateus_survey, true, true));
				// Feedback saves the same "rated" state as rating; only the "feedback" event label
				// separates them.
				CredentialsStore.setRateUsState("rated");
		        DordalinServiceHelper.getInstance().sendEvent(getListener().getDordalinActivity(), RATE_US_EVENT_NAME, "feedback", PackageInfoUtil.getPackageVersionName(), null);
				dismiss();
			}
		});
		
	}

	@Override
	protected void dialogCanceled() {
		// Runs the superclass cancel handling first, then records the same "later" state and event
		// as the later button.
		super.dialogCanceled();
		CredentialsStore.setRateUsState("later");
		DordalinServiceHelper.getInstance().sendEvent(getListener().getDordalinActivity(),RATE_US_EVENT_NAME, "later",PackageInfoUtil.getPackageVersionName(), null);
	}
	
}
