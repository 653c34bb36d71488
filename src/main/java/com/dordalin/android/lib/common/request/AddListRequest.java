package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.data.ItemList;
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
	}

	@Override
	public ChefResponse createResponse(IHttpResponseWrapper response) {
		return new DataResponse(response, "fdct:list-list", ListsData::new);
	}
}
