/*
 * Sends a signed call to any API path, adds no parameters of its own, and leaves the choice of
 * reply data to GeneralResponse.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.GeneralResponse;
import com.dordalin.android.lib.common.response.IHttpResponseWrapper;

/**
 * Calls the API path given as the query, such as "fdct/user/view/stats/"; its reply data is the first known top-level element.
 */
public class GeneralRequest extends ChefSignedRequest {
	public GeneralRequest(String query) {
		super(query);
	}

	@Override
	public ChefResponse createResponse(IHttpResponseWrapper response) {
		return new GeneralResponse(response);
	}
}
