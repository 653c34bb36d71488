/*
 * Signed edit of a list item: list type, list id and item id, followed by the item's fields
 * through AddListItemRequest.addItemParams, so adding and changing an item send the same field
 * set.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.data.ItemListItem;

/**
 * Changes an item of a list.
 */
public class UpdateListItemRequest extends ChefSignedRequest {
	public UpdateListItemRequest(String listType, String listId, ItemListItem item) {
		super("fdct/list/update/item/");

		addParam("type", listType);
		addParam("listid", listId);
		addParam("itemid", item.getId());
		AddListItemRequest.addItemParams(this, item);
	}
}
