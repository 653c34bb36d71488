/*
 * Defines what an analytics backend must provide: device id and session timeout setup, hooks for
 * activity start and end, event logging with optional string parameters, and error reporting.
 */
package com.dordalin.android.lib.nutritionapp.analytics;

import android.app.Activity;

import java.util.Map;

public interface AnalyticsProvider
{
	void setDeviceId(String id);
	void setTimeout( int minutes );
	
	void activityStart(Activity activity);
	void activityEnd(Activity activity);
	
	void logEvent(String event);
	void logEvent( String event, Map< String, String > parameters );
	
	void onError( String id, String message, String errorClass );	
}
