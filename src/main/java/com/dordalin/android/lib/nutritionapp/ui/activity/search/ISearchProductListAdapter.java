/*
 * Callbacks a product search list needs from its owner, on top of IListAdapter.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.search;

import com.dordalin.android.lib.common.data.Product;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.IListAdapter;

/**
 * The owner of a product search list: it opens a tapped product and searches again for a tapped
 * spelling suggestion.
 */
public interface ISearchProductListAdapter extends IListAdapter
{
	/**
	 * position is an Integer, so callers may pass null.
	 */
	public void onProductSelected(Product product, Integer position);

	/**
	 * True when the list lies on the plain text background instead of its own.
	 */
	public boolean isTextualBackground();

	public void onSearchFor(String search);
}
