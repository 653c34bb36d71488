/*
 * Callbacks from a product list to its screen. Both handlers receive the product and its position
 * as a boxed Integer, and supportLongClick says whether long presses are wanted.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.util;

import com.dordalin.android.lib.common.data.Product;

/**
 * The screen behind a list of products: it opens a tapped product and may act on a long press.
 */
public interface IProductListAdapter extends IListAdapter {
	boolean supportLongClick();
	void onProductSelected(Product product, Integer index);
	void onProductLongClick(Product product, Integer index);
}
