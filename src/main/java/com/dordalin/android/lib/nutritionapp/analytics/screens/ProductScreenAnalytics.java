/*
 * Logs product-screen interactions through AnalyticsHelper: tab switches, presses on an element
 * under a tab, like or dislike presses, and actions on the alternatives strip. Each method builds
 * a fresh map under fixed keys and logs it under a private event name.
 */
package com.dordalin.android.lib.nutritionapp.analytics.screens;

import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsHelper;

import java.util.HashMap;
import java.util.Map;

public abstract class ProductScreenAnalytics 
{
	private final static String ViewProduct_Tab			= "productPageView"; // A user click a different tab
	private final static String ViewProduct_Press		= "productViewElementPressed";  // A user click a text beneath the tab
	private final static String ViewProduct_Likes		= "productViewLikePressed"; // A user click the /like /dislike
	private final static String ViewProduct_Alternates	= "alternativeStripAction";
	
	public static void logProductTabChoice ( Integer position )
	{
		Map< String, String > parms = new HashMap< String, String >();
		// Calling toString on a null position throws a NullPointerException here; tab 2 gives
		// activeTabID="2".
		parms.put("activeTabID", position.toString());

		AnalyticsHelper.logEvent( ProductScreenAnalytics.ViewProduct_Tab, parms );
	}
	
	public static void logProductItemPress ( Integer position, String name )
	{
		Map< String, String > parms = new HashMap< String, String >();
		parms.put("activeTabID", position.toString());
		// The element name is stored as given, including null.
		parms.put("element", name);

		AnalyticsHelper.logEvent( ProductScreenAnalytics.ViewProduct_Press, parms );
	}
	
	public static void logProductLike ( String type )
	{
		Map< String, String > parms = new HashMap< String, String >();
		parms.put("likeType", type);

		AnalyticsHelper.logEvent( ProductScreenAnalytics.ViewProduct_Likes, parms );
	}
	
	public static void logProductAlternateStrip ( String action, String direction )
	{
		Map< String, String > parms = new HashMap< String, String >();
		parms.put("action", action);
		
		// direction is added only when it is given; the one-argument overload below always passes
		// null, so it logs only the action.
		if ( direction != null )
		{
			parms.put("direction", direction);
		}

		AnalyticsHelper.logEvent( ProductScreenAnalytics.ViewProduct_Alternates, parms );
	}
	
	public static void logProductAlternateStrip ( String action )
	{
		ProductScreenAnalytics.logProductAlternateStrip(action, null);
	}
}
