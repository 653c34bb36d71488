/*
 * Builds history-screen analytics events and passes them to AnalyticsHelper.logEvent. There is a
 * screen-view event with no parameters, and an action event whose map holds the action and, when
 * one is given, an extra value.
 */
package com.dordalin.android.lib.nutritionapp.analytics.screens;

import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Contains events and related data fields for clickstream information of history screen
 */
public abstract class HistoryScreenAnalytics 
{
	public static final String History_ScreenView 		= "historyScreenView"; 
	public static final String History_Action			= "historyScreenAction";

	public static final String History_FetchingMore 	= "loadMore";
	public static final String History_ItemSelected		= "itemSelected";
	
	public static void logHistoryView()
	{
		AnalyticsHelper.logEvent( HistoryScreenAnalytics.History_ScreenView, null);
	}
	
	public static void logHistoryAction ( String action, String value )
	{
		Map< String, String > parms = new HashMap< String, String >();
		parms.put("action", action);
		// The extra key is left out when value is null, so the event then carries only the action.
		if ( value != null ) parms.put("extra", value);
		AnalyticsHelper.logEvent( HistoryScreenAnalytics.History_Action, parms );
	}
}
