/*
 * Entry points that Firebase Cloud Messaging calls. A new token goes on to
 * DordalinApp.registerDevice. Each message's data map goes to FdctPushChatNotification.show, with
 * its "type" and "guid" entries pulled out.
 */
package com.dordalin.android.lib.nutritionapp.gcm;

import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives what Firebase Cloud Messaging hands the app: the device's push token, and the pushes,
 * whose data holds the push's type, the guid of the chat it is about and its fields.
 */
public class FdctMessagingService extends FirebaseMessagingService
{
	@Override
	public void onNewToken(String token)
	{
		DordalinApp.getApp().registerDevice(token);
	}

	@Override
	public void onMessageReceived(RemoteMessage message)
	{
		Map<String, String> data = message.getData();
		// A missing "type" or "guid" key is passed as null, and the result of show is ignored.
		new FdctPushChatNotification().show(this, data, data.get("type"), data.get("guid"));
	}
}
