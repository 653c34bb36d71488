/*
 * Signed request for one user's profile. The fdct:user element of its reply becomes UserData, the
 * same data that UserUpdateRequest and UploadUserImageRequest parse from their replies.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.data.UserData;
import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.DataResponse;
import com.dordalin.android.lib.common.response.IHttpResponseWrapper;

/**
 * One user's profile, with community stats when asked for.
 */
public class GetUserRequest extends ChefSignedRequest {
	public GetUserRequest(String userId, boolean includeCommunityStats) {
		super("fdct/user/view/user/");

		addParam("userid", userId);
		// The flag always goes out, as "true" or "false".
		addParam("communitystats", includeCommunityStats ? "true" : "false");
	}

	@Override
	public ChefResponse createResponse(IHttpResponseWrapper response) {
		return new DataResponse(response, "fdct:user", UserData::new);
	}
}
