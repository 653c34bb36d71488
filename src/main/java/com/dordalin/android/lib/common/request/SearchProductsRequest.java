/*
 * Signed product text search whose reply's fdct:product-list element is parsed into
 * SearchProductsData. Paging is by count and offset, and the two flags turn spell-checking and
 * auto-correction on or off.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.data.SearchProductsData;
import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.DataResponse;
import com.dordalin.android.lib.common.response.IHttpResponseWrapper;

/**
 * Searches products by text. The reply is an fdct:product-list, with an fdct:spell-check when asked for.
 */
public class SearchProductsRequest extends ChefSignedRequest {
	public SearchProductsRequest(String searchType, String search, boolean spellCheck, boolean autoCorrect, int count, int offset, String mealType) {
		super("fdct/product/search/products/");

		addParam("searchtype", searchType);
		addParam("search", search);
		addParam("spellcheck", spellCheck ? "true" : "false");
		addParam("autocorrect", autoCorrect ? "true" : "false");
		// The constructor takes count before offset, the reverse of GetRelationsRequest. Both are
		// plain ints, so swapping them still compiles.
		addParam("count", String.valueOf(count));
		addParam("offset", String.valueOf(offset));
		addParam("mealtype", mealType);
	}

	@Override
	public ChefResponse createResponse(IHttpResponseWrapper response) {
		return new DataResponse(response, "fdct:product-list", SearchProductsData::new);
	}
}
