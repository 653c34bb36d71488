/*
 * Adds the category header's action to the item-list callbacks; the row form below only passes the
 * category on.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.journal;

import com.dordalin.android.lib.common.data.ItemListItem;
import com.dordalin.android.lib.nutritionapp.ui.activity.itemlist.IBaseItemListAdapter;

/**
 * The host of a journal day's list: besides the rows' taps it hears the category header's
 * button (save the category as a meal).
 */
public interface IJournalListAdapter extends IBaseItemListAdapter {
    void onHeaderAction(JournalCategories.JournalCategory category);

    /**
     * The header button of the row showing item at position; only the category matters.
     */
    default void onHeaderAction(ItemListItem item, Integer position, JournalCategories.JournalCategory category) {
        // Item and position are dropped, so implementers need only the category form.
        onHeaderAction(category);
    }
}
