package com.dordalin.android.lib.nutritionapp.ui.activity.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.view.ListItemGenericView;

/**
 * Base of the lists that load their rows from the server a page at a time. Each request asks for
 * one item more than a page; only that extra item's presence tells that another page exists.
 * While more may come, a trailing progress row is shown, and reaching it requests the next page.
 * An empty list shows the subclass's no-items text instead.
 */
public abstract class WebListAdapter extends BaseAdapter
{
	private static String TAG = "WebListAdapter";
	
	private static final int PAGE_SIZE = 20;
	
	protected IListAdapter mListAdapter = null;
	
	private boolean mHasMore = true;
	private boolean mLoadingMore = false;
	private Integer mPendingRequestId = null;
	
	public WebListAdapter(IListAdapter listAdapter)
	{
		super();
		
		mListAdapter = listAdapter;
	}
	
	/**
	 * Sends the request for count items from offset; returns its request id, or null when it was
	 * not sent.
	 */
	protected abstract Integer getMoreItems(int offset, int count);
	
	/**
	 * Keeps at most requestedCount items of the response and returns how many arrived.
	 */
	protected abstract int digestItems(ServiceResponse response, int requestedCount);
	
	protected abstract int getItemCount();
	
	protected abstract View createView(int position, View convertView);
	
	/**
	 * The text of the no-items row (the one createNoItemsView shows).
	 */
	protected String getNoItemsText()
	{
		return null;
	}
	
	/**
	 * Drops the loaded items; refreshData calls it before loading again.
	 */
	protected void clear()
	{
	}
	
	protected int getCellMinHeight()
	{
		return 0;
	}
	
	/**
	 * A failed load: by default the list stops asking for more and leaves the error to the
	 * screen (false).
	 */
	public boolean errorResponse(ServiceResponse response)
	{
		if (mPendingRequestId != null && mPendingRequestId.equals(response.getRequestId()))
		{
			mPendingRequestId = null;
			
			mListAdapter.getHostingActivity().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					mHasMore = false;
					mLoadingMore = false;
					
					refreshList();
				}
			});
		}
		
		return false;
	}
	
	public void start()
	{
		requestMore();
	}
	
	public void refreshData()
	{
		mHasMore = true;
		mLoadingMore = false;
		clear();
		
		requestMore();
		
		refreshList();
	}
	
	public boolean hasMore()
	{
		return mHasMore;
	}
	
	public boolean loadingMore()
	{
		return mLoadingMore;
	}
	
	private void requestMore()
	{
		mLoadingMore = true;
		mPendingRequestId = getMoreItems(getItemCount(), PAGE_SIZE + 1);
		
		if (mPendingRequestId == null)
		{
			mLoadingMore = false;
			mHasMore = false;
		}
	}
	
	/**
	 * Takes in a page. Replies to anything but the request in flight (a reply to a list that was
	 * refreshed since) are ignored and give false. May be called on any thread; the rows change on
	 * the UI thread.
	 */
	public boolean itemsArrived(final ServiceResponse response)
	{
		if (mPendingRequestId == null || !mPendingRequestId.equals(response.getRequestId()))
		{
			DordalinApp.debugLog(TAG, "stale response ignored");
			return false;
		}
		mPendingRequestId = null;
		
		mListAdapter.getHostingActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				int arrived = digestItems(response, PAGE_SIZE);
				
				mHasMore = arrived > PAGE_SIZE;
				mLoadingMore = false;
				
				refreshList();
			}
		});
		
		return true;
	}
	
	protected void refreshList()
	{
		notifyDataSetChanged();
	}
	
	/**
	 * One row per item, plus the progress row while more may come or the no-items row for an
	 * empty list.
	 */
	@Override
	public int getCount()
	{
		int count = getItemCount();
		return (mHasMore || count == 0) ? count + 1 : count;
	}
	
	/**
	 * Items and ids are just the row position.
	 */
	@Override
	public Object getItem(int pos)
	{
		return pos;
	}
	
	@Override
	public long getItemId(int pos)
	{
		return pos;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view;
		
		if (position < getItemCount())
		{
			view = createView(position, convertView);
		}
		else if (mHasMore)
		{
			view = createLoadingView(position, convertView);
		}
		else
		{
			view = createNoItemsView(convertView);
		}
		
		// Reaching the last row asks for the next page once; the first page is asked for by
		// start and refreshData.
		if (position == getCount() - 1 && mHasMore && !mLoadingMore && getItemCount() > 0)
		{
			requestMore();
		}
		
		return view;
	}
	
	protected View createLoadingView(int position, View convertView)
	{
		ListItemGenericView view = getGenericView(convertView);
		view.populate(null, position);
		return view;
	}
	
	protected View createNoItemsView(View convertView)
	{
		ListItemGenericView view = getGenericView(convertView);
		view.populate(getNoItemsText(), 0);
		return view;
	}
	
	private ListItemGenericView getGenericView(View convertView)
	{
		if (convertView instanceof ListItemGenericView)
		{
			return (ListItemGenericView)convertView;
		}
		
		return new ListItemGenericView(mListAdapter.getHostingActivity(), getCellMinHeight());
	}
}
