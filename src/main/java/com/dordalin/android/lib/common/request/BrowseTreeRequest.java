/*
 * Builds the signed category-tree request, which has no parameters, and reads the reply's top
 * element through BrowseCategory.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.data.BrowseCategory;
import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.DataResponse;
import com.dordalin.android.lib.common.response.IHttpResponseWrapper;

/**
 * The product category tree. The reply is an fdct:browse-category-list.
 */
public class BrowseTreeRequest extends ChefSignedRequest {
	public BrowseTreeRequest() {
		super("fdct/product/view/browsetree/");
	}

	@Override
	public ChefResponse createResponse(IHttpResponseWrapper response) {
		return new DataResponse(response, "fdct:browse-category-list", BrowseCategory::new);
	}
}
