/*
 * Builds a signed request that sends a comment text for a product id to the update-comment path
 * and wraps the reply in a plain ChefResponse.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.response.ChefResponse;

import org.apache.http.HttpResponse;

public class UpdateCommentRequest extends ChefSignedRequest {

	public UpdateCommentRequest(String productid, String comment) {
		super("fdct/product/update/comment/");
		
		addParam("productid", productid);
		addParam("comment", comment);
	}
	
	@Override
	public ChefResponse createResponse(HttpResponse httpResponse) {
		return new ChefResponse(httpResponse);
	}
}
