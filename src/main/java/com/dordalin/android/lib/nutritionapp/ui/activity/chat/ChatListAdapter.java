/*
 * Feeds a paged list of chats to WebListAdapter. The base class calls getMoreItems to request a
 * page from getChats, digestItems to append the response into mChats, and createView to bind each
 * row to a ChatListItemView, reusing a recycled one when possible. removeChat and updateChat edit
 * mChats locally by case-insensitive chat id and then refresh the list.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.chat;

import android.view.View;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.Chat;
import com.dordalin.android.lib.common.data.ChatsData;
import com.dordalin.android.lib.common.util.DpConverter;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.WebListAdapter;

import java.util.ArrayList;

public class ChatListAdapter extends WebListAdapter
{
	private ArrayList<Chat> mChats = new ArrayList<Chat>();

	public ChatListAdapter(IChatListAdapter listAdapter)
	{
		super(listAdapter);
	}

	@Override
	protected int getItemCount()
	{
		return mChats.size();
	}

	@Override
	protected Integer getMoreItems(int offset, int count)
	{
		// Requests count chats starting at offset; whatever getChats returns is handed back to the
		// base class.
		return DordalinServiceHelper.getInstance().getChats(mListAdapter.getHostingActivity(), offset, count, true, null);
	}
	
	@Override
	protected int digestItems(ServiceResponse response, int expected)
	{
		ChatsData cd = (ChatsData)response.getData(); 
		ArrayList<Chat> newChats = cd.getChats();
		int size = newChats.size();
		// Keeps at most expected chats but returns the server's count, e.g. expected 20 and 25
		// received gives 20 appended and 25 returned.
		while (newChats.size() > expected)
		{
			newChats.remove(expected);
		}
		
		mChats.addAll(newChats);
		return size; // count is number returned by server
	}	
	
	/**
	 * Always false.
	 */
	public boolean errorResponse(ServiceResponse response)
	{
		return false;
	}

	@Override
	protected View createView(int position, View view)
	{
		ChatListItemView itemView = null;
		// Only a recycled ChatListItemView is reused; any other view is replaced by a new one.
		if (view instanceof ChatListItemView)
		{
			itemView = (ChatListItemView)view;
		}
		else
		{
			itemView = new ChatListItemView((IChatListAdapter)mListAdapter);
		}
		
		itemView.setChat(mChats.get(position), position);
		return itemView; 
	}
	
	@Override
	protected void clear()
	{
		mChats.clear();
		super.clear();
	}
	
	@Override
	protected String getNoItemsText()
	{
		return mListAdapter.getHostingActivity().getString(R.string.chats_no_results);
	}

	@Override
	protected int getCellMinHeight()
	{
		// Rows are at least 65 dp high, converted to pixels for the current display.
		return DpConverter.dpToPixel(mListAdapter.getHostingActivity(), 65);
	}

	//-----------------------------------------------------------------------------------------------------------------------------------
	private Integer findChatIndex(String chatId)
	{
		// Linear scan that returns the first case-insensitive match, or null when no chat has that
		// id.
		for (int i = 0; i < mChats.size(); i++)
		{
			Chat curChat = mChats.get(i);
			if (curChat.getChatId().compareToIgnoreCase(chatId) == 0)
			{
				return i;
			}
		}
		
		return null;
	}
	
	//-----------------------------------------------------------------------------------------------------------------------------------
	public void removeChat(Chat chat)
	{
		Integer index = findChatIndex(chat.getChatId());
		if (index == null)
		{
			return;
		}
		
		// intValue selects remove(int) by position; passing the Integer itself would pick
		// remove(Object) and look for an Integer element instead.
		mChats.remove(index.intValue());
		refreshList();
	}
	
	//-----------------------------------------------------------------------------------------------------------------------------------
	public void updateChat(Chat newChat)
	{
		Integer index = findChatIndex(newChat.getChatId());
		if (index != null)
		{
			// A known chat is replaced in place, keeping its position.
			mChats.set(index, newChat);
		}
		else
		{
			// An unknown chat is inserted at the top of the list.
			mChats.add(0, newChat);
		}
		
		refreshList();
	}
}
