/*
 * A single process-wide instance that the hosting app wires up once through setActuallApp. From
 * then on it hears every service response and keeps the latest logged-in user and app
 * configuration, which screens read through getters. It counts started activities to tell the
 * subscriptions engine when the app enters the foreground or background, and it re-sends the push
 * token after login. It also offers resource lookups, location reporting and debug-gated logging;
 * getApplication, and everything that uses it, throws until setActuallApp has run.
 */
package com.dordalin.android.lib.nutritionapp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.UserData;
import com.dordalin.android.lib.common.util.AppConfig;
import com.dordalin.android.lib.nutritionapp.broadcast.FdctBroadcastManager;
import com.dordalin.android.lib.nutritionapp.marketing.MarketingPromoHelper;
import com.dordalin.android.lib.nutritionapp.premium.UpgradePromoHelper;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.RequestType;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.service.ServiceSubscriber;
import com.dordalin.android.lib.nutritionapp.service.helpers.CredentialsStore;
import com.dordalin.android.lib.nutritionapp.subscriptionsengine.SubscriptionsEngineHelper;

import java.util.Locale;

/**
 * Process-wide state of the library: the hosting application (handed in once through
 * setActuallApp), the logged-in user and the server's app configuration. It is not an Application;
 * the hosting app owns that role.
 */
public class DordalinApp implements ServiceSubscriber
{
	private static final String TAG = "DordalinApp";
	
	/**
	 * While both flags are false, every log wrapper and debugToast does nothing, and no
	 * debug-prefixed string is looked up.
	 */
	private static boolean DEBUG = false;
	/**
	 * DEBUG_LOGS gates the four log wrappers; DEBUG gates debugToast and the prefixed lookup in
	 * getStringOrDebugString.
	 */
	private static boolean DEBUG_LOGS = false;
	
	/**
	 * True while getApiUrl returns the experimental hostname stored in CredentialsStore rather
	 * than the built-in server address.
	 */
	public static boolean USE_EXPERIMENTAL_HOSTNAME = false;
	
	/**
	 * Minimum time between two location updates sent by geoLaunch: 15 minutes.
	 */
	private static final long GEO_LOCATION_REFRESH_TIME = 1000 * 60 * 15;
	
	/**
	 * Created when the class loads, so getApp never returns null, but its fields stay unset until
	 * setActuallApp.
	 */
	private static final DordalinApp mApp = new DordalinApp();
	
	private IDordalinApp mActualApp = null;
	/**
	 * Volatile because responses are written on the service thread while screens read them on
	 * their own.
	 */
	private volatile UserData mLoggedUser = null;
	private volatile AppConfig mAppConfig = new AppConfig();
	private final GoogleTags mGoogleTags = new GoogleTags();
	/**
	 * Zero means no location has been sent in this process yet, so the first geoLaunch is never
	 * throttled.
	 */
	private long mLastGeoUpdateTime = 0;
	/**
	 * Activities between onStart and onStop; changed only by the lifecycle callbacks below.
	 */
	private int mStartedActivities = 0;
	
	private DordalinApp()
	{
	}
	
	public static DordalinApp getApp()
	{
		return mApp;
	}
	
	/**
	 * Called once by the hosting application from its onCreate. This subscribes to the service
	 * publisher before any screen does, so the user and app configuration are current by the time
	 * a screen sees a response, and starts the helpers that nothing else starts.
	 */
	public void setActuallApp(IDordalinApp actualApp)
	{
		mActualApp = actualApp;
		
		DordalinServiceHelper.getInstance().publisher().subscribe(this);
		
		Application application = getApplication();
		SubscriptionsEngineHelper.initializeSubscriptionsEngine(application);
		UpgradePromoHelper.initialize();
		MarketingPromoHelper.initialize();
		
		// The app is in the foreground while at least one of its activities is started.
		actualApp.observerActivitiesLifecycle(new Application.ActivityLifecycleCallbacks()
		{
			@Override
			public void onActivityStarted(Activity activity)
			{
				// Post-increment: the step from 0 to 1, the first started activity, marks entering
				// the foreground.
				if (mStartedActivities++ == 0)
				{
					SubscriptionsEngineHelper.appEntersForeground();
				}
			}
			
			@Override
			public void onActivityStopped(Activity activity)
			{
				// Pre-decrement: reaching 0 means the last started activity has stopped.
				if (--mStartedActivities == 0)
				{
					SubscriptionsEngineHelper.appEntersBackground();
				}
			}
			
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
			@Override
			public void onActivityResumed(Activity activity) {}
			@Override
			public void onActivityPaused(Activity activity) {}
			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
			@Override
			public void onActivityDestroyed(Activity activity) {}
		});
	}
	
