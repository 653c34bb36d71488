/*
 * Builds the signed call for one page of the user's messages and reads the reply as MessagesData.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.data.MessagesData;
import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.DataResponse;
import com.dordalin.android.lib.common.response.IHttpResponseWrapper;

/**
 * One page of the user's messages.
 */
public class GetMessagesRequest extends ChefSignedRequest {
	public GetMessagesRequest(int count, int offset) {
		super("fdct/message/view/messages/");

		// The constructor takes count before offset, the reverse of the other paging requests
		// here.
		addParam("count", String.valueOf(count));
		addParam("offset", String.valueOf(offset));
	}

	@Override
	public ChefResponse createResponse(IHttpResponseWrapper response) {
		return new DataResponse(response, "fdct:user-message-list", MessagesData::new);
	}
}
