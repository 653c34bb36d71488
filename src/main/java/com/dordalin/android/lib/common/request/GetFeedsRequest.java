/*
 * Builds the signed call for the user's feeds, with or without their items, up to count.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.data.Feed;
import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.DataResponse;
import com.dordalin.android.lib.common.response.IHttpResponseWrapper;

/**
 * The user's feeds; the first of the fdct:feed-list is the data.
 */
public class GetFeedsRequest extends ChefSignedRequest {
	public GetFeedsRequest(boolean includeItems, int count) {
		super("fdct/feed/view/feeds/");

		// The flag always goes as the text "true" or "false"; it is never left out.
		addParam("items", includeItems ? "true" : "false");
		addParam("count", String.valueOf(count));
	}

	@Override
	public ChefResponse createResponse(IHttpResponseWrapper response) {
		return new DataResponse(response, "fdct:feed", Feed::new);
	}
}
