/*
 * Signed app event: the event name plus param1 to param3, each sent as given.
 */
package com.dordalin.android.lib.common.request;

/**
 * Reports an app event with up to three parameters.
 */
public class SendEventRequest extends ChefSignedRequest {
	public SendEventRequest(String event, String param1, String param2, String param3) {
		super("fdct/event/send/");

		addParam("event", event);
		addParam("param1", param1);
		addParam("param2", param2);
		addParam("param3", param3);
	}
}
