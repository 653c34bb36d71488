/*
 * AnalyticsHelper reports the name and label as a page view; when no label is given, none is sent.
 */
package com.dordalin.android.lib.nutritionapp.analytics;

/**
 * A screen, or part of one, that is reported as a page view.
 */
public interface BaseAnalyticsView
{
	String getAnalyticsViewName();
	
	default String getAnalyticsViewLabel()
	{
		return null;
	}
}
