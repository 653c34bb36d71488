/*
 * Signed request whose only parameter is the id of the message that was read.
 */
package com.dordalin.android.lib.common.request;

/**
 * Reports that one message has been read.
 */
public class ReadMessageRequest extends ChefSignedRequest {
	public ReadMessageRequest(String messageId) {
		super("fdct/message/event/read/");

		addParam("messageid", messageId);
	}
}
