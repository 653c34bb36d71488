/*
 * cancelAll covers notifications on every channel, including those posted by
 * FdctPushNotification.show; without a notification service, the call does nothing.
 */
package com.dordalin.android.lib.nutritionapp.gcm;

import android.app.NotificationManager;
import android.content.Context;

/**
 * System-notification housekeeping for the screens that show what the pushes announced.
 */
public class FdctNotification
{
	/**
	 * Removes every notification the app has shown; called once the user sees the content they
	 * pointed to.
	 */
	public static void clearAllNotifications(Context context)
	{
		NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager != null)
		{
			manager.cancelAll();
		}
	}
}
