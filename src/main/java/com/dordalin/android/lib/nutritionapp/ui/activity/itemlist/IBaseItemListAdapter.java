/*
 * Called by BaseItemListItemView: onItemSelected for a tap outside multi-delete mode,
 * onItemLongPress for a long press, each with the row's position from setItem.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.itemlist;

import com.dordalin.android.lib.common.data.ItemListItem;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.IListAdapter;

/**
 * The host of an item list (a journal day, a saved meal): it hears taps and long presses on the
 * rows, with the row's position.
 */
public interface IBaseItemListAdapter extends IListAdapter {
	public void onItemSelected(ItemListItem item, Integer position);
	public void onItemLongPress(ItemListItem item, Integer position);
}
