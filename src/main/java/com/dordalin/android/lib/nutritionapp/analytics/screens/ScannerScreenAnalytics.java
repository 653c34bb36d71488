/*
 * Defines the scanner screen's event names and parameter strings and logs events through
 * AnalyticsHelper. Screen-view and edit-click events carry no parameters. Search events carry the
 * search type and an optional key. The product-list and query-list action events use the same
 * action-plus-optional-extra map, and toggle-button clicks carry the button name. The grouped
 * constants hold event names and parameter values for these calls.
 */
package com.dordalin.android.lib.nutritionapp.analytics.screens;

import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsHelper;

import java.util.HashMap;
import java.util.Map;

/** 
 * This class contains events and related fields for clickstream information for the Scanner screen.
 *
 */
public abstract class ScannerScreenAnalytics 
{
	public final static String Scanner_ScreenView		= "scanScreenView";
	public final static String Scanner_SearchProduct	= "searchProduct";
	public final static String Scanner_EditClick		= "searchEditClicked";

	public final static String SearchProducts_Action = "searchProductsAction";
	public final static String SearchProducts_ItemSelected = "itemSelected";
	public final static String SearchProducts_FetchingMore = "loadMore";
	public final static String SearchProducts_NoResults = "noResults";
	
	/**
	 * The query list has its own event name and values, distinct from the search list's
	 * itemSelected, loadMore and noResults, so the two lists are never merged.
	 */
	public final static String QueryProducts_Action = "queryProductsAction";
	public final static String QueryProducts_ItemSelected = "queryItemSelected";
	public final static String QueryProducts_FetchingMore = "queryLoadMore";
	public final static String QueryProducts_NoResults = "queryNoResults";
	
	public final static String ScannerParam_Scan	= "scan";
	public final static String ScannerParam_Manual	= "manual";
	public final static String ScannerParam_Search	= "search";
	public final static String ScannerParam_Browse	= "browse";
	public final static String ScannerParam_Random	= "random";
	
	public final static String UnknownErrorAppExit	= "ScannerUnknownError";
	
	public final static String ScannerToggleBrowse	= "toggleButtonBrowse";
	public final static String ScannerToggleFind	= "toggleButtonFind";
	public final static String ScannerToggleClicked	= "toggleButtonClicked"; 
	
	public static void logScannerScreenView ()
	{
		AnalyticsHelper.logEvent( ScannerScreenAnalytics.Scanner_ScreenView, null );
	}
	
	public static void logScannerEditClicked()
	{
		AnalyticsHelper.logEvent( ScannerScreenAnalytics.Scanner_EditClick, null );
	}
	
	public static void logScannerSearch ( String type, String detail )
	{
		Map< String, String > parms = new HashMap< String, String >();
		parms.put("searchType", type);
		// searchKey is left out when detail is null, so (browse, null) logs only
		// searchType=browse.
		if ( detail != null ) parms.put("searchKey", detail);
		AnalyticsHelper.logEvent( ScannerScreenAnalytics.Scanner_SearchProduct, parms );
	}

	
	public static void logSearchProductsAction ( String action, String value )
	{
		Map< String, String > parms = new HashMap< String, String >();
		parms.put("action", action);
		if ( value != null ) parms.put("extra", value);
		// The extra key is omitted when value is null, leaving only the action.
		AnalyticsHelper.logEvent( ScannerScreenAnalytics.SearchProducts_Action, parms );
	}
	
	public static void logQueryProductsAction ( String action, String value )
	{
		Map< String, String > parms = new HashMap< String, String >();
		parms.put("action", action);
		if ( value != null ) parms.put("extra", value);
		// The map is the same as in logSearchProductsAction but is logged under
		// queryProductsAction, which keeps the two result lists apart.
		AnalyticsHelper.logEvent( ScannerScreenAnalytics.QueryProducts_Action, parms );
	}
	
	public static void logToggleButtonAction ( String button )
	{
		Map< String, String > parms = new HashMap< String, String >();
		parms.put("button", button);
		// The event is logged under toggleButtonClicked, with a button name such as
		// toggleButtonFind in the button parameter.
		AnalyticsHelper.logEvent( ScannerScreenAnalytics.ScannerToggleClicked, parms );
	}
}
