/*
 * Forwards each AnalyticsProvider call to the static FlurryAgent API. It stores the API key,
 * device id and timeout, and activityStart passes them on when it opens a session. setApiKey,
 * setDeviceId and setTimeout must therefore be called before activityStart for their values to
 * reach the agent.
 */
package com.dordalin.android.lib.nutritionapp.analytics;

import android.app.Activity;

import com.flurry.android.FlurryAgent;

import java.util.Map;

public class FlurryProvider implements AnalyticsProvider
{
	private String mApiKey = null;
	private String mDeviceId = null;
	private int mTimeoutSeconds = 60;
	
	public FlurryProvider() {}
	
	public void setApiKey(String key)
	{
		mApiKey = key;
	}
	
	@Override
	public void setDeviceId(String id)
	{
		mDeviceId = id;
	}

	@Override
	public void setTimeout(int minutes)
	{
		mTimeoutSeconds = minutes;
	}

	@Override
	public void activityStart(Activity activity)
	{
		FlurryAgent.setUserId(mDeviceId);
		// The stored timeout value is multiplied by 1000 and handed over as milliseconds, so a
		// stored 60 becomes 60000.
		FlurryAgent.setContinueSessionMillis( mTimeoutSeconds * 1000 );
		// The key is read at this point, so a key set later only affects later sessions.
		FlurryAgent.onStartSession(activity, mApiKey);
	}

	@Override
	public void activityEnd(Activity activity)
	{
		FlurryAgent.onEndSession(activity);
	}

	@Override
	public void logEvent(String event)
	{
		FlurryAgent.logEvent(event);
	}

	@Override
	public void logEvent(String event, Map< String, String > parameters)
	{
		FlurryAgent.logEvent(event, parameters);
	}

	@Override
	public void onError(String id, String message, String errorClass)
	{
		FlurryAgent.onError(id, message, errorClass);
	}

}
