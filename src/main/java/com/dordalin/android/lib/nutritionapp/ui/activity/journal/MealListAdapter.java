/*
 * Backs the item list of one saved list. WebListAdapter calls getMoreItems to request a page by
 * the list's id and then digestItems to append the reply to mItems. Views are built from mItems
 * together with two kinds of per-row state: which item ids are expanded and whether
 * delete-multiple mode is on. The host edits rows in place through updateItem, removeItem,
 * toggleItemExpand and the marking methods. Each of these triggers notifyDataSetChanged.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.journal;

import android.view.View;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.ItemList;
import com.dordalin.android.lib.common.data.ItemListItem;
import com.dordalin.android.lib.common.data.ListsData;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.itemlist.IBaseItemListAdapter;
import com.dordalin.android.lib.nutritionapp.ui.activity.itemlist.MealListItemView;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.WebListAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The items of a saved list (a meal), fetched by the list's id a page at a time.
 */
public class MealListAdapter extends WebListAdapter {

    private ItemList mItemList = null;
    private List<ItemListItem> mItems = new ArrayList<ItemListItem>();
    /**
     * Keyed by item id, and clear() leaves it untouched, so an item that arrives again after a
     * reload keeps its expanded state.
     */
    private Set<String> mExpandedItems = new HashSet<String>();
    private boolean mDeleteMultipleMode = false;

    public MealListAdapter(ItemList itemList, IBaseItemListAdapter listAdapter) {
        super(listAdapter);
        mItemList = itemList;
    }

    @Override
    protected Integer getMoreItems(int offset, int count) {
        return DordalinServiceHelper.getInstance().getList(mListAdapter.getHostingActivity(), null, mItemList.getId(), offset, count, true);
    }

    @Override
    protected int digestItems(ServiceResponse response, int requestedCount) {
        // Reads only the first list in the reply; if it is missing or has no items, nothing is
        // added and 0 is returned.
        ItemList list = ((ListsData) response.getData()).getList(0);
        if (list == null || list.getListItmes() == null) return 0;
        List<ItemListItem> items = list.getListItmes();
        // This is the count that arrived, taken before trimming: asked for 20 and sent 21, the
        // adapter keeps 20 and returns 21.
        int arrived = items.size();

        while (items.size() > requestedCount) items.remove(requestedCount);

        mItems.addAll(items);
        return arrived;
    }

    @Override
    protected void clear() {
        mItems.clear();
    }

    @Override
    protected int getItemCount() {
        return mItems.size();
    }

    @Override
    protected View createView(int position, View convertView) {
        // Reuses the recycled row only when it is a MealListItemView.
        MealListItemView view = (convertView instanceof MealListItemView) ? (MealListItemView) convertView : new MealListItemView((IBaseItemListAdapter) mListAdapter);
        ItemListItem item = mItems.get(position);
        view.setItem(item, position, mDeleteMultipleMode, mExpandedItems.contains(item.getId()));
        return view;
    }

    @Override
    protected String getNoItemsText() {
        return mListAdapter.getHostingActivity().getString(R.string.item_list_no_items);
    }

    public void updateItem(ItemListItem item) {
        for (int i = 0; i < mItems.size(); i++) {
            // Ids match without regard to case, and every match is replaced, not only the first.
            if (mItems.get(i).getId().equalsIgnoreCase(item.getId())) {
                mItems.set(i, item);
            }
        }
        notifyDataSetChanged();
    }

    public void removeItem(ItemListItem item) {
        // The loop runs backwards so that removing index i leaves the indices still to be visited
        // unchanged; every item with the id is removed.
        for (int i = mItems.size() - 1; i >= 0; i--) {
            if (mItems.get(i).getId().equalsIgnoreCase(item.getId())) {
                mItems.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    public void toggleItemExpand(ItemListItem item, Integer position) {
        // Set.remove returns false when the id was not expanded, so one call either collapses or
        // expands the row.
        if (!mExpandedItems.remove(item.getId())) {
            mExpandedItems.add(item.getId());
        }
        notifyDataSetChanged();
    }

    /**
     * While on, a tap marks an item; turning it off clears the marks.
     */
    public void deleteMultipleMode(boolean isOn) {
        mDeleteMultipleMode = isOn;
        if (!isOn) {
            // Marks are stored on the items themselves, so leaving the mode has to reset each one,
            // or getMarkedItems would still return them.
            for (ItemListItem item : mItems) {
                item.setMark(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns a new list in display order; it is empty when nothing is marked.
     */
    public ArrayList<ItemListItem> getMarkedItems() {
        ArrayList<ItemListItem> marked = new ArrayList<ItemListItem>();
        for (ItemListItem item : mItems) {
            if (item.getMarkState()) {
                marked.add(item);
            }
        }
        return marked;
    }
}
