/*
 * Feeds a list view with a product's alternatives. setAlternatesList swaps in a new list and title
 * and makes the view redraw. getView fills one product row per alternative, and each row is built
 * around this adapter as its IProductListAdapter. A tap on an alternative opens that product's
 * screen from the hosting activity, with the reason "alternatives". Long clicks are turned off.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.product;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dordalin.android.lib.common.data.Alternate;
import com.dordalin.android.lib.common.data.Product;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinSubscriberActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.search.ProductListItemView;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.IProductListAdapter;

import java.util.ArrayList;

/**
 * The alternatives of a product, under the title the server gave them; a tap opens one.
 */
public class AlternatesAdapter extends BaseAdapter implements IProductListAdapter
{
	private DordalinSubscriberActivity mActivity = null;
	/**
	 * Starts empty, so getCount is zero until the first list arrives. A list passed later is kept
	 * as given, not copied.
	 */
	private ArrayList<Alternate> mAlternates = new ArrayList<Alternate>();
	private String mTitle = null;

	public AlternatesAdapter(DordalinSubscriberActivity activity)
	{
		mActivity = activity;
	}

	public void setAlternatesList(ArrayList<Alternate> alternates, String title)
	{
		mAlternates = alternates;
		mTitle = title;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return mAlternates.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mAlternates.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled row is reused only when it is already a product row; otherwise a new one is
		// built with this adapter passed in.
		ProductListItemView view = (convertView instanceof ProductListItemView) ? (ProductListItemView)convertView : new ProductListItemView(this);
		view.setProduct(mAlternates.get(position), position);
		// The title heads the first row.
		view.setHeader(position == 0 && mTitle != null, mTitle, null, false);
		view.setShowServingInfo(true);
		return view;
	}

	// IProductListAdapter
	@Override
	public DordalinSubscriberActivity getHostingActivity()
	{
		return mActivity;
	}

	@Override
	public boolean supportLongClick()
	{
		return false;
	}

	@Override
	public void onProductSelected(Product product, Integer index)
	{
		ActivityUtil.startProductActivity(mActivity, product, "alternatives", ActivityUtil.TransitionAnimation.eSlideLeft, true);
	}

	@Override
	public void onProductLongClick(Product product, Integer index)
	{
	}
}
