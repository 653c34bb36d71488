/*
 * Builds the signed call for one page of recently added items of a meal type, and reads the
 * fdct:list-list reply as ListsData.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.data.ListsData;
import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.DataResponse;
import com.dordalin.android.lib.common.response.IHttpResponseWrapper;

/**
 * The items the user added lately, as one list of an fdct:list-list.
 */
public class GetJournalRecentItemsRequest extends ChefSignedRequest {
	public GetJournalRecentItemsRequest(int offset, int count, String mealType) {
		super("fdct/journal/view/recent/");

		addParam("offset", String.valueOf(offset));
		addParam("count", String.valueOf(count));
		addParam("mealtype", mealType);
	}

	@Override
	public ChefResponse createResponse(IHttpResponseWrapper response) {
		return new DataResponse(response, "fdct:list-list", ListsData::new);
	}
}