	public IDordalinApp getActualApp()
	{
		return mActualApp;
	}
	
	public Application getApplication()
	{
		return mActualApp.getApp();
	}
	
	/**
	 * Keeps the logged-in user and the app configuration from every response that carries them.
	 * Responses arrive on the service's thread, before any screen sees them.
	 */
	@Override
	public void serviceCallback(ServiceResponse response)
	{
		if (!response.isSuccess())
		{
			// Failed responses change nothing, even when they carry a user or a configuration.
			return;
		}
		
		AppConfig appConfig = response.getAppConfig();
		if (appConfig != null)
		{
			// A response without configuration keeps the previous one.
			mAppConfig = appConfig;
		}
		
		UserData user = response.getUser();
		// A profile looked up (eGetUser) is the logged user only when it is the user's own.
		if (user != null && (response.getRequestType() != RequestType.eGetUser
				|| (mLoggedUser != null && user.getUserId() != null && user.getUserId().equals(mLoggedUser.getUserId()))))
		{
			mLoggedUser = user;
			FdctBroadcastManager.getInstance().sendUserDetailsUpdated(getApplication());
		}
		
		if (response.getRequestType() == RequestType.eLogin)
		{
			// A new login, or changed push details, send the push token again.
			if (!CredentialsStore.getPushTokenSent() || CredentialsStore.isPushDetailsChanged())
			{
				// Uses the stored token, and does nothing if none is stored.
				registerDevice(null);
			}
		}
		else if (response.getRequestType() == RequestType.eRegisterDevice)
		{
			CredentialsStore.setPushServerSender();
			// Marked sent, so the next login skips re-sending unless the push details have
			// changed.
			CredentialsStore.setPushTokenSent(true);
		}
	}
	
	public UserData getLoggedUser()
	{
		return mLoggedUser;
	}
	
	public boolean isLoggedIn()
	{
		return mLoggedUser != null;
	}
	
	public AppConfig getAppConfig()
	{
		return mAppConfig;
	}
	
	/**
	 * Unread counts that a push reports are copied into the logged-in user, and the open screens
	 * are told that the user's details changed.
	 */
	public void updateUserCountsFromPush(Integer unreadMessagesCount, int unreadChatCount)
	{
		// Read once, so a concurrent replacement of the user can't split this update across two
		// objects.
		UserData user = mLoggedUser;
		if (user == null)
		{
			return;
		}
		
		// A null message count keeps the old value; the chat count is always written.
		if (unreadMessagesCount != null)
		{
			user.setUnreadMessagesCount(unreadMessagesCount);
		}
		user.setUnreadChatCount(unreadChatCount);
		
		FdctBroadcastManager.getInstance().sendUserDetailsUpdated(getApplication());
	}
	
	/**
	 * Sends the push token to the server. A null token re-sends the one stored before; with none
	 * stored there is nothing to send.
	 */
	public void registerDevice(String pushToken)
	{
		if (pushToken != null)
		{
			CredentialsStore.setPushToken(pushToken);
		}
		
		String token = CredentialsStore.getPushToken();
		if (token == null)
		{
			return;
		}
		
		DordalinServiceHelper.getInstance().registerDevice(getApplication(), token, CredentialsStore.getPushParams());
	}
	
	/**
	 * The stored experimental hostname wins over the built-in server address, which is looked up
	 * by name so that a debug-prefixed variant can replace it. Callers pass true for API calls and
	 * false for web pages and push settings; both are served from the same address.
	 */
	public String getApiUrl(boolean forApiCall)
	{
		String experimentalHostname = CredentialsStore.getExperimentalHostname();
		// Refreshed on every call, so removing the stored hostname switches back at the next
		// lookup.
		USE_EXPERIMENTAL_HOSTNAME = (experimentalHostname != null);
		
		return USE_EXPERIMENTAL_HOSTNAME ? experimentalHostname : getStringOrDebugString("server_ApiUrl");
	}
	
