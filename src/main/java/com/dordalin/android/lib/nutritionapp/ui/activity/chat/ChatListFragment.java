/*
 * Shows the user's chats in a list and turns taps, long presses and context-menu choices into
 * service requests. ChatListAdapter loads pages through start and refreshData, and
 * handleServiceCallback routes the answers back to it by request type. A long press stores the
 * chat in mContextMenuItem before the menu opens, and the menu handlers read that field, so the
 * two must run in that order. Successful archive, mute, unmute and single-chat replies change the
 * adapter on the UI thread, since the callback may arrive on another thread.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.chat;

import android.app.Activity;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.Chat;
import com.dordalin.android.lib.common.data.ChatParticipant;
import com.dordalin.android.lib.common.data.UserData;
import com.dordalin.android.lib.common.util.Util;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinFragment;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ChatListFragment extends DordalinFragment implements IChatListAdapter
	{
	private ListView				mList						= null;
	private ChatListAdapter			mChatListAdapter			= null;
	private IChatListListener		mListener					= null;
	/**
	 * Chat whose context menu is open; set on long press, cleared when a menu item is handled.
	 */
	private Chat					mContextMenuItem			= null;

	public interface IChatListListener
		{
		public void onChatSelected(Chat chat);
		}

	public ChatListFragment()
		{
		}

	public static ChatListFragment createInstance()
		{
		ChatListFragment frag = new ChatListFragment();
		frag.setArguments(new Bundle());
		return frag;
		}

	/**
	 * Fails fast when the host activity does not implement IChatListListener, because chat taps
	 * are forwarded to it.
	 */
	@Override
	public void onAttach(Activity activity)
		{
		super.onAttach(activity);

		try
			{
			mListener = (IChatListListener) activity;
			}
		catch (ClassCastException e)
			{
			throw new ClassCastException(activity.toString() + " must implement IChatListListener");
			}
		}

	/**
	 * Registering the fragment as the context-menu creator lets mList.showContextMenu route to
	 * onCreateContextMenu below.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
		View view = inflateLayout(inflater, container, R.layout.chat_list);

		mList = (ListView) view.findViewById(R.id.endless_list);
		mList.setOnCreateContextMenuListener(this);

		mChatListAdapter = new ChatListAdapter(this);
		mList.setAdapter(mChatListAdapter);
		mChatListAdapter.start();

		return view;
		}

	/**
	 * Returns true when the response was handled here; unsuccessful replies other than eGetChats
	 * fall through to the superclass.
	 */
	@Override
	public boolean handleServiceCallback(ServiceResponse response, final Object requestContext)
		{
		switch (response.getRequestType())
			{
			case eGetChats:
			if (response.isSuccess())
				{
				mChatListAdapter.itemsArrived(response);
				return true;
				}
			else
				{
				// The adapter decides whether a failed page load counts as handled.
				return mChatListAdapter.errorResponse(response);
				}
			case eRemoveChatParticipant:
			if (response.isSuccess())
				{
				getHostingActivity().runOnUiThread(new Runnable()
					{
					public void run()
						{
						// The request context is the Chat passed as the last argument of
						// removeChatParticipant.
						Chat c = (Chat) requestContext;

						// Closes the updating dialog shown when archiving began.
						getHostingActivity().removeAllDialogs();
						mChatListAdapter.removeChat(c);
						UserData user = DordalinApp.getApp().getLoggedUser();
						ChatParticipant me = c.getMe();
						// Only a chat with unread posts counted toward the unread-chat total, so
						// only then is that total lowered by one, e.g. 3 becomes 2.
						if (user != null && me != null && me.getUnreadPostCount() > 0)
							{
							DordalinApp.getApp().updateUserCountsFromPush(user.getUnreadMessagesCount(),
									user.getUnreadChatCount() - 1);
							}
						}
					});
				return true;
				}
			break;
			case eMuteChat:
			if (response.isSuccess())
				{
				getHostingActivity().runOnUiThread(new Runnable()
					{
					public void run()
						{
						// Carries both the chat and the mute end time, because the reply alone
						// does not give the time to store.
						ChatMuteContext mc = (ChatMuteContext) requestContext;
						Chat c = mc.getChat();
						ChatParticipant me = c.getMe();
						if (me != null)
							{
							me.updateMuteUntil(mc.getMuteUntil());
							mChatListAdapter.updateChat(c);
							}
						}
					});
				return true;
				}
			break;
			case eUnmuteChat:
			if (response.isSuccess())
				{
				getHostingActivity().runOnUiThread(new Runnable()
					{
					public void run()
						{
						Chat c = (Chat) requestContext;
						ChatParticipant me = c.getMe();
						if (me != null)
							{
							me.updateMuteUntil(null);
							mChatListAdapter.updateChat(c);
							}
						}
					});
				return true;
				}
			break;
			case eGetChat:
			if (response.isSuccess())
				{
				// The returned chat replaces its old row in the adapter.
				final Chat chat = (Chat) response.getData();
				getHostingActivity().runOnUiThread(new Runnable()
					{
					public void run()
						{
						mChatListAdapter.updateChat(chat);
						}
					});
				return true;
				}
			break;
			}

		return super.handleServiceCallback(response, requestContext);
		}

	/**
	 * Does nothing before onCreateView has built the adapter.
	 */
	public void reloadChats()
		{
		if (mChatListAdapter != null)
			{
			mChatListAdapter.refreshData();
			}
		}

	@Override
	public void onChatSelected(Chat chat, Integer position, View chatView)
		{
		mListener.onChatSelected(chat);
		}

	@Override
	public void onChatLongPress(Chat chat, Integer position, View chatView)
		{
		mContextMenuItem = chat;
		mList.showContextMenu();
		}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
		{
		// Builds the chat menu only for this list after a long press; it shows mute or unmute
		// depending on the current state, never both.
		if (v.getId() == R.id.endless_list && mContextMenuItem != null)
			{
			getHostingActivity().getMenuInflater().inflate(R.menu.chat_list_item, menu);
			menu.setHeaderTitle(mContextMenuItem.getTitle());

			ChatParticipant p = mContextMenuItem.getMe();
			if (p != null && p.isMuted())
				{
				menu.removeItem(R.id.cm_chat_mute);
				}
			else
				{
				menu.removeItem(R.id.cm_chat_unmute);
				}
			}
		else
			{
			super.onCreateContextMenu(menu, v, menuInfo);
			}
		}

	@Override
	public boolean onContextItemSelected(MenuItem item)
		{
		// Consumes mContextMenuItem so a later, unrelated menu selection does not act on this
		// chat.
		Chat chat = mContextMenuItem;
		if (chat == null)
			{
			return super.onContextItemSelected(item);
			}
		mContextMenuItem = null;

		// library resource ids are not constant, so no switch here
		int itemId = item.getItemId();
		if (itemId == R.id.cm_chat_archive)
			{
			Util.showUpdatingDialog(getHostingActivity());
			DordalinServiceHelper.getInstance().removeChatParticipant(getHostingActivity(), chat, null, chat);
			}
		else if (itemId == R.id.cm_chat_mute)
			{
			// Choosing mute only restores the chat, so the duration item picked next still finds
			// it.
			mContextMenuItem = chat;
			}
		else if (itemId == R.id.cm_chat_mute_8_hours)
			{
			// Each mute end time is counted from now; e.g. 8 hours, 7 days or 1 year later. cal is
			// not changed between the two getTime calls, so both give the same date.
			Calendar cal = new GregorianCalendar();
			cal.add(Calendar.HOUR, 8);
			DordalinServiceHelper.getInstance().muteChat(getHostingActivity(), chat, cal.getTime(),
					new ChatMuteContext(chat, cal.getTime()));
			}
		else if (itemId == R.id.cm_chat_mute_1_week)
			{
			Calendar cal = new GregorianCalendar();
			cal.add(Calendar.DAY_OF_MONTH, 7);
			DordalinServiceHelper.getInstance().muteChat(getHostingActivity(), chat, cal.getTime(),
					new ChatMuteContext(chat, cal.getTime()));
			}
		else if (itemId == R.id.cm_chat_mute_1_year)
			{
			Calendar cal = new GregorianCalendar();
			cal.add(Calendar.YEAR, 1);
			DordalinServiceHelper.getInstance().muteChat(getHostingActivity(), chat, cal.getTime(),
					new ChatMuteContext(chat, cal.getTime()));
			}
		else if (itemId == R.id.cm_chat_unmute)
			{
			DordalinServiceHelper.getInstance().unmuteChat(getHostingActivity(), chat, chat);
			}

		return true;
		}

	/**
	 * Request context for mute calls, pairing the chat with the date to apply once the server
	 * confirms.
	 */
	private class ChatMuteContext
		{
		private Chat	mChat;
		private Date	mMuteUntil;

		public ChatMuteContext(Chat chat, Date muteUntil)
			{
			mChat = chat;
			mMuteUntil = muteUntil;
			}

		public Chat getChat()
			{
			return mChat;
			}

		public Date getMuteUntil()
			{
			return mMuteUntil;
			}
		}
	}
