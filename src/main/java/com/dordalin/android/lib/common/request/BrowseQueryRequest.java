/*
 * Builds the signed browse call for one page of a category's products and reads the reply as
 * SearchProductsData.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.data.SearchProductsData;
import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.DataResponse;
import com.dordalin.android.lib.common.response.IHttpResponseWrapper;

/**
 * One page of the products in a category. The reply is an fdct:product-list.
 */
public class BrowseQueryRequest extends ChefSignedRequest {
	public BrowseQueryRequest(int offset, int count, String query, String categoryId, String sort, String search) {
		super("fdct/product/view/browse/");

		// Offset and count go as decimal strings; every other value is passed on as given.
		addParam("offset", String.valueOf(offset));
		addParam("count", String.valueOf(count));
		addParam("query", query);
		addParam("categoryid", categoryId);
		addParam("sort", sort);
		addParam("search", search);
	}

	@Override
	public ChefResponse createResponse(IHttpResponseWrapper response) {
		return new DataResponse(response, "fdct:product-list", SearchProductsData::new);
	}
}
