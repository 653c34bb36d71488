/*
 * Builds the signed call for one page of a feed as of feedTime, and reads the fdct:feed reply as a
 * Feed.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.data.Feed;
import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.DataResponse;
import com.dordalin.android.lib.common.response.IHttpResponseWrapper;
import com.dordalin.android.lib.common.util.DateTimeHelper;

import java.util.Date;

/**
 * One page of one feed as of a time.
 */
public class GetFeedRequest extends ChefSignedRequest {
	public GetFeedRequest(String feedId, Date feedTime, int offset, int count) {
		super("fdct/feed/view/feed/");

		addParam("feedid", feedId);
		// The time uses DateTimeHelper.formatApiDate, the same date format that every request here
		// uses.
		addParam("timestamp", DateTimeHelper.formatApiDate(feedTime));
		addParam("offset", String.valueOf(offset));
		addParam("count", String.valueOf(count));
	}

	@Override
	public ChefResponse createResponse(IHttpResponseWrapper response) {
		return new DataResponse(response, "fdct:feed", Feed::new);
	}
}
