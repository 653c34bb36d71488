/*
 * Logs message-screen analytics through AnalyticsHelper. There is a view event keyed by message
 * id, and an action event that carries the action name plus up to two optional extras. The
 * Message_Action constants are the action names defined for it.
 */
package com.dordalin.android.lib.nutritionapp.analytics.screens;

import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Contains events and related data fields for clickstream information of messages screen
 */
public abstract class MessageScreenAnalytics 
{
	public static final String Message_ScreenView 				= "MessageScreenView"; 
	public static final String Message_ActionExternalLink		= "externalLink";
	public static final String Message_ActionInternalLink		= "intenalLink";
	public static final String Message_ActionDelete				= "delete";
	public static final String Message_ActionShare				= "share";
	public static final String Message_ScreenViewAction			= "MessageScreenViewAction";
	
	public static void logMessageView( String id )
	{
		Map< String, String > parms = new HashMap< String, String >();
		// The id is stored even when it is null, unlike the extras below.
		parms.put("messageid", id);
		AnalyticsHelper.logEvent( MessageScreenAnalytics.Message_ScreenView, parms);
	}
	
	public static void logMessageAction ( String action, String extra1, String extra2 )
	{
		Map< String, String > parms = new HashMap< String, String >();
		parms.put("action", action);
		
		// Each extra is added only when it is non-null, so a call with (share, null, x) sends only
		// action and extra2.
		if ( extra1 != null ) parms.put("extra1", extra1);
		if ( extra2 != null ) parms.put("extra2", extra2);
		
		AnalyticsHelper.logEvent( MessageScreenAnalytics.Message_ScreenViewAction, parms );
	}
}
