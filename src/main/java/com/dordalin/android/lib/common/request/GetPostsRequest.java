/*
 * Builds the signed call for one page of posts, sorted and dated as asked and filtered by query,
 * object, user and search text, and reads the fdct:post-list reply as CommunityPostsData.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.data.CommunityPostsData;
import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.DataResponse;
import com.dordalin.android.lib.common.response.IHttpResponseWrapper;
import com.dordalin.android.lib.common.util.DateTimeHelper;

import java.util.Date;

/**
 * One page of posts, filtered by query, object, user and text as given.
 */
public class GetPostsRequest extends ChefSignedRequest {
	public GetPostsRequest(int offset, int count, String sort, Date timestamp, String query, String objectType, String objectId, String userId, boolean includeRootObject, String search) {
		super("fdct/community/view/posts/");

		addParam("offset", String.valueOf(offset));
		addParam("count", String.valueOf(count));
		addParam("sort", sort);
		addParam("timestamp", DateTimeHelper.formatApiDate(timestamp));
		addParam("query", query);
		addParam("objecttype", objectType);
		addParam("objectid", objectId);
		addParam("userid", userId);
		// The root-object flag always goes as the text "true" or "false", even when no object is
		// given.
		addParam("rootobject", includeRootObject ? "true" : "false");
		addParam("search", search);
	}

	@Override
	public ChefResponse createResponse(IHttpResponseWrapper response) {
		return new DataResponse(response, "fdct:post-list", CommunityPostsData::new);
	}
}
