/*
 * Records top bar button taps as analytics events: each static method passes its button's fixed
 * event name to AnalyticsHelper.logEvent with null for the second argument.
 */
package com.dordalin.android.lib.nutritionapp.analytics.screens;

import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsHelper;

public abstract class TopBarAnalytics {
	/**
	 * Event names are sent as written, so renaming one changes what analytics records.
	 */
	public final static String Button_Menu = "menuBarBtnClicked";
	public final static String Button_Scan = "scanBarButtonClicked";
	public final static String Button_Home = "homeBarButtonClicked";

    public static void logMenuButton(){
    	AnalyticsHelper.logEvent( Button_Menu, null );
    }

    public static void logScanButton(){
    	AnalyticsHelper.logEvent( Button_Scan, null );
    }
    
    public static void logHomeButton(){
    	AnalyticsHelper.logEvent( Button_Home, null );
    }
}
