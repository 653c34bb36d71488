/*
 * Pages the user's product history in from the service: each request asks for HISTORY_REQUEST_SIZE
 * + 1 items starting at the count already held, and serviceCallback keeps at most
 * HISTORY_REQUEST_SIZE of them, the extra item only telling that another page exists. mHasMore,
 * mLoadingMore and mCount track that paging, mCount being the items plus one progress row while
 * more may come. getView draws product rows with date headers and footers, or the progress row,
 * and reaching the last row asks for the next page.
 */
package com.dordalin.nutritionapp.ui.activity.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dordalin.common.data.HistoryData;
import com.dordalin.common.data.Product;
import com.dordalin.common.data.ProductViewData;
import com.dordalin.nutritionapp.DordalinApp;
import com.dordalin.nutritionapp.R;
import com.dordalin.nutritionapp.analytics.AnalyticsHelper;
import com.dordalin.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.nutritionapp.service.RequestType;
import com.dordalin.nutritionapp.service.ServiceResponse;
import com.dordalin.nutritionapp.service.ServiceSubscriber;
import com.dordalin.nutritionapp.ui.view.ProductListItemView;

import java.util.ArrayList;

public class HistoryListAdapter extends WebListAdapter implements ServiceSubscriber
{
	private static String TAG = "HistoryListAdapter";
	/**
	 * Page size; requests ask for one item more than this.
	 */
	private static int HISTORY_REQUEST_SIZE = 15;
	
	ArrayList<ProductViewData> mProductViews = null;
	private ProductListItemView mFirstItem = null;
	
	/**
	 * mHasMore means another page may still exist; mLoadingMore means a page request is in flight,
	 * so getView does not ask again.
	 */
	boolean mHasMore = true;
	boolean mLoadingMore = false;
	
	public HistoryListAdapter (Context context)
	{
		super(context);
		
		// Without a context no list is made and nothing is requested.
		if (mContext != null){
			mProductViews = new ArrayList<ProductViewData>();
			getMoreHistory();
		}
		else{
			DordalinApp.wtfLog(TAG, "No context");
		}
	}
	
	/**
	 * Called once a page has been taken in. Example: 30 items held and more to come gives mCount
	 * 31, the last row being the progress row; with no more it gives 30.
	 */
	private void setHasMore(boolean hasMore)
	{
		DordalinApp.debugLog(TAG, String.format("Has more: %s", hasMore? "true" : "false"));
		
		mHasMore = hasMore;
		
		mLoadingMore = false;
		
		if (!mHasMore){
			mCount = mProductViews.size();
		}
		else{
			mCount = mProductViews.size() + 1;
		}
	}
	
	public void refreshData()
	{
		mHasMore = true;
		mLoadingMore = false;
		
		mProductViews.clear();
		mFirstItem = null;
		
		// One row, the progress row, until the first page arrives.
		mCount = 1;
		
		getMoreHistory();
		
		notifyDataSetChanged();
	}
	
	private void refreshList()
	{
		DordalinApp.debugLog(TAG, "list refreshed");
		
		notifyDataSetChanged();
	}
	
	public void getMoreHistory()
	{
		// Once the last page is in, nothing is asked. The offset is the number of items held, such
		// as 15 after the first page, and analytics logs only the later pages, as the range 15-30.
		if (mHasMore){
			DordalinApp.debugLog(TAG, String.format("Get products %d-%d", mProductViews.size(), mProductViews.size() + 
					HISTORY_REQUEST_SIZE));
			DordalinServiceHelper.getInstance().getProductHistory(mContext, HISTORY_REQUEST_SIZE + 1, mProductViews.size());
			
			if (mProductViews.size() > 0) {
				AnalyticsHelper.logHistoryAction(mContext.getString(R.string.History_FetchingMore), 
					Integer
					.toString(mProductViews.size()) + "-" + Integer.toString(mProductViews.size() + HISTORY_REQUEST_SIZE));
			}
		}
	}
	
