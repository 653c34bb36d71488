/*
 * Builds a signed request for one chat by its id, always sending lastpost as the literal "true" or
 * "false", and parses the reply into a ChatResponse.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.response.ChatResponse;
import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.IHttpResponseWrapper;

public class GetChatRequest extends ChefSignedRequest {

	public GetChatRequest(String chatId, boolean getLastPost) {
		super("fdct/chat/view/chat/");
		
		addParam("chatid", chatId);
		addParam("lastpost", getLastPost ? "true" : "false");
	}
	@Override
	public ChefResponse createResponse(IHttpResponseWrapper httpResp) {
		return new ChatResponse(httpResp);
	}

}
