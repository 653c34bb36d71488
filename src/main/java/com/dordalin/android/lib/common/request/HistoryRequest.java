/*
 * Builds a request, through ChefSignedRequest, for the user's product-view history and wraps each
 * reply in a HistoryResponse.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.HistoryResponse;
import com.dordalin.android.lib.common.response.IHttpResponseWrapper;

public class HistoryRequest extends ChefSignedRequest {
	public HistoryRequest(Integer count, Integer offset) {
		super("fdct/user/view/producthistory/");
		// offset and count are sent only when given; for example, (20, null) sends count=20 plus
		// the fixed options for descending sort, details, no duplicates, nutrients and
		// ingredients.
		if (offset != null) {
			addParam("offset", offset.toString());
		}
		if (count != null) {
			addParam("count", count.toString());
		}
		addParam("sort", "descending");
		addParam("details", "true");
		addParam("duplicates", "false");
		addParam("nutrients", "true");
		addParam("ingredients", "true");
	}

	@Override
	public ChefResponse createResponse(IHttpResponseWrapper response) {
		return new HistoryResponse(response);
	}
}
