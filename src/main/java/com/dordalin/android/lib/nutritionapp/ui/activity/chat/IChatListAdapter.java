/*
 * Row callbacks that ChatListItemView sends to whoever builds the list. The hosting activity it
 * provides is the context for the rows.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.chat;

import android.view.View;

import com.dordalin.android.lib.common.data.Chat;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.IHostingActivity;

public interface IChatListAdapter extends IHostingActivity
	{
	public void onChatSelected(Chat chat, Integer position, View chatView);
	public void onChatLongPress(Chat chat, Integer position, View chatView);
	}
