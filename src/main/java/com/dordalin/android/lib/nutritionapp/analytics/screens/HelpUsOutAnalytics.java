package com.dordalin.android.lib.nutritionapp.analytics.screens;

/**
 * Contains events and related data fields for clickstream information of popup boxes
 */
public abstract class HelpUsOutAnalytics 
{
	/**
	 * Popup type names only; nothing in this class logs them.
	 */
	public final static String PopupCameraError = "cameraError";
	public final static String PopupFileError = "fileError";
	public final static String PopupOutOfMemory = "outOfMemory";	
}
