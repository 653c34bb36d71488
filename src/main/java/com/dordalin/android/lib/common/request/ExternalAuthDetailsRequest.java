/*
 * Builds the signed details call for a token and passes that same token to the ExternalAuthData
 * built from the reply.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.data.ExternalAuthData;
import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.DataResponse;
import com.dordalin.android.lib.common.response.IHttpResponseWrapper;

/**
 * The settings of an external sign-in provider.
 */
public class ExternalAuthDetailsRequest extends ChefSignedRequest {
	/**
	 * Kept because the reply data is created later, in createResponse, and needs this token.
	 */
	private final String mToken;

	public ExternalAuthDetailsRequest(String token) {
		super("fdct/login/external/details/");

		addParam("token", token);
		mToken = token;
	}

	@Override
	public ChefResponse createResponse(IHttpResponseWrapper response) {
		return new DataResponse(response, "fdct:external-auth", () -> new ExternalAuthData(mToken));
	}
}