	/**
	 * With DEBUG set, the prefixed name (DEBUG_prefix + strName) is tried first, then the plain
	 * name. getIdentifier returns 0 for a missing name, so the result is null only when neither
	 * name exists.
	 */
	public String getStringOrDebugString(String strName)
	{
		Application app = getApplication();
		Integer resId = null;
		
		if (DEBUG)
		{
			// getIdentifier gives 0 when the prefixed name doesn't exist, which falls through to
			// the plain name below.
			int tempResId = app.getResources().getIdentifier(app.getString(R.string.DEBUG_prefix) + strName, "string", app.getPackageName());
			resId = tempResId;
		}
		
		if ((resId == null) || (resId == 0))
		{
			int tempResId = app.getResources().getIdentifier(strName, "string", app.getPackageName());
			resId = tempResId;
		}
		
		return (((resId != null) && (resId != 0)) ? app.getString(resId) : null);
	}
	
	public String getStringResource(int resId)
	{
		return getApplication().getResources().getString(resId);
	}
	
	public Locale getCurrentLocale()
	{
		// The first entry of the configuration's locale list, the user's top preference.
		return getApplication().getResources().getConfiguration().getLocales().get(0);
	}
	
	public GoogleTags getGoogleTags()
	{
		return mGoogleTags;
	}
	
	/**
	 * Sends the device's last known location, at most once per GEO_LOCATION_REFRESH_TIME, while
	 * the user allows location use. Without a location permission nothing is sent and nothing is
	 * asked.
	 */
	public static void geoLaunch(Activity activity)
	{
		if (!CredentialsStore.getGeoIndicator())
		{
			return;
		}
		
		long now = System.currentTimeMillis();
		// Throttle: a call 10 minutes after the last send returns here; one 15 or more minutes
		// after sends again.
		if (mApp.mLastGeoUpdateTime != 0 && now - mApp.mLastGeoUpdateTime < GEO_LOCATION_REFRESH_TIME)
		{
			return;
		}
		
		// Either fine or coarse location permission is enough.
		if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
				activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
		{
			return;
		}
		
		LocationManager locationManager = (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		// Among the enabled providers, the fix with the latest time is used.
		for (String provider : locationManager.getProviders(true))
		{
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null && (best == null || location.getTime() > best.getTime()))
			{
				best = location;
			}
		}
		
		if (best == null)
		{
			return;
		}
		
		// Stamped only when something is sent, so a call that found no location can retry at once.
		mApp.mLastGeoUpdateTime = now;
		// Longitude comes before latitude in this call, and both are narrowed to float.
		DordalinServiceHelper.getInstance().updateLocation(activity, (float)best.getLongitude(), (float)best.getLatitude(), best.getTime(), best.getAccuracy());
	}
	
	public static void verboseLog(String tag, String msg)
	{
		if (DEBUG_LOGS)
		{
			Log.v(tag, msg);
		}
	}
	
	public static void debugLog(String tag, String msg)
	{
		if (DEBUG_LOGS)
		{
			Log.d(tag, msg);
		}
	}
	
	public static void warningLog(String tag, String msg)
	{
		if (DEBUG_LOGS)
		{
			Log.w(tag, msg);
		}
	}
	
	public static void errorLog(String tag, String msg)
	{
		if (DEBUG_LOGS)
		{
			Log.e(tag, msg);
		}
	}
	
	public static void debugToast(Context owner, String text, int duration)
	{
		if (DEBUG)
		{
			if ((owner != null) && (text != null))
			{
				Toast toast = Toast.makeText(owner, text, duration);
				toast.show();
			}
		}
	}
	
	/**
	 * Experiment values of the tag container. No container is loaded in this build (the tag
	 * manager SDK is not part of it), so every lookup gives the caller's default.
	 */
	public static class GoogleTags
	{
		public String getExperimentValue(String key, String defaultValue)
		{
			return defaultValue;
		}
	}
}
