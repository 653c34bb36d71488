/*
 * Builds the signed call for one post by id, along with the reason for viewing it, and reads the
 * fdct:post reply as a CommunityPost.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.data.CommunityPost;
import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.DataResponse;
import com.dordalin.android.lib.common.response.IHttpResponseWrapper;

/**
 * One post by id.
 */
public class GetPostRequest extends ChefSignedRequest {
	public GetPostRequest(String postId, String viewReason) {
		super("fdct/community/view/post/");

		addParam("postid", postId);
		addParam("reason", viewReason);
	}

	@Override
	public ChefResponse createResponse(IHttpResponseWrapper response) {
		return new DataResponse(response, "fdct:post", CommunityPost::new);
	}
}
