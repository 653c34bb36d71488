/*
 * Builds the signed call for one list and one page of its items, sorted as asked and bounded by
 * the start and end times, and reads the fdct:list-list reply as ListsData.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.data.ListsData;
import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.DataResponse;
import com.dordalin.android.lib.common.response.IHttpResponseWrapper;
import com.dordalin.android.lib.common.util.DateTimeHelper;

import java.util.Date;

/**
 * One list with one page of its items, those between the start and end times when given.
 */
public class GetListRequest extends ChefSignedRequest {
	public GetListRequest(String listType, String listId, int offset, int count, String sort, Date startTime, Date endTime) {
		super("fdct/list/view/list/");

		addParam("type", listType);
		addParam("listid", listId);
		addParam("offset", String.valueOf(offset));
		addParam("count", String.valueOf(count));
		addParam("sort", sort);
		// Both times use the API date format of DateTimeHelper.
		addParam("starttime", DateTimeHelper.formatApiDate(startTime));
		addParam("endtime", DateTimeHelper.formatApiDate(endTime));
	}

	@Override
	public ChefResponse createResponse(IHttpResponseWrapper response) {
		return new DataResponse(response, "fdct:list-list", ListsData::new);
	}
}
