/*
 * Sends analytics to the GoogleAnalyticsTracker singleton and keeps its own session timing.
 * activityStart starts a new tracker session when no activity has been seen yet or the gap since
 * the last one exceeds the timeout, then records a page view named after the activity's class.
 * Events and errors become trackEvent calls, and logEvent refreshes the last-activity time only
 * while the session is still live. All tracker calls run inside synchronized(this), and exceptions
 * thrown inside the try blocks are swallowed so they do not reach the caller.
 */
package com.dordalin.android.lib.nutritionapp.analytics;

import android.app.Activity;

import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.Date;
import java.util.Map;

public class GoogleProvider implements AnalyticsProvider
{
	String mToken = null;
	int mSessionTimeout = 60;
	/**
	 * Time of the last activity start, or of an event logged within the session; it stays null
	 * until the first activityStart, and that null forces a new session.
	 */
	Date mLastActivity = null;
	GoogleAnalyticsTracker mTracker = GoogleAnalyticsTracker.getInstance();
	
	public GoogleProvider()
	{
		
	}
	
	public void setToken( String token )
	{
		mToken = token;
	}
	
	@Override
	public void setDeviceId(String id) 
	{
		// not used
	}

	@Override
	public void setTimeout(int minutes)
	{
		mSessionTimeout = minutes;
	}

	@Override
	public void activityStart(Activity activity)
	{
		try
		{
			synchronized ( this )
			{
				boolean newSession = false;
				Date now = new Date();
				
				if ( mLastActivity == null )
				{
					newSession = true;
				}
				else
				{
					// The gap is in milliseconds and is compared with the timeout times 1000. For
					// example, a last activity 90000 ms ago with a timeout of 60 gives 90000 >
					// 60000, so a new session starts.
					if ( (now.getTime() - mLastActivity.getTime()) > (mSessionTimeout * 1000) )
					{
						newSession = true;
					}
				}
				
				// Set before the session starts, so the next call measures its gap from this
				// moment.
				mLastActivity = now;
				if ( newSession )
				{
					mTracker.startNewSession( mToken, 20, DordalinApp.getApp().getApplication() );
				}
			
				mTracker.trackPageView( activity.getClass().getSimpleName() );
			}
		}
		catch (Exception ex)
		{
			
		}
	}

	@Override
	public void activityEnd(Activity activity)
	{
		// not interested
	}

	@Override
	public void logEvent(String event)
	{
		logEvent( event, null );
	}

	@Override
	public void logEvent(String event, Map<String, String> parameters)
	{
		try
		{
			// Null or empty event names are dropped without any tracking.
			if ( (event != null) && (event.compareTo("") != 0) )
			{
				// The string begins with the literal text null, so the parameters {a=1} yield
				// "null,a=1"; pair order follows the map's key iteration.
				String data = "null";
				
				// compact multiple parameters into a single string
				if ( parameters != null )
				{
					for ( String key : parameters.keySet() )
					{
						data += ("," + key + "=" + parameters.get(key) );
					}
				}
				
				synchronized ( this )
				{
					Date now = new Date();
									
					if ( mLastActivity != null )
					{
						// only extend a session that has not timed out yet
						if ( (now.getTime() - mLastActivity.getTime()) <= (mSessionTimeout * 1000) )
						{
							mLastActivity = now;
						}
					}
					
					// The compacted string is passed as both the second and third argument, with a
					// value of 0.
					mTracker.trackEvent( event, data, data, 0 );
				}
			}
			
		} 
		catch (Exception e)
		{
			// ignore
		} 
	}

	@Override
	public void onError(String id, String message, String errorClass)
	{
		try
		{
			// Null arguments are replaced by the text null so the concatenation and the tracker
			// call always get strings.
			if ( id == null ) id = "null";
			if ( message == null ) message = "null";
			if ( errorClass == null ) errorClass = "null";
			
			synchronized ( this )
			{
				mTracker.trackEvent( "error", id, message + ":" + errorClass, 0	);
			}
		} 
		catch (Exception e)
		{
			// ignore
		}
	}
}
