/*
 * getText becomes the action of the event that AnalyticsHelper.logUiEvent reports, so changing a
 * text changes how reports group.
 */
package com.dordalin.android.lib.nutritionapp.analytics;

/**
 * How the user touched a UI element, reported as the action of a UI event.
 */
public enum UiInteraction
{
	eTap("tap"),
	eUpdate("update");
	
	private final String mText;
	
	UiInteraction(String text)
	{
		mText = text;
	}
	
	public String getText()
	{
		return mText;
	}
}
