/*
 * Logs product-details screen analytics through AnalyticsHelper: a view event with no parameters,
 * and an action event with up to two optional extras. The two event names are private, so they can
 * only be logged through these methods, while the public Param constants provide values for the
 * action.
 */
package com.dordalin.android.lib.nutritionapp.analytics.screens;

import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsHelper;

import java.util.HashMap;
import java.util.Map;

public abstract class ProductDetailsScreenAnalytics 
{

	private final static String ViewProductDetails						= "productDetailsView";
	private final static String ViewProductDetails_Action				= "productDetailsAction";
	
	public final static String ViewProductDetailsParam_Link				= "link";
	public final static String ViewProductDetailsParam_ExternalLink		= "externalLink";
	public final static String ViewProductDetailsParam_Swipe			= "swipe";
	public final static String ViewProductDetailsParam_Click			= "click";
	public final static String ViewProductDetailsParam_Other			= "other";
		
	public static void logProductDetails()
	{
		AnalyticsHelper.logEvent( ViewProductDetails, null );
	}
	
	public static void logProductDetailsAction ( String action, String extra1, String extra2 )
	{
		Map< String, String > parms = new HashMap< String, String >();
		parms.put("action", action);
		// Null extras are skipped, so action is the only key that is always present.
		if ( extra1 != null ) parms.put("extra1", extra1);
		if ( extra2 != null ) parms.put("extra2", extra2);
		
		AnalyticsHelper.logEvent( ProductDetailsScreenAnalytics.ViewProductDetails_Action, parms );
	}
}
