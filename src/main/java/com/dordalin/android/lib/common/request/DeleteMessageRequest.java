/*
 * Builds the signed call that deletes the message with the given id.
 */
package com.dordalin.android.lib.common.request;

/**
 * Deletes one message.
 */
public class DeleteMessageRequest extends ChefSignedRequest {
	public DeleteMessageRequest(String messageId) {
		super("fdct/message/delete/message/");

		addParam("messageid", messageId);
	}
}
