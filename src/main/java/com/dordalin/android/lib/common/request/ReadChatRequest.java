/*
 * Builds a signed request that marks a chat as read.
 */
package com.dordalin.android.lib.common.request;

public class ReadChatRequest extends ChefSignedRequest {
	public ReadChatRequest(String chatId) {
		super("fdct/chat/event/read/");

		addParam("chatid", chatId);
	}
}
