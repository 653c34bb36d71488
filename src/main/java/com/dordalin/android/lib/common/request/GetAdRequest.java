/*
 * Builds the signed ad query from the view, mode, locations, extra text and campaign id, and reads
 * the fdct:ad-list reply as AdsData.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.data.AdsData;
import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.DataResponse;
import com.dordalin.android.lib.common.response.IHttpResponseWrapper;

/**
 * The ads for a view; locations are comma separated.
 */
public class GetAdRequest extends ChefSignedRequest {
	public GetAdRequest(String view, String mode, String location, String extra, String campaignId) {
		super("fdct/ad/view/ads/");

		addParam("view", view);
		addParam("mode", mode);
		// Several locations go in this one parameter, for example "top,bottom".
		addParam("location", location);
		addParam("extra", extra);
		addParam("campaignid", campaignId);
	}

	@Override
	public ChefResponse createResponse(IHttpResponseWrapper response) {
		return new DataResponse(response, "fdct:ad-list", AdsData::new);
	}
}
