/*
 * Builds the signed add-post call from the view, the placeholder, the target object, the body and
 * the picture stream, and reads the reply as a CommunityPost.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.data.CommunityPost;
import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.DataResponse;
import com.dordalin.android.lib.common.response.IHttpResponseWrapper;

import java.io.InputStream;

/**
 * Adds a post, on an object when given; its picture, if any, is the multipart part "image". The reply is the new fdct:post.
 */
public class AddPostRequest extends ChefSignedRequest {
	public AddPostRequest(String view, String placeholder, String objectType, String objectId, String body, InputStream image) {
		super("fdct/community/add/post/");

		addParam("view", view);
		addParam("placeholder", placeholder);
		addParam("objecttype", objectType);
		addParam("objectid", objectId);
		addParam("body", body);
		mStreamData = image;
	}

	@Override
	public ChefResponse createResponse(IHttpResponseWrapper response) {
		return new DataResponse(response, "fdct:post", CommunityPost::new);
	}
}
