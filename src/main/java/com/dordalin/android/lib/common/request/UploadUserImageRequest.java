/*
 * Signed picture upload. It adds no parameters, sets the image stream as the request's stream
 * data, and parses the reply's fdct:user element into UserData.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.data.UserData;
import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.DataResponse;
import com.dordalin.android.lib.common.response.IHttpResponseWrapper;

import java.io.InputStream;

/**
 * Sets the user's picture, sent as the multipart part "image". The reply carries the fdct:user.
 */
public class UploadUserImageRequest extends ChefSignedRequest {
	public UploadUserImageRequest(InputStream image) {
		super("fdct/user/update/image/");

		// The caller's stream is stored as it is; this class neither reads nor closes it.
		mStreamData = image;
	}

	@Override
	public ChefResponse createResponse(IHttpResponseWrapper response) {
		return new DataResponse(response, "fdct:user", UserData::new);
	}
}
