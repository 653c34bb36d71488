/*
 * Builds the signed call that deletes one item from a list, using only the given item's id.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.data.ItemListItem;

/**
 * Removes an item from a list.
 */
public class DeleteListItemRequest extends ChefSignedRequest {
	public DeleteListItemRequest(String listId, ItemListItem item) {
		super("fdct/list/delete/item/");

		addParam("listid", listId);
		addParam("itemid", item.getId());
	}
}
