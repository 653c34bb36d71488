/*
 * Logs a share event through AnalyticsHelper with the share type and the share method in one map.
 * Both values are stored even when null, and the key names and the event name are private to this
 * class.
 */
package com.dordalin.android.lib.nutritionapp.analytics.screens;

import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsHelper;

import java.util.HashMap;
import java.util.Map;

public abstract class ShareAnalytics 
{

	private final static String ShareInfo				= "shareInfo";
	private final static String ShareType				= "shareType";
	private final static String ShareMethod				= "shareMethod";
	
	public static void logShareInfo ( String type, String method )
	{
		Map< String, String > parms = new HashMap< String, String >();
		parms.put(ShareType, type);
		parms.put(ShareMethod, method);

		AnalyticsHelper.logEvent( ShareAnalytics.ShareInfo, parms );
	}

	
}
