/*
 * Signed update of nickname, zipcode and bio. The reply's fdct:user element is parsed into
 * UserData, so the caller gets back the profile from the reply.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.data.UserData;
import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.DataResponse;
import com.dordalin.android.lib.common.response.IHttpResponseWrapper;

/**
 * Changes the nickname, zipcode and bio; null ones are left as they are. The reply carries the fdct:user.
 */
public class UserUpdateRequest extends ChefSignedRequest {
	public UserUpdateRequest(String nickname, String zipcode, String bio) {
		super("fdct/user/update/details/");

		addParam("nickname", nickname);
		addParam("zipcode", zipcode);
		addParam("bio", bio);
	}

	@Override
	public ChefResponse createResponse(IHttpResponseWrapper response) {
		return new DataResponse(response, "fdct:user", UserData::new);
	}
}
