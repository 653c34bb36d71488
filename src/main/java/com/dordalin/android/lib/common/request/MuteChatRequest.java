/*
 * Builds a signed request that mutes a chat until the given time, which DateTimeHelper formats for
 * the API.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.util.DateTimeHelper;

import java.util.Date;

public class MuteChatRequest extends ChefSignedRequest {
	public MuteChatRequest(String chatId, Date untilTimestamp) {
		super("fdct/chat/mute/chat/");

		addParam("chatid", chatId);
		addParam("timestamp", DateTimeHelper.formatApiDate(untilTimestamp));
	}

}
