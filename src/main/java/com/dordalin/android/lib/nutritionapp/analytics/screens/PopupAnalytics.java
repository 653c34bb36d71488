/*
 * Logs popup analytics through AnalyticsHelper. One event fires when a popup is shown, one when a
 * popup button is pressed, and one records the answer to the disclaimer. The type constants here
 * name popups, and the ok, decline, accept and cancel constants name the buttons.
 */
package com.dordalin.android.lib.nutritionapp.analytics.screens;

import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Contains events and related data fields for clickstream information of popup boxes
 */
public abstract class PopupAnalytics 
{
	public static final String Popup_View 		= "popupView"; 
	public static final String Popup_ViewAction		= "popupButtonClicked";
	public static final String Popup_Disclaimer		= "popupDisclaimer";

	public static final String Popup_OK			= "ok";
	public static final String Popup_Decline	= "decline";
	public static final String Popup_Accept		= "accept";
	public static final String Popup_Cancel     = "cancel";

	public static final String Popup_ProductNotFound = "ProductNotFound";
	public static final String Popup_LoginSuccess = "LoginSuccess";
	public static final String Popup_LoginPasswordSuccess = "LoginPasswordSuccess";
	public static final String Popup_LoginPasswordError = "LoginPasswordError";
	public static final String Popup_SignupPasswordSuccess = "SignupPasswordSuccess";
	public static final String Popup_SignupPasswordError = "SignupPasswordError";
	public static final String Popup_ResetPasswordSuccess = "ResetPasswordSuccess";
	public static final String Popup_ResetPasswordError = "ResetPasswordError";
	public static final String Popup_MailShareError = "MailShareError";
	public static final String Popup_FacebookError = "FacebookError";
	public static final String Popup_HelpUsOut		= "HelpUsOut";
	public static final String Popup_UpgradeMust	= "UpgradeMust";
	public static final String Popup_UpgradeShould	= "UpgradeShould";
	public static final String Popup_NoNetwork		= "NoNetwork";
	
	public static void logPopup( String popupType )
	{
		Map< String, String > parms = new HashMap< String, String >();
		// The view event and the button event both store the type under popupViewType, so shown
		// and clicked counts can be matched for each popup.
		parms.put("popupViewType", popupType);
		AnalyticsHelper.logEvent( PopupAnalytics.Popup_View, parms);
	}
	
	public static void logPopupAction ( String popupType, String value )
	{
		Map< String, String > parms = new HashMap< String, String >();
		parms.put("popupViewType", popupType);
		// The action key is left out when value is null, leaving only the popup type.
		if ( value != null ) parms.put("action", value);
		AnalyticsHelper.logEvent( PopupAnalytics.Popup_ViewAction, parms );
	}
	
	/**
	 * The user's answer to the terms-and-conditions popup.
	 */
	public static void logDisclaimer( boolean accept )
	{
		Map< String, String > parms = new HashMap< String, String >();
		// true is logged as actionID=accept and false as actionID=decline.
		parms.put("actionID", accept ? Popup_Accept : Popup_Decline);
		AnalyticsHelper.logEvent( PopupAnalytics.Popup_Disclaimer, parms );
	}
}
