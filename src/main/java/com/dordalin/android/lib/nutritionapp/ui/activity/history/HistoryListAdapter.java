/*
 * Feeds history rows to the paging in WebListAdapter: getMoreItems asks the service helper for a
 * page by offset and count, and digestItems appends the product views from each HistoryData reply
 * to mProductViews. createView reuses or builds a ProductListItemView, binds the row's product and
 * adds a date header above the first row and wherever the date changes from the row before.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.history;

import android.view.View;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.HistoryData;
import com.dordalin.android.lib.common.data.Product;
import com.dordalin.android.lib.common.data.ProductViewData;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.search.ProductListItemView;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.IProductListAdapter;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.WebListAdapter;

import java.util.ArrayList;

public class HistoryListAdapter extends WebListAdapter
{
	/**
	 * Rows in arrival order; a row's list position is its index here, which the date header check
	 * relies on.
	 */
	ArrayList<ProductViewData> mProductViews = null;
	
	public HistoryListAdapter(IProductListAdapter listAdapter) 
	{
		super(listAdapter);
		mProductViews = new ArrayList<ProductViewData>();
	}

	@Override
	public Integer getMoreItems(int offset, int count) 
	{
		return DordalinServiceHelper.getInstance().getProductHistory(
				mListAdapter.getHostingActivity(), offset, count);		
	}

	@Override
	protected int digestItems(ServiceResponse response, int maxNumberToDigest)
	{
		HistoryData history = (HistoryData) response.getData();
		
		ArrayList<ProductViewData> prodViews = history.getProductViews();
		int numItemsArrived = prodViews.size();
		
		// Trims the reply's own list from the end: 25 arrived with a limit of 20 drops items 20 to
		// 24, appends 20 and still returns 25.
		while (prodViews.size() > maxNumberToDigest)
		{
			prodViews.remove(maxNumberToDigest);
		}
		
		mProductViews.addAll(prodViews);
		return numItemsArrived;
	}
	
	public boolean errorResponse(ServiceResponse response) 
	{
		// Always false, so HistoryActivity reports failed history loads as not handled.
		return false;
	}
	
	private void setDateSeparators(int pos, ProductListItemView item)
	{
		ProductViewData prodView = mProductViews.get(pos);
		String dateString = null;
		if (prodView != null)
		{
			dateString = prodView.getDateString();
		}

		ProductViewData prevProd = null;
		
		try
		{
			// For row 0 this asks for index -1 and throws; either exception type means there is no
			// previous row.
			prevProd = mProductViews.get(pos-1);
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			// no previous item
			prevProd = null;
		}
		catch (IndexOutOfBoundsException e)
		{
			// no previous item
			prevProd = null;
		}
		
		// Dates Mon, Mon, Tue give headers on rows 0 and 2; row 0 always gets one, while a later
		// row with a null date gets none.
		boolean showSeparator = ((pos == 0) || (pos != 0 && dateString != null && prevProd != null && !dateString.equals(prevProd.getDateString())));
		
		//first on the list, or the date differs from the previous item
		if (showSeparator)
		{
			item.setHeader(true, dateString, null, false);
		}
	}
	
	@Override
	protected void clear()
	{
		mProductViews.clear();
	}

	@Override
	protected int getItemCount() 
	{
		return mProductViews.size();
	}

	@Override
	protected View createView(int pos, View convertView)
	{
		ProductListItemView item;
		
		if (convertView instanceof ProductListItemView)
		{
			item = (ProductListItemView) convertView;
		}
		else
		{
			item = new ProductListItemView((IProductListAdapter)mListAdapter);
		}

		Product prod = mProductViews.get(pos).getProduct();
		item.setProduct(prod, pos);
		setDateSeparators(pos, item);
		item.setShowServingInfo(false);
		
		return item;
	}

	@Override
	protected String getNoItemsText() 
	{
		return mListAdapter.getHostingActivity().getString(R.string.history_no_items);
	}

}
