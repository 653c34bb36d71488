/*
 * Builds the signed call for one message by id and reads the fdct:user-message reply as a Message.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.data.Message;
import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.DataResponse;
import com.dordalin.android.lib.common.response.IHttpResponseWrapper;

/**
 * One message by id.
 */
public class GetMessageRequest extends ChefSignedRequest {
	public GetMessageRequest(String messageId) {
		super("fdct/message/view/message/");

		addParam("messageid", messageId);
	}

	@Override
	public ChefResponse createResponse(IHttpResponseWrapper response) {
		return new DataResponse(response, "fdct:user-message", Message::new);
	}
}
