/*
 * Builds a signed request that sends a vote string for a product id to the update-vote path and
 * wraps the reply in a plain ChefResponse.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.response.ChefResponse;

import org.apache.http.HttpResponse;

public class VoteForProductRequest extends ChefSignedRequest {

	public VoteForProductRequest(String productid , String vote) {
		super("fdct/product/update/vote/");

		addParam("productid", productid);
		addParam("vote", vote);
	}
	
	@Override
	public ChefResponse createResponse(HttpResponse httpResponse) {
		return new ChefResponse(httpResponse);
	}

}
