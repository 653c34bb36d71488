/*
 * Turns chat push messages into notification parameters and supplies the channel they post to: id
 * "chats", a localized name and high importance. specificPrepare accepts only "post" messages that
 * carry both a chat guid and a postid, and returns null for everything else. The tap action opens
 * ChatActivity with the chat id as the "chat-id" extra.
 */
package com.dordalin.android.lib.nutritionapp.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.ui.activity.chat.ChatActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;

import java.util.Map;

public class FdctPushChatNotification extends FdctPushNotification {

	@Override
	protected String channelName() {
		return DordalinApp.getApp().getStringResource(R.string.notification_channel_name_chat);
	}

	@Override
	protected Integer channelImportance() {
	    return NotificationManager.IMPORTANCE_HIGH;
	}
	
	@Override
	protected String channelId() {
		return "chats";
	}
	
	@Override
	protected NotificationParams specificPrepare(Context context, Map<String, String> data, String type, String guid) {
		// The guid is the chat id, and without it there is nothing to open.
		if (guid == null) {
			return null;
		}

		NotificationParamsChat params = null;
		// Any other type leaves params null, so the caller gets no notification for it.
		if ((type != null) && (type.equalsIgnoreCase(NotificationParamsChat.ACTION_POST) == true)) {
			String postId = data.get("postid");
			if (postId == null) {
				return null;
			}

			// Using guid plus post id as the notification id gives each post its own id: chat "c1"
			// with post "p9" becomes "c1:p9".
			params = new NotificationParamsChat(String.format("%s:%s", guid, postId), guid, NotificationParamsChat.ACTION_POST);
			params.setPostId(postId);
			params.setAlertText(data.get("alerttext"));
			params.setSubject(data.get("subject"));
			params.setSummary(data.get("summary"));
			params.setImageUrl(data.get("image"));
			params.setSound(data.get("sound"));		
			// The high priority matches the high-importance channel for devices that use
			// notification priority instead of channels.
			params.setPriority(Notification.PRIORITY_HIGH);
			
			Intent chatIntent = ActivityUtil.createDordalinActivityIntent(context, ChatActivity.class, ActivityUtil.LaunchMode.eSingleUniqueInstance);
			chatIntent.putExtra("chat-id", guid);
			// With request code 0 and FLAG_UPDATE_CURRENT, a matching earlier PendingIntent has
			// its extras replaced by this chat id. Android 12 and later ask for the mutability.
			PendingIntent notificationAction = PendingIntent.getActivity(context, 0, chatIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE); 
			params.setNotificaitonAction(notificationAction);
		}
		
		return params;
	}
}
