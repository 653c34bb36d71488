/*
 * Lets a search page read the current search text from its host.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.search;

/**
 * The host of a search page: it holds the text searched for.
 */
public interface ISearchFragmentListener
{
	public String getSearchTerm();
}
