/*
 * Builds a signed request that unmutes a chat.
 */
package com.dordalin.android.lib.common.request;

public class UnmuteChatRequest extends ChefSignedRequest {

	public UnmuteChatRequest(String chatId) {
		super("fdct/chat/unmute/chat/");

		addParam("chatid", chatId);
	}

}