	/**
	 * A row gets a date header when it is first or its day differs from the previous item's, and a
	 * footer when it ends its day or is the final item with nothing more coming. Neighbours past
	 * either end throw and are caught, which leaves them null.
	 */
	private void setDateSeparators(int pos, ProductListItemView item)
	{
		ProductViewData prodView = mProductViews.get(pos);
		String dateString = null;
		
		if (prodView != null){
			dateString = prodView.getDateString();
		}
		
		ProductViewData nextProd = null;
		
		try{
			nextProd = mProductViews.get(pos + 1);
		}
		catch(ArrayIndexOutOfBoundsException exc){}
		catch(IndexOutOfBoundsException exc){}
		
		ProductViewData prevProd = null;
		
		try{
			prevProd = mProductViews.get(pos - 1);
		}catch(ArrayIndexOutOfBoundsException exc){
			
		}
		catch(IndexOutOfBoundsException exc){}
		
		boolean isFirst = (pos == 0 || (dateString != null && prevProd != null && !dateString
				.equals(prevProd.getDateString())));
		
		boolean isLast = (mProductViews.size() == 0 || (!mHasMore && !mLoadingMore && pos == mProductViews.size() 
				- 1) || (mProductViews.size() - 1 > pos && dateString != null && nextProd != null &&
				!dateString.equals(nextProd.getDateString())));
		
		if (isFirst || isLast){
			DordalinApp.debugLog(TAG, String.format("Is first: %s Is last: %s Loading more %s  Has more %s", isFirst? "true"
	    			: "false", isLast? "true" : "false", mLoadingMore? "true" : "false", mHasMore? "true" : "false"));
		}
		
		if (isFirst){
			item.setHeader(true, dateString);
		}
		
		if (isLast){
			item.setFooter(true);
		}
	}
	
	public View getView(int pos, View convertView, ViewGroup parent)
	{
		DordalinApp.debugLog(TAG, String.format("get view at %d", pos));
		
		ProductListItemView item = (ProductListItemView)convertView;
		 
		if (mProductViews != null && pos < mProductViews.size()){
			Product prod = mProductViews.get(pos).getProduct();
			
			if (item == null){
				item = new ProductListItemView(mContext, prod);
			}
			else{
				item.setProduct(prod);
			}
			
			setDateSeparators(pos, item);
		}
		else{
			if (item == null){
				item = new ProductListItemView(mContext);
			}
			else{
				item.clearContents();
				item.showProgressBar();
			}
			
			// This is the progress row at the end of the list. With no items it is both first and
			// last, and it is kept as mFirstItem so serviceCallback can turn it into the
			// no-history view.
			boolean isFirst = pos == 0;
			boolean isLast = mProductViews.size() == 0 || pos == mProductViews.size() - 1;
			
			DordalinApp.debugLog(TAG, String.format("Is first: %s Is last: %s", isFirst? "true" : "false",
					isLast? "true" : "false"));
			
			if (isFirst){
				item.setHeader(true, null);
			}
			
			if (isLast){
				item.setFooter(true);
			}
			
			if (isFirst && isLast){
				DordalinApp.debugLog(TAG, "Set first item");
				
				mFirstItem = item;
			}
		}
		
		// Only asks after the first page, since the constructor and refreshData ask for that one;
		// mLoadingMore then blocks repeats until setHasMore clears it.
		if (mHasMore && !mLoadingMore && mProductViews.size() != 0){
			if (pos == getCount() - 1){
				DordalinApp.debugLog(TAG, String.format("Increase capacity from %d to %d", mCount, 
						mCount + HISTORY_REQUEST_SIZE));
				
				getMoreHistory();
				
				mLoadingMore = true;
			}
		}
		
		return item;
	}
	
	public void serviceCallback(ServiceResponse response)
	{
		DordalinApp.debugLog(TAG, "History is here!");
		
		if (response.getRequestType() == RequestType.eGetHistory){
			HistoryData data = (HistoryData)response.getData();
			
			ArrayList<ProductViewData> prodViews = data.getProductViews();
			
			DordalinApp.debugLog(TAG, String.format("Got %d products", prodViews.size()));
			
			int initialCount = mProductViews.size();
			
			Activity activity = (Activity)mContext;
			
			// An empty first page: the first row shows the no-history view on the UI thread and
			// paging stops.
			if (initialCount == 0 && prodViews.size() == 0){
				DordalinApp.debugLog(TAG, "No history");
				
				activity.runOnUiThread(new Runnable(){
					public void run() {
						mFirstItem.setNoHistoryView();
						mFirstItem.invalidate();
					}
				});
				
				setHasMore(false);
				
				refreshList();
			}
			else{
				// Example with 15: when 16 arrive, index 15 is removed, 15 are kept and more
				// remains; when 9 arrive, all 9 are kept and this is the last page.
				if (prodViews.size() >= HISTORY_REQUEST_SIZE + 1 && prodViews.size() != 0){
					prodViews.remove(HISTORY_REQUEST_SIZE);
					mProductViews.addAll(prodViews);
					
					setHasMore(true);
				}
				else{
					DordalinApp.debugLog(TAG, "Last request");
					
					mProductViews.addAll(prodViews);
					
					setHasMore(false);
				}
				
				mLoadingMore = false;
				
				DordalinApp.debugLog(TAG, String.format("Got %d products!", prodViews.size()));
				
				((Activity)mContext).runOnUiThread(new Runnable(){
					public void run() {
						refreshList();
					}
				});
			}
		}
	}
}
