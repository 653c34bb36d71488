/*
 * Logs analytics for the messages list screen through AnalyticsHelper. There is a bare view event,
 * plus two action events, one for list actions and one for menu actions. Both use the same
 * action-plus-optional-extra map and differ only in their event name.
 */
package com.dordalin.android.lib.nutritionapp.analytics.screens;

import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Contains events and related data fields for clickstream information of messages screen
 */
public abstract class MessagesScreenAnalytics 
{
	public static final String Messages_ScreenView 		= "MessagesScreenView"; 
	public static final String Messages_Action			= "MessagesScreenAction";
	public static final String Messages_MenuAction		= "MessagesScreenMenuAction";
	public static final String Messages_MenuDelete			= "delete";
	public static final String Messages_MenuShare			= "share";

	public static final String Messages_FetchingMore 	= "loadMore";
	public static final String Messages_ItemSelected	= "itemSelected";
	
	public static void logMessagesView()
	{
		AnalyticsHelper.logEvent( MessagesScreenAnalytics.Messages_ScreenView, null);
	}
	
	public static void logMessagesAction ( String action, String value )
	{
		Map< String, String > parms = new HashMap< String, String >();
		parms.put("action", action);
		// The extra key is omitted when value is null, so (loadMore, null) logs just
		// action=loadMore.
		if ( value != null ) parms.put("extra", value);
		AnalyticsHelper.logEvent( MessagesScreenAnalytics.Messages_Action, parms );
	}
	
	public static void logMessagesMenuAction ( String action, String value )
	{
		Map< String, String > parms = new HashMap< String, String >();
		parms.put("action", action);
		if ( value != null ) parms.put("extra", value);
		// The map has the same shape as in logMessagesAction, but it is logged under the
		// menu-action event name, so list actions and menu actions stay separate.
		AnalyticsHelper.logEvent( MessagesScreenAnalytics.Messages_MenuAction, parms );
	}
}
