/*
 * Builds the signed create-list call from the list's type and name, adding its items' ids when it
 * has any, and reads the reply as ListsData.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.data.ItemList;
import com.dordalin.android.lib.common.data.ItemListItem;
import com.dordalin.android.lib.common.data.ListsData;
import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.DataResponse;
import com.dordalin.android.lib.common.response.IHttpResponseWrapper;

/**
 * Creates a list. The reply is an fdct:list-list holding the new list.
 */
public class AddListRequest extends ChefSignedRequest {
	public AddListRequest(ItemList list) {
		super("fdct/list/add/list/");

		addParam("type", list.getType());
		addParam("name", list.getName());
		// The items a new list starts with (a meal saved from the journal), as their ids.
		if (list.getListItmes() != null && !list.getListItmes().isEmpty()) {
			StringBuilder ids = new StringBuilder();
			for (ItemListItem item : list.getListItmes()) {
				// Example: items with ids 7, 9 and 12 give itemids "7,9,12"; a comma goes before
				// every id except the first.
				ids.append(ids.length() > 0 ? "," : "").append(item.getId());
			}
			addParam("itemids", ids.toString());
		}
	}

	@Override
	public ChefResponse createResponse(IHttpResponseWrapper response) {
		return new DataResponse(response, "fdct:list-list", ListsData::new);
	}
}
