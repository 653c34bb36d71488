/*
 * Signed request that reports one user action on a message, given by message id, event name and
 * the resource involved.
 */
package com.dordalin.android.lib.common.request;

/**
 * Reports an action the user took on a message.
 */
public class MessageEventRequest extends ChefSignedRequest {
	public MessageEventRequest(String messageId, String event, String resource) {
		super("fdct/message/event/action/");

		addParam("messageid", messageId);
		addParam("event", event);
		addParam("resource", resource);
	}
}
