/*
 * Fans each analytics call out to a static list of providers, built in a static initializer. That
 * list holds one Flurry provider, given its API key from resources, the device ID and a 60-second
 * timeout. The public `log*` methods resolve an event name from string resources, build a string
 * map of parameters and pass both to the private `logEvent`. The private `logEvent` picks the
 * provider overload with or without parameters. Because the static fields read
 * `DordalinApp.getApp()` when the class loads, the class must first be used after the
 * `Application`'s `onCreate`.
 */
package com.dordalin.nutritionapp.analytics;

import android.app.Activity;
import android.content.Context;

import com.dordalin.common.util.DeviceIdUtil;
import com.dordalin.nutritionapp.DordalinApp;
import com.dordalin.nutritionapp.R;
import com.dordalin.nutritionapp.ui.activity.util.ActivityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsHelper
{
	/**
	 * Given to each provider's `setTimeout`; Flurry turns it into 60000 ms.
	 */
	private static final int TIMEOUT = 60; // Timeout in seconds for session in non-foreground
	/**
	 * Captured once when the class loads; if it is null then, the `getString` in the static block
	 * throws and class initialization fails.
	 */
	private static final Context mApp = DordalinApp.getApp();
	private static ArrayList<AnalyticsProvider> mProviders = null;
	/**
	 * Computed once at class load and shared with every provider.
	 */
	private static String mDeviceId = DeviceIdUtil.buildDeviceID();
	
	/**
	 * Runs after the field initializers above, so `mApp` and `mDeviceId` are already set.
	 * Provider-specific settings are applied here, before `initProviders` adds the shared ones.
	 */
	static
	{
		// Create providers
		mProviders = new ArrayList<AnalyticsProvider>();
		FlurryProvider flurry = new FlurryProvider();
		flurry.setApiKey(mApp.getString(R.string.FlurryKey));
		mProviders.add(flurry);
		
		initProviders();
	}
	
	private static void initProviders()
	{
		// Set common provider params
		for (AnalyticsProvider provider : mProviders)
		{
			provider.setDeviceId(mDeviceId);
			provider.setTimeout(TIMEOUT);
		}
	}
	
	/**
	 * Forwards to each provider in list order.
	 */
	private static void activityStartInternal(Activity activity)
	{
		for (AnalyticsProvider provider : mProviders)
		{
			provider.activityStart(activity);
		}
	}
	
	private static void activityEndInternal(Activity activity)
	{
		for (AnalyticsProvider provider : mProviders)
		{
			provider.activityEnd(activity);
		}
	}
	
	/**
	 * Only a null map selects the no-parameter overload; an empty map still goes through the
	 * overload with parameters.
	 */
	private static void logEvent(String eventName, Map<String, String> params)
	{
		for (AnalyticsProvider provider : mProviders)
		{
			if (params == null)
			{				
				provider.logEvent(eventName);
			}
			else
			{
				provider.logEvent(eventName, params);
			}
		}
	}
	
	/**
	 * Forwards the error to each provider in list order.
	 */
	private static void onError(String errorId, String message, String className)
	{
		for (AnalyticsProvider provider : mProviders)
		{
			provider.onError(errorId, message, className);
		}
	}

	/********************************************************************************
	 * Strong types to refer to screen areas in the GUI.
	 ********************************************************************************/
	public enum HtmlScreenType
	{
		eHtmlScreenUpgrade,
		eHtmlScreenHelp,
		eHtmlScreenAbout,
		eHtmlScreenDailyTip,
		eHtmlScreenTypeHealthyMe;

		/**
		 * Maps each constant to its event-name string resource. A null `type` throws
		 * `NullPointerException` at the switch rather than reaching `default`.
		 */
		static public String getEventName(HtmlScreenType type)
		{
			String eventName;
			
			switch (type)
			{
				case eHtmlScreenUpgrade:
					eventName = mApp.getString(R.string.HTML_Upgrade);
					break;

				case eHtmlScreenHelp:
					eventName = mApp.getString(R.string.HTML_Help);
					break;

				case eHtmlScreenAbout:
					eventName = mApp.getString(R.string.HTML_About);
					break;

				case eHtmlScreenDailyTip:
					eventName = mApp.getString(R.string.HTML_DailyTip);
					break;

				case eHtmlScreenTypeHealthyMe:
					eventName = mApp.getString(R.string.HTML_HealthyMe);
					break;

				default:
					eventName = null;
					break;
			}

			return eventName;
		}
		
		
		/**
		 * Indexes by declaration order, so 0 gives `eHtmlScreenUpgrade` and 4 gives
		 * `eHtmlScreenTypeHealthyMe`. Reordering the constants changes this mapping, and an
		 * out-of-range value throws `ArrayIndexOutOfBoundsException`.
		 */
		static public HtmlScreenType fromInt(int value)
		{
			return values()[value];
		}
	}

	/********************************************************************************
	 * High-level logging methods, open to other modules to call.
	 ********************************************************************************/
	public static void activityStart(Activity activity)
	{
		activityStartInternal(activity);
	}
	
	public static void activityEnd(Activity activity)
	{
		activityEndInternal(activity);
	}
	
	/**
	 * `tabId` must be non-null because of `toString()`.
	 */
	public static void logProductTabChoice(Integer tabId)
	{
		Map<String, String> analyticsParams = new HashMap<String, String>();
		analyticsParams.put("activeTabID", tabId.toString());
		AnalyticsHelper.logEvent(mApp.getString(R.string.ViewProduct_Tab), analyticsParams);
	}
	
	/**
	 * Records the tab and the pressed element; `tabId` must be non-null.
	 */
	public static void logProductItemPress(Integer tabId, String elementID)
	{
		Map<String, String> analyticsParams = new HashMap<String, String>();
		analyticsParams.put("activeTabID", tabId.toString());
		analyticsParams.put("element", elementID);
		AnalyticsHelper.logEvent(mApp.getString(R.string.ViewProduct_Press), analyticsParams);
	}

	public static void logProductLike(String likeType)
	{
		Map<String, String> analyticsParams = new HashMap<String, String>();
		analyticsParams.put("likeType", likeType);
		AnalyticsHelper.logEvent(mApp.getString(R.string.ViewProduct_Likes), analyticsParams);
	}

	public static void logProductAlternateStrip(String actionType)
	{
		logProductAlternateStrip(actionType, null);
	}
	
	/**
	 * "direction" is added only when non-null; the one-argument overload passes null to leave it
	 * out.
	 */
	public static void logProductAlternateStrip(String actionType, String direction)
	{
		Map<String, String> analyticsParams = new HashMap<String, String>();
		analyticsParams.put("action", actionType);
		if (direction != null)
		{
			analyticsParams.put("direction", direction);
		}
		
		AnalyticsHelper.logEvent(mApp.getString(R.string.ViewProduct_Alternates), analyticsParams);
	}
	
	public static void logProductDetails()
	{
		AnalyticsHelper.logEvent(mApp.getString(R.string.ViewProductDetails), null);
	}
	
	/**
	 * "action" is always put, even when null, while each extra is added only when non-null.
	 */
	public static void logProductDetailsAction(String action, String extra1, String extra2)
	{
		Map<String, String> analyticsParams = new HashMap<String, String>();
		analyticsParams.put("action", action);
		if (extra1 != null)
		{
			analyticsParams.put("extra1", extra1);
		}
		if (extra2 != null)
		{
			analyticsParams.put("extra2", extra2);
		}
		
		AnalyticsHelper.logEvent(mApp.getString(R.string.ViewProductDetails_Action), analyticsParams);
	}
	
	
	public static void logScanButton()
	{
		AnalyticsHelper.logEvent(mApp.getString(R.string.Button_Scan), null);
	}
	
	/**
	 * The menu item is reported by the name `ActivityUtil` maps the result code to.
	 */
	public static void logButtonPressInMenu(ActivityUtil.MenuActivityResultCode resultCode)
	{
		Map<String, String> analyticsParams = new HashMap<String, String>();
		analyticsParams.put("menuItem", ActivityUtil.MenuActivityResultCode.getAnalyticsName(resultCode));
		AnalyticsHelper.logEvent(mApp.getString(R.string.Menu_ItemClicked), analyticsParams);
	}
	
	public static void logMenuButton()
	{
		AnalyticsHelper.logEvent(mApp.getString(R.string.Button_Menu), null);
	}
	
	public static void logPopup(String popupViewType)
	{
		Map<String, String> analyticsParams = new HashMap<String, String>();
		analyticsParams.put("popupViewType", popupViewType);
		AnalyticsHelper.logEvent(mApp.getString(R.string.Popup_View), analyticsParams);
	}

	public static void logPopupAction(String popupViewType, String action)
	{
		Map<String, String> analyticsParams = new HashMap<String, String>();
		analyticsParams.put("popupViewType", popupViewType);
		if (action != null)
		{
			analyticsParams.put("action", action);
		}
		
		AnalyticsHelper.logEvent(mApp.getString(R.string.Popup_ViewAction), analyticsParams);
	}
	
	/**
	 * The accept or decline label is itself a string resource.
	 */
	public static void logDisclaimer(boolean accept)
	{
		Map<String, String> analyticsParams = new HashMap<String, String>();
		if (accept)

		{
			analyticsParams.put("actionID", mApp.getString(R.string.Popup_Accept));
		}
		else
		{
			analyticsParams.put("actionID", mApp.getString(R.string.Popup_Decline));
		}
		
		AnalyticsHelper.logEvent(mApp.getString(R.string.Popup_Disclaimer), analyticsParams);
	}
	
	public static void logScannerScreenView()
	{
		AnalyticsHelper.logEvent(mApp.getString(R.string.Scanner_ScreenView), null);
	}
	
	public static void logScannerEditClicked()
	{
		AnalyticsHelper.logEvent(mApp.getString(R.string.Scanner_EditClick), null);
	}
	
	/**
	 * Logs the screen's event name with no parameters.
	 */
	public static void logHtmlScreen(HtmlScreenType type)
	{
		AnalyticsHelper.logEvent(HtmlScreenType.getEventName(type), null);
	}

	/**
	 * When both `action` and `extra` are null the map stays null, so the event is logged without
	 * parameters. The event name is the screen's name plus "Action", so a name N becomes
	 * "NAction".
	 */
	public static void logHtmlScreenAction(HtmlScreenType type, String action, String extra)
	{
		Map<String, String> analyticsParams = null;
		if (action != null)
		{
			analyticsParams = new HashMap<String, String>();
			analyticsParams.put("action", action);
		}
		if (extra != null)
		{
			if (analyticsParams == null)
			{
				analyticsParams = new HashMap<String, String>();
			}
			
			analyticsParams.put("extra", extra);
		}
		
		AnalyticsHelper.logEvent(HtmlScreenType.getEventName(type) + "Action", analyticsParams);
	}
	
	public static void logHistoryView()
	{
		AnalyticsHelper.logEvent(mApp.getString(R.string.History_ScreenView), null);
	}

	/**
	 * "action" is always put and "extra" only when non-null.
	 */
	public static void logHistoryAction(String action, String extra)
	{
		Map<String, String> analyticsParams = new HashMap<String, String>();
		analyticsParams.put("action", action);
		if (extra != null)
		{
			analyticsParams.put("extra", extra);
		}

		AnalyticsHelper.logEvent(mApp.getString(R.string.History_Action), analyticsParams);
	}
	
	/**
	 * "searchKey" is added only when non-null.
	 */
	public static void logScannerSearch(String searchType, String searchKey)
	{
		Map<String, String> analyticsParams = new HashMap<String, String>();
		analyticsParams.put("searchType", searchType);
		if (searchKey != null)
		{
			analyticsParams.put("searchKey", searchKey);
		}
		
		AnalyticsHelper.logEvent(mApp.getString(R.string.Scanner_SearchProduct), analyticsParams);
	}

	/**
	 * Sends the error straight to every provider.
	 */
	public static void reportError(String errorId, String message, String className)
	{
		onError(errorId, message, className);
	}
}
