/*
 * Builds comment-screen analytics events and passes them to AnalyticsHelper.logEvent. There is a
 * screen-view event with no parameters, and an action event whose map holds the action and, when
 * one is given, an extra value.
 */
package com.dordalin.android.lib.nutritionapp.analytics.screens;

import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Contains events and related data fields for clickstream information of comments screen
 */
public abstract class CommentsScreenAnalytics 
{
	public static final String Comments_ScreenView 		= "CommentScreenView"; 
	public static final String Comments_Action			= "CommentsScreenAction";

	public static final String Comments_FetchingMore 	= "loadMore";
	public static final String Comments_ItemSelected	= "itemSelected";
	
	public static void logCommentsView()
	{
		AnalyticsHelper.logEvent( CommentsScreenAnalytics.Comments_ScreenView, null);
	}
	
	public static void logCommentsAction ( String action, String value )
	{
		Map< String, String > parms = new HashMap< String, String >();
		parms.put("action", action);
		// The extra key is left out when value is null, so the event then carries only the action.
		if ( value != null ) parms.put("extra", value);
		AnalyticsHelper.logEvent( CommentsScreenAnalytics.Comments_Action, parms );
	}
}
