/*
 * Builds a signed request for a page of chats, sorted descending, and parses the reply into a
 * ChatsResponse. A null offset or count leaves that parameter out, so the server's default
 * applies.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.response.ChatsResponse;
import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.IHttpResponseWrapper;

public class GetChatstRequest extends ChefSignedRequest {

	public GetChatstRequest(Integer offset, Integer count, boolean getLastPost) {
		super("fdct/chat/view/chats/");

		if (offset != null) {
			addParam("offset", offset.toString());
		}
		
		if (count != null) {
			addParam("count", count.toString());
		}
		
		addParam("sort", "descending");
		addParam("lastpost", getLastPost ? "true" : "false");
		// The null check must come first, because comparing a null Integer with 0 unboxes it and
		// throws. So messagescount=true goes only with offset 0: a null offset or an offset of 20
		// leaves it out.
		if (offset != null && offset == 0) {
			addParam("messagescount", "true");
		}
	}
	@Override
	public ChefResponse createResponse(IHttpResponseWrapper httpResp) {
		return new ChatsResponse(httpResp);
	}
}
