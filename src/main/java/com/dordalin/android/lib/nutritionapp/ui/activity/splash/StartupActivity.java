/*
 * Shows a splash screen, then routes the user onward. After a delay, which is skipped when the
 * activity was launched with a VIEW URI or a "deeplink" extra, it checks whether device activation
 * is needed and then opens the app's first screen, a URL handler or onboarding. Progress is held
 * in mSplashStep. moveToNextStep acts on the current step and is entered from the delayed handler
 * message, from onResume, from the activation result and from the activation service callback, so
 * each of these simply re-runs whatever step is current.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.splash;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsHelper;
import com.dordalin.android.lib.nutritionapp.analytics.BaseAnalyticsView;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.RequestType;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.service.helpers.CredentialsStore;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinSubscriberActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.deviceactivation.DeviceActivationActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;

public class StartupActivity extends DordalinSubscriberActivity {
	
	public void onDismiss(DialogInterface dialog) {
	}

	/**
	 * Steps run in this order. eSplashDelay has no case in moveToNextStep, so any call made during
	 * the delay does nothing.
	 */
	private enum SplashStep
	{
		eSplashDelay,
		eDeviceActivation,
		eWelcome
	}

	@Override
	protected boolean isActivityFitToBeLastWhileNavigatingBack() {
		return true;
	}

	/**
	 * Splash delay in milliseconds, used only when the launch intent carries neither a VIEW URI
	 * nor a deeplink extra.
	 */
	private static final long SPLASHTIME = 1500;

	private static final int STOPSPLASH = 0;

	private SplashStep mSplashStep = SplashStep.eSplashDelay;
	
	/**
	 * Static, so the value outlives a single instance; checkIntent resets it to null on each
	 * onCreate before reading the new intent.
	 */
	private static Uri mIntentUrl;

	private static String mIntentFcmDeeplink;
	
	/**
	 * Receives the single STOPSPLASH message posted in onCreate and starts the activation step.
	 */
	private Handler splashHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case STOPSPLASH:
				moveToNextStep(SplashStep.eDeviceActivation);
				break;
			}
		}
	};
	
	/**
	 * mIsFirstRun is read once in onCreate and decides between onboarding and the normal start.
	 * mIsFreshInstallSent stops onStart from logging the fresh-install view more than once per
	 * instance.
	 */
	private boolean mIsFirstRun = false;
	private boolean mIsFreshInstallSent = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AnalyticsHelper.activityStart(new BaseAnalyticsView() {
			public String getAnalyticsViewName() {
				return StartupActivity.this.getClass().getSimpleName();
			}
		});
		
		mIsFirstRun = CredentialsStore.isFirstLaunchEver();

		setContentView(R.layout.startup);
		
		ImageView splashImage = (ImageView) findViewById(R.id.splash_image);
		splashImage.setImageResource(DordalinApp.getApp().getActualApp().getAppSepcificResources().getSplashDrawable());
		
		TextView copyright = (TextView) findViewById(R.id.copyright);
		copyright.setText(R.string.splash_copyright_fmt);
		
		CredentialsStore.checkAndMarkGuestAllowed();

		// Skip the splash delay when launched with a link to open
		long timeToWait = SPLASHTIME;
		// Because || short-circuits, a VIEW URI means checkFcmDeeplink is not called. The URI
		// takes precedence in the welcome step in either case.
		if (checkIntent() || checkFcmDeeplink())
		{
			timeToWait = 0;
		}
		mSplashStep = SplashStep.eSplashDelay;
		Message msg = new Message();
		msg.what = STOPSPLASH;
		splashHandler.sendMessageDelayed(msg, timeToWait);
	}
	
	private boolean checkIntent()
	{
		mIntentUrl = null;
		Intent intent = getIntent();
		if (intent == null) return false;
		String action = intent.getAction();
		if (action == null) return false;
		// Only ACTION_VIEW intents that carry data count; any other action leaves mIntentUrl null.
		if (!action.equalsIgnoreCase(Intent.ACTION_VIEW)) return false;
		Uri uri = intent.getData();
		if (uri == null) return false;
		mIntentUrl = uri;
		return true;
	}

	private boolean checkFcmDeeplink()
	{
		mIntentFcmDeeplink = null;
		Intent intent = getIntent();
		if (intent == null) return false;

		String deeplink = intent.getStringExtra("deeplink");
		// A missing or empty extra counts as no deeplink.
		if (TextUtils.isEmpty(deeplink))
		{
			return false;
		}

		mIntentFcmDeeplink = deeplink;
		return true;
	}
	
	private void moveToNextStep(SplashStep nextStep)
	{
		mSplashStep = nextStep;
		moveToNextStep();
		
	}
	
	private void moveToNextStep()
	{
		// Stops the flow from acting after finish(), for example when onResume or a late callback
		// re-enters after the next screen has already been started.
		if (isFinishing())
		{
			return;
		}
		switch (mSplashStep)
		{
			case eDeviceActivation:
				{
					// Activation runs only when the app requires it and the stored flag is not yet
					// set. The call returns right away, and the flow resumes later from
					// handleServiceCallback or onActivityResult.
					if (DordalinApp.getApp().getActualApp().isActivationRequired() && !CredentialsStore.getDeviceActivated())
					{
						DordalinServiceHelper.getInstance().activateDevice(this, null);
						return;
					}
					else
					{
						// Goes straight on to the welcome step within the same call.
						moveToNextStep(SplashStep.eWelcome);
						break;
					}
				}
	
			case eWelcome:
				{
					// A returning user with a stored auth type gets the normal start. A first run,
					// or a missing auth type, goes to onboarding.
					if ( (!mIsFirstRun) && (CredentialsStore.getAuthType() != null) )
					{	
						if (mIntentUrl != null)
						{
							// A VIEW URI takes precedence over a deeplink extra and is handed to
							// handleUrl.
							handleUrl(mIntentUrl, true);
						}
						else
						{
							Bundle startupExtrasBundle = null;
							// The deeplink extra is passed to the first activity under the same
							// key it arrived with. When there is none, a null bundle is passed.
							if (!TextUtils.isEmpty(mIntentFcmDeeplink))
							{
								startupExtrasBundle = new Bundle();
								startupExtrasBundle.putString("deeplink", mIntentFcmDeeplink);
							}

							ActivityUtil.startAppFirstActivity(this, startupExtrasBundle);
							
							finish();
						}
					}
					else
					{
						if (mIntentUrl == null)
						{
							// With no incoming URI, onboarding is started with this fixed default
							// URI.
							mIntentUrl = Uri.parse("fdct://localhost/view/home-ftu");
						}
						ActivityUtil.startOnboardActivity(this, false, mIntentUrl);
						finish();
					}
					break;
				}
		}
	}
	
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Re-runs the current step. It does nothing during the splash delay, and repeats the
		// pending step once one is set, for example on returning from another screen.
		moveToNextStep();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Request and result codes are compared by enum ordinal, so the order of both enums must
		// match the code that starts the activation screen and sets its result.
		if (requestCode == ActivityUtil.DordalinActivityRequestCode.eDeviceActivation.ordinal()) 
		{
			if (resultCode == DeviceActivationActivity.DeviceActivationActivityResultCode.eActivated.ordinal()) 
			{
				// Resumption is queued through addPendingResumeAction rather than run at once. Any
				// other result code ends the startup flow.
				addPendingResumeAction(new Runnable() 
				{
					public void run() 
					{
						moveToNextStep();
					}
				});
			}
			else
			{
				finish();
			}
				
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	protected ServiceHandlerResult handleServiceCallback(ServiceResponse resp,
			boolean hasContext, Object additionalInfo) {
		// Only replies to requests tracked with a context are handled here.
		if (!hasContext) 
		{
			return new ServiceHandlerResult(false);
		}
		
		if (resp.getRequestType() == RequestType.eActivateDevice) 
		{
			// The activated flag is saved before moving on, so the activation step sees it set and
			// advances to welcome. runOnUiThread makes moveToNextStep, which starts activities,
			// run on the main thread whichever thread delivers the response.
			if (resp.isSuccess()) 
			{
				CredentialsStore.setDeviceActivated(true);
				
				runOnUiThread(new Runnable() 
				{
					public void run() 
					{
						moveToNextStep();
					}
				});
				
				return new ServiceHandlerResult(true);
			}
			else
			{
				// A failed request is claimed only when the HTTP code is 200 and the result code
				// is 402. That case opens the device activation screen, whose outcome returns
				// through onActivityResult.
				if (resp.getHttpCode() != 200)
				{
					return new ServiceHandlerResult(false);
				}
				else if (resp.getResultCode() == 402) 
				{
					ActivityUtil.startDeviceActivationActivity(this);
					
					return new ServiceHandlerResult(true);
				}	
				else
				{
					return new ServiceHandlerResult(false);
				}
			}
		}
		else
		{
			return new ServiceHandlerResult(false);
		}

	}

	protected void onStart() 
	{
		// Logged at most once per instance, and only on a first run. The flag is set even when
		// nothing is logged, so later onStart calls skip this.
		if (mIsFirstRun && !mIsFreshInstallSent)
		{
			AnalyticsHelper.logVirtualPageView(new BaseAnalyticsView(){
				public String getAnalyticsViewName() {
					return "fresh-install";
				}
			});
		}
		mIsFreshInstallSent = true;
		super.onStart();
	}

	public boolean shouldTrackPageView() 
	{
		return false;
	}
}
