/*
 * Turns paged product-search responses into list rows for WebListAdapter, which drives the paging;
 * subclasses only supply the request in getMoreItems. Each digested page is appended to mProducts.
 * getItemCount and createView read that list by position, and clear empties it before a fresh
 * query. Rows reuse ProductListItemView with no header and with serving info shown.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.search;

import android.view.View;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.Product;
import com.dordalin.android.lib.common.data.SearchProductsData;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.IProductListAdapter;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.WebListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The products of a search or a browse query (SearchProductsData), a page at a time, one row
 * each with its serving. Subclasses send the request.
 */
public abstract class SearchProductsAdapter extends WebListAdapter
{
	/**
	 * Every product digested so far, in arrival order; list positions index straight into it.
	 */
	private final List<Product> mProducts = new ArrayList<Product>();

	public SearchProductsAdapter(IProductListAdapter listAdapter)
	{
		super(listAdapter);
	}

	@Override
	protected int digestItems(ServiceResponse response, int requestedCount)
	{
		List<Product> products = ((SearchProductsData)response.getData()).getProducts();
		// At most requestedCount products are kept, but the whole page size is returned; e.g. 25
		// products for 20 requested keeps 20 and returns 25.
		mProducts.addAll(products.subList(0, Math.min(products.size(), requestedCount)));
		return products.size();
	}

	@Override
	protected int getItemCount()
	{
		return mProducts.size();
	}

	@Override
	protected View createView(int position, View convertView)
	{
		// A recycled view is reused only if it is already a product row; otherwise a new row is
		// built on the list adapter, which must be an IProductListAdapter.
		ProductListItemView view = (convertView instanceof ProductListItemView) ? (ProductListItemView)convertView : new ProductListItemView((IProductListAdapter)mListAdapter);
		view.setProduct(mProducts.get(position), position);
		// Search rows never carry a section header.
		view.setHeader(false, null, null, false);
		view.setShowServingInfo(true);
		return view;
	}

	@Override
	protected String getNoItemsText()
	{
		return mListAdapter.getHostingActivity().getString(R.string.search_no_results);
	}

	@Override
	protected void clear()
	{
		mProducts.clear();
	}
}
