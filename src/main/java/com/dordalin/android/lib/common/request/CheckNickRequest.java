/*
 * Builds the signed nickname check and reads any fdct:value-list in the reply as a ValueList,
 * where the suggestions can be looked up.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.data.ValueList;
import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.DataResponse;
import com.dordalin.android.lib.common.response.IHttpResponseWrapper;

/**
 * Whether a nickname is free; a taken one (409) comes with an fdct:value-list of suggestions.
 */
public class CheckNickRequest extends ChefSignedRequest {
	public CheckNickRequest(String nickname) {
		super("fdct/user/check/nick/");

		addParam("nickname", nickname);
	}

	@Override
	public ChefResponse createResponse(IHttpResponseWrapper response) {
		return new DataResponse(response, "fdct:value-list", ValueList::new);
	}
}
