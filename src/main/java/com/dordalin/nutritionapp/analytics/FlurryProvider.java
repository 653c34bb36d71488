/*
 * Adapts `AnalyticsProvider` to Flurry's static `FlurryAgent` calls. It holds the API key, device
 * ID and session timeout, which must be set before the first `activityStart`. Each activity start
 * re-applies the user ID and continue-session interval, then opens the session. The matching
 * `activityEnd` closes it.
 */
package com.dordalin.nutritionapp.analytics;

import android.app.Activity;

import com.flurry.android.FlurryAgent;

import java.util.Map;

public class FlurryProvider implements AnalyticsProvider
{
	/************************************************************************
	 * Flurry Injected Settings 
	 ************************************************************************/
	private String mApiKey = null;
	private String mDeviceId = null;
	/**
	 * Seconds, defaulting to 10 until `setTimeout`; `AnalyticsHelper` sets 60.
	 */
	private int mTimeoutSeconds = 10;
		
	/************************************************************************
	 * Setters
	 ************************************************************************/
	public void setApiKey(String apiKey)
	{
		// Must be set before the first `activityStart`, or a null key is passed to
		// `onStartSession`.
		this.mApiKey = apiKey;
	}
	
    @Override
    public void setDeviceId(String deviceId)
    {
    	this.mDeviceId = deviceId;
    }
    
    @Override
    public void setTimeout(int timeoutSeconds)
    {
    	this.mTimeoutSeconds = timeoutSeconds;
    }
	
	/************************************************************************
	 * API
	 ************************************************************************/
	@Override
	public void activityStart(Activity activity)
	{
		// User ID and continue-session interval are set before the session starts so it uses them.
		// 60 seconds becomes 60000 ms.
		FlurryAgent.setUserId(mDeviceId);
		FlurryAgent.setContinueSessionMillis(mTimeoutSeconds * 1000);
		FlurryAgent.onStartSession(activity, mApiKey);
	}

	@Override
	public void activityEnd(Activity activity)
	{
		// Ends the session that `activityStart` opened for the same activity.
		FlurryAgent.onEndSession(activity);
	}

	@Override
	public void logEvent(String eventName)
	{
		FlurryAgent.logEvent(eventName);
	}

	@Override
	public void logEvent(String eventName, Map<String, String> params)
	{
		// Sends the event with its string parameters unchanged.
		FlurryAgent.logEvent(eventName, params);
	}

	@Override
	public void onError(String errorId, String message, String className)
	{
		FlurryAgent.onError(errorId, message, className);
	}
}
