/*
 * Fixed event categories. AnalyticsHelper sends getText, not the constant's name, so only a change
 * of text changes the reports.
 */
package com.dordalin.android.lib.nutritionapp.analytics;

/**
 * Event categories; the text is what the providers receive.
 */
public enum AnalyticsCategory
{
	eAbTest("ab-test"),
	eGeneral("general"),
	eStore("store"),
	eUiInteraction("ui-interaction");
	
	private final String mText;
	
	AnalyticsCategory(String text)
	{
		mText = text;
	}
	
	public String getText()
	{
		return mText;
	}
}
