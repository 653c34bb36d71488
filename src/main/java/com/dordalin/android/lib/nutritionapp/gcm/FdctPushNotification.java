/*
 * Template for showing a push. Subclasses supply the channel's id, name and importance and turn
 * the push data into NotificationParams. show checks the params and offers them to an open screen
 * through FdctBroadcastManager. Only when no screen is registered does it build and post the
 * notification itself.
 */
package com.dordalin.android.lib.nutritionapp.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.broadcast.FdctBroadcastManager;

import java.util.Map;

/**
 * One kind of push from the server. specificPrepare turns a push's fields into what to show;
 * show hands that to the open screen, which may take the push itself, or else posts it as a
 * system notification on the kind's channel.
 */
public abstract class FdctPushNotification
{
	protected abstract String channelName();

	protected abstract Integer channelImportance();

	protected abstract String channelId();

	/**
	 * Null when the push holds nothing of this kind to show.
	 */
	protected abstract NotificationParams specificPrepare(Context context, Map<String, String> data, String type, String guid);

	/**
	 * A push: data holds its fields, type its action, guid the id of what it is about. False
	 * when there was nothing to show.
	 */
	public boolean show(Context context, Map<String, String> data, String type, String guid)
	{
		NotificationParams params = specificPrepare(context, data, type, guid);
		// A push without an id, a type or alert text stops here, so the later steps can rely on
		// the alert text being set.
		if (params == null || !params.verify())
		{
			return false;
		}

		// When a registered screen takes the push, no system notification is posted.
		if (FdctBroadcastManager.getInstance().sendPush(context, params))
		{
			return true;
		}

		NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Channels exist only from Android 8.0 (API 26); creating a channel that already exists
		// keeps the importance the user set.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			manager.createNotificationChannel(new NotificationChannel(channelId(), channelName(), channelImportance()));
		}
		// The title falls back to the alert text when there is no subject. Tapping opens the
		// params' action, and auto-cancel then removes the notification.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId())
				.setSmallIcon(R.drawable.ic_app_icon)
				.setContentTitle((params.getSubject() != null) ? params.getSubject() : params.getAlertText())
				.setContentText(params.getAlertText())
				.setSubText(params.getSummary())
				.setPriority(params.getPriority())
				.setContentIntent(params.getNotificaitonAction())
				.setAutoCancel(true);
		// Any non-null sound value plays the default sound; the value itself is not used.
		if (params.getSound() != null)
		{
			builder.setDefaults(Notification.DEFAULT_SOUND);
		}
		// A notification with the same id replaces an earlier one instead of adding another.
		manager.notify(params.getNotificationId(), builder.build());
		return true;
	}
}
