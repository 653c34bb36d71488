package com.dordalin.android.lib.nutritionapp.analytics.screens;

import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsHelper;

/**
 * Contains events and related data fields for clickstream information of settings screen
 */
public class SettingsScreenAnalytics 
{
	public static final String Settings_ScreenView 		= "settingsScreenView"; 
	
	/**
	 * Logs the settings screen view with no parameters.
	 */
	public static void logSettingsScreen()
	{
		AnalyticsHelper.logEvent( SettingsScreenAnalytics.Settings_ScreenView, null);
	}
}
