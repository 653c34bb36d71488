/*
 * Turns a main-menu MenuActivityResultCode into a readable item name. It logs that name as a
 * single menu-click event through AnalyticsHelper, under the menuItem parameter.
 */
package com.dordalin.android.lib.nutritionapp.analytics.screens;

import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsHelper;
import com.dordalin.android.lib.nutritionapp.ui.activity.menu.MenuActivityResultCode;

import java.util.HashMap;
import java.util.Map;

/**
 * Contains events and related data fields for clickstream information of main activity menu
 */
public class MenuScreenAnalytics 
{
	public static final String Menu_ItemClicked = "itemMenuClicked";

	/**
	 * Menu_Scan, Menu_About and Menu_Product have no case in getAnalyticsName (the result codes have
	 * no scan), so that method never returns them.
	 */
	public final static String Menu_Scan = "Scan";
	public final static String Menu_History = "History";
	public final static String Menu_MyLists = "MyLists";
	public final static String Menu_DailyTip = "DailyTip";
	public final static String Menu_Feedback = "Feedback";
	public final static String Menu_Help = "Help";
	public final static String Menu_About = "About";
	public final static String Menu_Product = "Product";
	public final static String Menu_Settings = "Settings";
	public final static String Menu_Close = "Close";
	
	private static String getAnalyticsName( MenuActivityResultCode res )
	{
		// Codes with no case below keep this default, so they are logged as Unknown rather than
		// failing.
		String resName = "Unknown";
		
		// A null code makes this switch throw a NullPointerException, which logButtonPressInMenu
		// does not catch.
		switch ( res )
		{
			case eClose:
				resName = Menu_Close;
				break;
				
			case eDailyTip:
				resName = Menu_DailyTip;
				break;
				
			case eHistory:
				resName = Menu_History;
				break;
				
			case eMyLists:
				resName = Menu_MyLists;
				break;
				
				
			case eFeedback:
				resName = Menu_Feedback;
				break;
				
				
			case eHelp:
				resName = Menu_Help;
				break;
				
			case eSettings:
				resName = Menu_Settings;
				break;
		}
		
		return resName;
		
	}
	
	public static void logButtonPressInMenu( MenuActivityResultCode res )
	{
		Map< String, String > parms = new HashMap< String, String >();
		// For example, eHelp is logged as menuItem=Help and eClose as menuItem=Close.
		parms.put("menuItem", getAnalyticsName(res));
				
		AnalyticsHelper.logEvent( MenuScreenAnalytics.Menu_ItemClicked, parms );
	}
	
}
