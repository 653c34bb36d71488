/*
 * RecyclerView adapter that loads one list's entries for a 24-hour window, lets JournalCategories
 * group them, and flattens each category's items into Row objects in mRows. setDay clears the
 * categories, sends getList and stores its id. The host passes replies to itemsArrived, which
 * rebuilds the rows on the UI thread only if the reply is still the pending one. Removals, updates
 * and marks also go through mCategories followed by a row rebuild. When there are no rows, a
 * single generic row shows progress while a request is pending and a no-items message afterwards.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.journal;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.ItemList;
import com.dordalin.android.lib.common.data.ItemListItem;
import com.dordalin.android.lib.common.data.ListsData;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.view.ListItemGenericView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * The entries of one journal day, grouped by category (JournalCategories), each category's
 * header on its first row. It loads the day itself: the 24 hours that end at the day end it is
 * given. Until they arrive a progress row shows; a day without entries shows a no-items row.
 */
public class JournalListAdapter extends RecyclerView.Adapter<JournalListAdapter.ViewHolder> {

    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_GENERIC = 1;
    /**
     * 24 h in milliseconds, 86,400,000, which sets the length of the window fetched by setDay.
     */
    private static final long DAY_MS = 24 * 60 * 60 * 1000;
    // More entries than a day holds.
    private static final int MAX_DAY_ITEMS = 500;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * A shown row: an item, its category, and whether the category's header goes above it.
     */
    private static class Row {
        final JournalCategories.JournalCategory mCategory;
        final ItemListItem mItem;
        final boolean mShowHeader;

        Row(JournalCategories.JournalCategory category, ItemListItem item, boolean showHeader) {
            mCategory = category;
            mItem = item;
            mShowHeader = showHeader;
        }
    }

    private final ItemList mList;
    private final IJournalListAdapter mListAdapter;
    private final JournalCategories mCategories;
    private final ArrayList<Row> mRows = new ArrayList<Row>();
    /**
     * Holds item ids rather than positions, so the expanded state survives refreshRows.
     */
    private final Set<String> mExpandedItems = new HashSet<String>();
    private String mDayLabel = null;
    private boolean mDeleteMultipleMode = false;
    // Read on the service's thread when the reply arrives.
    private volatile Integer mPendingRequestId = null;

    /**
     * The categories take the preferred nutrient from the app config themselves.
     */
    public JournalListAdapter(ItemList list, IJournalListAdapter listAdapter, Calendar dayEnd, String dayLabel, String preferredNutrient) {
        mList = list;
        mListAdapter = listAdapter;
        mCategories = new JournalCategories(listAdapter.getHostingActivity());

        // The constructor starts the first load.
        setDay(dayEnd, dayLabel);
    }

    /**
     * Shows another day (or the same one again): its entries are asked for, and a reply to an
     * earlier request is ignored from now on.
     */
    public void setDay(Calendar dayEnd, String dayLabel) {
        mDayLabel = dayLabel;
        // Emptying the categories first leaves only the generic row, which shows progress once the
        // request id below is stored.
        mCategories.clearItems();
        refreshRows();

        // The window runs from dayEnd minus 24 h up to dayEnd; with dayEnd at midnight starting
        // day 2, it covers all of day 1.
        mPendingRequestId = DordalinServiceHelper.getInstance().getList(mListAdapter.getHostingActivity(),
                mList.getType(), mList.getId(), 0, MAX_DAY_ITEMS, true,
                new java.util.Date(dayEnd.getTimeInMillis() - DAY_MS), dayEnd.getTime(), mList.getType());
    }

    /**
     * Takes the day's entries from a successful reply. False for a reply to anything but the
     * request in flight. May be called on any thread; the rows change on the UI thread.
     */
    public boolean itemsArrived(ServiceResponse response) {
        final Integer requestId = mPendingRequestId;
        // A null id means no request is pending, so a repeat of an already applied reply is
        // rejected too.
        if (requestId == null || !requestId.equals(response.getRequestId())) {
            return false;
        }

        ItemList list = ((ListsData) response.getData()).getList(0);
        // A missing list or missing items become an empty list, which leaves the no-items row.
        final ArrayList<ItemListItem> items = (list != null && list.getListItmes() != null) ? list.getListItmes() : new ArrayList<ItemListItem>();
        mListAdapter.getHostingActivity().runOnUiThread(new Runnable() {
            public void run() {
                // Checked again on the UI thread: if setDay ran between the post and this run,
                // these items belong to an earlier day and are dropped.
                if (!requestId.equals(mPendingRequestId)) {
                    return;
                }
                // Clearing the id switches the generic row from progress to the no-items text.
                mPendingRequestId = null;
                mCategories.addItems(items, true);
                refreshRows();
            }
        });

        return true;
    }

    public void removeItem(ItemListItem item) {
        mCategories.removeItem(item);
        refreshRows();
    }

    public void updateItem(ItemListItem item) {
        mCategories.updateItem(item);
        refreshRows();
    }

    public void toggleItemExpand(ItemListItem item, Integer position) {
        // remove returns false when the id was absent, so each call flips the item between
        // expanded and collapsed.
        if (!mExpandedItems.remove(item.getId())) {
            mExpandedItems.add(item.getId());
        }
        // Only the row at the caller's position is rebound; the caller must pass the item's
        // current position.
        notifyItemChanged(position);
    }

    /**
     * While on, a tap marks an entry; turning it off clears the marks.
     */
    public void deleteMultipleMode(boolean isOn) {
        mDeleteMultipleMode = isOn;
        if (!isOn) {
            // Leaving the mode clears every mark; all rows are rebound because each one shows the
            // mode.
            mCategories.clearAllMarks();
        }
        notifyDataSetChanged();
    }

    public ArrayList<ItemListItem> getMarkedItems() {
        return mCategories.getMarkedItems();
    }

    public int getListItemsCount() {
        return mCategories.getTotalItemCount();
    }

    private void refreshRows() {
        mRows.clear();
        for (JournalCategories.JournalCategory category : mCategories.getCategoriesInUse()) {
            for (int i = 0; i < category.getItems().size(); i++) {
                // The header is shown only on a category's first item; a category without items
                // adds no rows.
                mRows.add(new Row(category, category.getItems().get(i), i == 0));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An empty day still has one row, the generic status row.
        return mRows.isEmpty() ? 1 : mRows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mRows.isEmpty() ? VIEW_TYPE_GENERIC : VIEW_TYPE_ITEM;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = (viewType == VIEW_TYPE_GENERIC) ? new ListItemGenericView(parent.getContext(), 0) : new JournalListItemView(mListAdapter);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The view type decides the holder's view, so a ListItemGenericView here means the status
        // row.
        if (holder.itemView instanceof ListItemGenericView) {
            // Spins while the day loads, then tells that it has no entries.
            String noItems = holder.itemView.getContext().getString(R.string.journal_no_items_format, mDayLabel);
            ((ListItemGenericView) holder.itemView).populate(mPendingRequestId != null ? null : noItems, position);
            return;
        }

        Row row = mRows.get(position);
        JournalListItemView view = (JournalListItemView) holder.itemView;
        // Expanded state is looked up by item id, matching toggleItemExpand.
        view.setItem(row.mItem, position, mDeleteMultipleMode, mExpandedItems.contains(row.mItem.getId()));
        view.setCategory(row.mCategory, row.mShowHeader);
    }
}
