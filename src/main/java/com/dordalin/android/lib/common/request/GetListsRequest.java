/*
 * Builds the signed call for one page of the user's lists of a type, filtered by query and
 * timestamp, and reads the reply as ListsData.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.data.ListsData;
import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.DataResponse;
import com.dordalin.android.lib.common.response.IHttpResponseWrapper;
import com.dordalin.android.lib.common.util.DateTimeHelper;

import java.util.Date;

/**
 * One page of the user's lists of a type.
 */
public class GetListsRequest extends ChefSignedRequest {
	public GetListsRequest(String listType, String query, Date timestamp, int offset, int count, String sort) {
		super("fdct/list/view/lists/");

		addParam("type", listType);
		addParam("query", query);
		addParam("timestamp", DateTimeHelper.formatApiDate(timestamp));
		addParam("offset", String.valueOf(offset));
		addParam("count", String.valueOf(count));
		addParam("sort", sort);
	}

	@Override
	public ChefResponse createResponse(IHttpResponseWrapper response) {
		return new DataResponse(response, "fdct:list-list", ListsData::new);
	}
}
