/*
 * Base adapter for RecyclerView lists that fill themselves from one server request. load stores
 * the id returned by requestItems. itemsArrived clears that id when the matching reply comes back
 * and hands successful replies to digestItems, and isLoading only asks whether an id is stored.
 * Subclasses keep the items and expose them through getDataItemCount and getDataItem. This class
 * appends one trailing ListItemGenericView row whenever the list is loading or empty.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.util.recycler;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.IListAdapter;
import com.dordalin.android.lib.nutritionapp.ui.view.ListItemGenericView;

/**
 * The RecyclerView form of WebListAdapter: rows that one server request fills, a progress row
 * while it is on its way and a no-items row when it brought nothing. Replies to an older request
 * are ignored.
 */
public abstract class RecyclerWebAdapter extends RecyclerView.Adapter<RecyclerWebAdapter.ViewHolder>
{
	/**
	 * A row view that shows the data of one position.
	 */
	public interface IRecyclerView
	{
		void populate(Object data, int index);
		View getView();
	}
	
	public static class ViewHolder extends RecyclerView.ViewHolder
	{
		final IRecyclerView mRow;
		
		ViewHolder(IRecyclerView row)
		{
			super(row.getView());
			mRow = row;
		}
	}
	
	/**
	 * Negative, so it cannot collide with data row types, which stay at 0 or above.
	 */
	private static final int VIEW_TYPE_GENERIC = -1;
	
	protected IListAdapter mListAdapter;
	/**
	 * Null means idle. A second load before the first reply overwrites this id, so the first reply
	 * then fails the match in itemsArrived.
	 */
	private Integer mPendingRequestId = null;
	
	public RecyclerWebAdapter(IListAdapter listAdapter)
	{
		mListAdapter = listAdapter;
	}
	
	/**
	 * Sends the request that fills the list; returns its request id, or null when not sent.
	 */
	protected abstract Integer requestItems();
	
	/**
	 * Takes the items of a successful reply.
	 */
	protected abstract void digestItems(ServiceResponse response);
	
	protected abstract int getDataItemCount();
	
	protected abstract Object getDataItem(int position);
	
	protected abstract IRecyclerView createRowView(ViewGroup parent, int viewType);
	
	protected abstract String getNoItemsText();
	
	/**
	 * Row types of the data rows; they must not be negative.
	 */
	protected int getDataItemViewType(int position)
	{
		return 0;
	}
	
	protected int getCellMinHeight()
	{
		return 0;
	}
	
	/**
	 * Asks for the items again; until they arrive the progress row shows.
	 */
	public void load()
	{
		// When requestItems returns null, the adapter is idle at once, and the trailing row shows
		// the no-items text if there is no data.
		mPendingRequestId = requestItems();
		notifyDataSetChanged();
	}
	
	public boolean isLoading()
	{
		return mPendingRequestId != null;
	}
	
	/**
	 * False for a reply to anything but the request in flight. Call on the UI thread.
	 */
	public boolean itemsArrived(ServiceResponse response)
	{
		if (mPendingRequestId == null || !mPendingRequestId.equals(response.getRequestId()))
		{
			return false;
		}
		// Cleared before digesting, so isLoading is already false while digestItems and the rebind
		// run.
		mPendingRequestId = null;
		
		// A failed reply adds nothing, but the list still refreshes, so the progress row becomes
		// the no-items row or disappears.
		if (response.isSuccess())
		{
			digestItems(response);
		}
		notifyDataSetChanged();
		return true;
	}
	
	@Override
	public int getItemCount()
	{
		int count = getDataItemCount();
		// Example: 3 items while loading gives 4 rows, 3 items when idle gives 3 rows, and 0 items
		// gives 1 row either way.
		return (isLoading() || count == 0) ? count + 1 : count;
	}
	
	@Override
	public int getItemViewType(int position)
	{
		// Any position past the data items can only be the trailing generic row.
		return (position < getDataItemCount()) ? getDataItemViewType(position) : VIEW_TYPE_GENERIC;
	}
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		if (viewType == VIEW_TYPE_GENERIC)
		{
			return new ViewHolder(new ListItemGenericView(parent.getContext(), getCellMinHeight()));
		}
		return new ViewHolder(createRowView(parent, viewType));
	}
	
	@Override
	public void onBindViewHolder(ViewHolder holder, int position)
	{
		if (position < getDataItemCount())
		{
			holder.mRow.populate(getDataItem(position), position);
		}
		else
		{
			// The generic row spins while loading (null) and otherwise shows the no-items text.
			holder.mRow.populate(isLoading() ? null : getNoItemsText(), position);
		}
	}
}
