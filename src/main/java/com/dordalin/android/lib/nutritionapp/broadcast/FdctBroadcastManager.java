/*
 * Wraps LocalBroadcastManager in one process-wide instance for two in-app actions. A screen's
 * handler registers through registerReceiver and keeps the receiver it returns. The handler gives
 * that receiver back from getReceiver when unregisterReceiver is called. sendPush and
 * sendUserDetailsUpdated build intents for the same two actions, so every registered handler hears
 * both.
 */
package com.dordalin.android.lib.nutritionapp.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.gcm.NotificationParams;

/**
 * Passes in-app events (an arriving push, changed user details) to the screen that is open. A
 * handler is registered while it is in the foreground and gets each event on the main thread.
 */
public class FdctBroadcastManager
{
	public static final String ACTION_PUSH = "com.dordalin.android.lib.nutritionapp.PUSH";
	public static final String ACTION_USER_DETAILS_UPDATED = "com.dordalin.android.lib.nutritionapp.USER_DETAILS_UPDATED";
	
	private static final String EXTRA_NOTIFICATION_PARAMS = "notification-params";
	
	public interface IFdctBroadcastHandler
	{
		/**
		 * The receiver registerReceiver returned for this handler, or null when unregistered.
		 */
		BroadcastReceiver getReceiver();
		
		boolean handlePush(NotificationParams notifParams);
		
		boolean handleUserDetailsUpdated();
	}
	
	private static final FdctBroadcastManager mInstance = new FdctBroadcastManager();
	
	public static FdctBroadcastManager getInstance()
	{
		return mInstance;
	}
	
	private LocalBroadcastManager getLocalManager(Context context)
	{
		// A null context falls back to the Application held by DordalinApp, which must already be
		// set.
		return LocalBroadcastManager.getInstance(context != null ? context : DordalinApp.getApp().getApplication());
	}
	
	public BroadcastReceiver registerReceiver(final IFdctBroadcastHandler handler)
	{
		BroadcastReceiver receiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				if (ACTION_PUSH.equals(intent.getAction()))
				{
					// A push intent without params is dropped, and the handler's boolean answer is
					// ignored.
					NotificationParams params = intent.getParcelableExtra(EXTRA_NOTIFICATION_PARAMS);
					if (params != null)
					{
						handler.handlePush(params);
					}
				}
				else if (ACTION_USER_DETAILS_UPDATED.equals(intent.getAction()))
				{
					handler.handleUserDetailsUpdated();
				}
			}
		};
		
		IntentFilter filter = new IntentFilter(ACTION_PUSH);
		filter.addAction(ACTION_USER_DETAILS_UPDATED);
		// Both actions share one receiver, so each handler gets both kinds of event.
		getLocalManager(null).registerReceiver(receiver, filter);
		
		return receiver;
	}
	
	public void unregisterReceiver(IFdctBroadcastHandler handler)
	{
		// If getReceiver does not return what registerReceiver gave, the registered receiver stays
		// and keeps calling the handler.
		BroadcastReceiver receiver = handler.getReceiver();
		if (receiver != null)
		{
			getLocalManager(null).unregisterReceiver(receiver);
		}
	}
	
	public void sendUserDetailsUpdated(Context context)
	{
		getLocalManager(context).sendBroadcast(new Intent(ACTION_USER_DETAILS_UPDATED));
	}
	
	/**
	 * Returns false when no screen is registered to take the push, so the caller can show it as a
	 * system notification instead.
	 */
	public boolean sendPush(Context context, NotificationParams params)
	{
		Intent intent = new Intent(ACTION_PUSH);
		intent.putExtra(EXTRA_NOTIFICATION_PARAMS, params);
		// sendBroadcast returns true when at least one receiver matched, before any of them has
		// run; delivery comes later on the main thread.
		return getLocalManager(context).sendBroadcast(intent);
	}
}
