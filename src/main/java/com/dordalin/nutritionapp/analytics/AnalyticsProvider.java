/*
 * Contract for an analytics back end: `AnalyticsHelper` sets the device ID and timeout once, then
 * forwards activity lifecycle calls, events and errors to each provider.
 */
package com.dordalin.nutritionapp.analytics;

import android.app.Activity;

import java.util.Map;

public interface AnalyticsProvider
{
	public void setDeviceId(String deviceId);
	/**
	 * `AnalyticsHelper` passes the value in seconds.
	 */
	public void setTimeout(int timeout);
	public void activityStart(Activity activity);
	public void activityEnd(Activity activity);
	public void logEvent(String eventName);
	public void logEvent(String eventName, Map<String, String> params);
	public void onError(String errorId, String message, String className);
}
