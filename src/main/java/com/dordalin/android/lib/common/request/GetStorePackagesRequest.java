/*
 * Fetches the store's packages in a signed request, passing three tracking values for where the
 * user came from, and parses the fdct:store-package-list element of the reply into
 * StoresPackagesData.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.data.StoresPackagesData;
import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.DataResponse;
import com.dordalin.android.lib.common.response.IHttpResponseWrapper;

/**
 * The store packages, with where the user came from.
 */
public class GetStorePackagesRequest extends ChefSignedRequest {
	public GetStorePackagesRequest(String trackSource, String trackResource, String trackToken) {
		super("fdct/store/view/packages/");

		// The same tracksource and trackresource pair goes out again on the purchase and restore
		// requests.
		addParam("tracksource", trackSource);
		addParam("trackresource", trackResource);
		addParam("tracktoken", trackToken);
	}

	@Override
	public ChefResponse createResponse(IHttpResponseWrapper response) {
		return new DataResponse(response, "fdct:store-package-list", StoresPackagesData::new);
	}
}
