/*
 * Builds a signed request that removes a participant from a chat; a null otherUserId sends no
 * userid parameter.
 */
package com.dordalin.android.lib.common.request;

public class RemoveChatParticipanttRequest extends ChefSignedRequest {

	public RemoveChatParticipanttRequest(String chatId, String otherUserId) {
		super("fdct/chat/remove/participant/");
		
		addParam("chatid", chatId);
		if (otherUserId != null) {
			addParam("userid", otherUserId);
		}
	}
}
