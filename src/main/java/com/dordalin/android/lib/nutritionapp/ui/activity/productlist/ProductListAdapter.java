/*
 * Holds the accumulated items of one list type and turns them into ProductListItemView rows.
 * getMoreItems, digestItems, clear, getItemCount, createView and getNoItemsText fill the
 * WebListAdapter hooks: a page is requested by offset and count, a reply is appended to mItems,
 * and rows are built from mItems by position. For history lists a date header is shown on a row
 * whose created date differs from the row above it. ListType maps each list kind to its intent
 * text, service name, view reason and side menu action.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.productlist;

import android.view.View;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.ItemList;
import com.dordalin.android.lib.common.data.ItemListItem;
import com.dordalin.android.lib.common.data.ListsData;
import com.dordalin.android.lib.common.data.Product;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.search.ProductListItemView;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.IProductListAdapter;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.WebListAdapter;
import com.dordalin.android.lib.nutritionapp.ui.view.MainSideMenu;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProductListAdapter extends WebListAdapter {

	private ListType mListType = null;
	private List<ItemListItem> mItems = new ArrayList<ItemListItem>();
	/**
	 * Static, so every adapter shares one formatter; it prints the full month name, day and year
	 * in the device locale.
	 */
	private static SimpleDateFormat mDateFormatter = new SimpleDateFormat("MMMM. dd, yyyy", Locale.getDefault());
	
	public ProductListAdapter(ListType listType, IProductListAdapter listAdapter) {
		super(listAdapter);
		mListType = listType;
	}
	
	public ListType getListType() {return mListType;}
	
	@Override
	public Integer getMoreItems(int offset, int count) {
		return DordalinServiceHelper.getInstance().getList(
				mListAdapter.getHostingActivity(), 
				mListType.getChefName(), null, 
				offset, count, false);
	}

	@Override
	protected int digestItems(ServiceResponse response, int requestedCount) {
		ListsData listsData = (ListsData)response.getData();
		ItemList list = listsData.getList(0);
		if (list == null) return 0;
		List<ItemListItem> items = list.getListItmes();
		if (items == null) return 0;
		int added = items.size();
		
		while (items.size() > requestedCount) items.remove(requestedCount);
		
		mItems.addAll(items);
		
		return added;
	}
	
	/**
	 * Non-history rows never get a header. For history rows, two items on one day followed by one
	 * on the previous day give headers at positions 0 and 2.
	 */
	private void setDateSeparators(int index, ProductListItemView view) {
		if (mListType != ListType.eHistory) {
			view.setHeader(false, null, null, false);
			return;
		}
		String dateHeader = null;
		ItemListItem item = mItems.get(index);
		if (item != null) dateHeader = mDateFormatter.format(item.getCreated());
		
		
		ItemListItem lastItem = null;
		try {
			// At index 0 this lookup throws, and the catch leaves lastItem null.
			lastItem = mItems.get(index - 1);
		} catch (IndexOutOfBoundsException e) {}
		
		// The first row always gets a header. Any later row needs its own date, a row above it,
		// and a different formatted date from that row.
		boolean newHeader = (
				(index == 0) ||
				((index != 0) && (dateHeader != null) && 
						(lastItem != null) && !dateHeader.equals(mDateFormatter.format(lastItem.getCreated()))));

		if (newHeader) view.setHeader(true, dateHeader, null, false);
		else view.setHeader(false, null, null, false);
	}

	@Override
	protected void clear() {mItems.clear();}

	@Override
	protected int getItemCount() {return mItems.size();}

	@Override
	protected View createView(int position, View convertView) {
		ProductListItemView view;
		// A recycled ProductListItemView is reused; any other convertView is replaced by a new
		// view tied to the same host.
		if (convertView instanceof ProductListItemView) {
			view = (ProductListItemView)convertView;
		} else {
			view = new ProductListItemView((IProductListAdapter)mListAdapter);
		}
		
		ItemListItem item = mItems.get(position);
		Object object = item.getContainedItemObject();
		// A row whose contained object is not a Product is returned without being bound.
		if (object instanceof Product) {
			view.setProduct((Product)object, position);
			setDateSeparators(position, view);
			view.setShowServingInfo(false);
		}
		
		return view;
	}

	@Override
	protected String getNoItemsText() {
		// eVotesPositive and the default branch share the likes text.
		switch (mListType) {
			case eHistory: return mListAdapter.getHostingActivity().getString(R.string.history_no_items);
			case eVotesPositive: return mListAdapter.getHostingActivity().getString(R.string.likes_no_items);
			default: return mListAdapter.getHostingActivity().getString(R.string.likes_no_items);
		}
	}
	
	/**
	 * Always false, so ProductListActivity reports every failed page as unhandled.
	 */
	public boolean errorResponse(ServiceResponse response) {return false;}

	public enum ListType {
		eHistory("history"),
		eVotesPositive("votes-positive");
		
		private String text;
		ListType(String text) {this.text = text;}
		public String getText() {return text;}
		
		/**
		 * The service name differs from the intent text for eVotesPositive: "likes" rather than
		 * "votes-positive". The null fallback is reached only by a constant not listed in the
		 * switch.
		 */
		public String getChefName() {
			switch (this) {
				case eHistory: return "history";
				case eVotesPositive: return "likes";
			}
			return null;
		}
		
		public String getProductViewReason() {
			switch (this) {
			case eHistory: return "history";
			case eVotesPositive: return "likes";
		}
		// Reached only by a constant not listed in the switch.
		return "unknown";
		}
		
		public MainSideMenu.MenuAction getMenuAction() {
			switch (this) {
			case eHistory: return MainSideMenu.MenuAction.eHistory;
			case eVotesPositive: return MainSideMenu.MenuAction.eLikes;
			}
			return null;
		}
		
		/**
		 * Returns null for null or unmatched text; matching ignores case, so "HISTORY" gives
		 * eHistory.
		 */
		public static ListType fromString(String text) {
			if (text == null) return null;
			for (ListType type : values()) {
				if (text.equalsIgnoreCase(type.text)) return type;
			}
			return null;
		}
	}
}
