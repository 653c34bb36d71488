/*
 * Builds the signed add-item call from the list type and list id, then the item's own fields
 * through addItemParams, and attaches the picture stream.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.data.ItemListItem;
import com.dordalin.android.lib.common.data.KeyValuePair;
import com.dordalin.android.lib.common.util.DateTimeHelper;

import java.io.InputStream;

/**
 * Adds an item to a list; its picture, if any, is the multipart part "image".
 */
public class AddListItemRequest extends ChefSignedRequest {
	public AddListItemRequest(String listType, String listId, ItemListItem item, InputStream image) {
		super("fdct/list/add/item/");

		addParam("type", listType);
		addParam("listid", listId);
		addItemParams(this, item);
		mStreamData = image;
	}

	/**
	 * The item fields shared by add and update: the item's type, text, time, the contained object
	 * (or predefined item) and each metadata value as meta.<key>.
	 */
	static void addItemParams(ChefRequest request, ItemListItem item) {
		// item.getType() must not be null, because its text is read directly.
		request.addParam("itemtype", item.getType().getText());
		request.addParam("text", item.getText());
		request.addParam("timestamp", DateTimeHelper.formatApiDate(item.getTimestamp()));
		request.addParam("objecttype", item.getContainedItemType());
		request.addParam("objectid", item.getContainedItemId());
		request.addParam("predefined", item.getPredefinedItem());
		// Example: a metadata pair mealtype=lunch becomes the parameter meta.mealtype=lunch; when
		// there are no pairs, no meta. parameters are sent.
		for (KeyValuePair pair : item.getMetadata().getValues()) {
			request.addParam("meta." + pair.getKey(), pair.getValue());
		}
	}
}
