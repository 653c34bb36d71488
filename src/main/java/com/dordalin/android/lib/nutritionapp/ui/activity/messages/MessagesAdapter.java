/*
 * Lists the inbox for MessagesAdapter's host, loading pages through WebListAdapter. getMoreItems
 * requests a page, and digestItems appends at most the requested number of messages to mMessages.
 * createView builds each row from mMessages and the selection state. In selection mode, taps
 * toggle messages in mSelected instead of opening them. The host learns of every mode change
 * through IMessagesListener and reads the chosen messages with getSelected. Any change to the
 * messages or the selection triggers refreshList.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.messages;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.Message;
import com.dordalin.android.lib.common.data.MessagesData;
import com.dordalin.android.lib.common.util.DateTimeHelper;
import com.dordalin.android.lib.databinding.MessageItemBinding;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.IListAdapter;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.WebListAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The inbox, newest first; unread messages in bold. A tap opens a message; a long press starts
 * choosing messages (a check box each) for the host to delete together.
 */
public class MessagesAdapter extends WebListAdapter
{
	public interface IMessagesListener extends IListAdapter
	{
		void onSelectionModeChanged(boolean selecting);
	}

	private final ArrayList<Message> mMessages = new ArrayList<Message>();
	/**
	 * Membership is decided by Message's equals and hashCode; removeMessage relies on the same
	 * rules when it removes from both collections.
	 */
	private final Set<Message> mSelected = new HashSet<Message>();
	private boolean mSelecting = false;

	public MessagesAdapter(IMessagesListener listener)
	{
		super(listener);
	}

	@Override
	protected Integer getMoreItems(int offset, int count)
	{
		return DordalinServiceHelper.getInstance().getMessages(mListAdapter.getHostingActivity(), offset, count);
	}

	@Override
	protected int digestItems(ServiceResponse response, int requestedCount)
	{
		ArrayList<Message> messages = ((MessagesData)response.getData()).getMessages();
		// Keeps at most requestedCount messages but returns the count that arrived: asked for 20
		// and sent 21, it keeps 20 and returns 21.
		mMessages.addAll(messages.subList(0, Math.min(requestedCount, messages.size())));
		return messages.size();
	}

	@Override
	protected int getItemCount()
	{
		return mMessages.size();
	}

	@Override
	protected void clear()
	{
		mMessages.clear();
		// The selection is cleared together with the list, so no removed message stays chosen.
		mSelected.clear();
	}

	@Override
	protected String getNoItemsText()
	{
		return mListAdapter.getHostingActivity().getString(R.string.messages_no_items);
	}

	public Set<Message> getSelected()
	{
		// Returns a copy, so the caller's loop is not affected by later changes to the selection.
		return new HashSet<Message>(mSelected);
	}

	public void setSelecting(boolean selecting)
	{
		mSelecting = selecting;
		// The selection is cleared both when entering and when leaving the mode.
		mSelected.clear();
		((IMessagesListener)mListAdapter).onSelectionModeChanged(selecting);
		refreshList();
	}

	public void removeMessage(Message message)
	{
		mMessages.remove(message);
		mSelected.remove(message);
		refreshList();
	}

	@Override
	protected View createView(int position, View convertView)
	{
		// The binding is stored in the row's tag so a recycled row can be reused without inflating
		// it again.
		MessageItemBinding row = (convertView != null && convertView.getTag() instanceof MessageItemBinding)
				? (MessageItemBinding)convertView.getTag()
				: MessageItemBinding.inflate(LayoutInflater.from(mListAdapter.getHostingActivity()));
		row.getRoot().setTag(row);

		final Message message = mMessages.get(position);
		row.subject.setText(message.getSubject());
		row.subject.setTypeface(null, "unread".equals(message.getState()) ? Typeface.BOLD : Typeface.NORMAL);
		row.messageSummary.setText(message.getSummary());
		row.messageDate.setText(DateTimeHelper.formatRelativeTime(message.getCreated()));
		row.itemImage.setImageResource(getIconResource(message));
		row.actionIndication.setVisibility(mSelecting ? View.VISIBLE : View.GONE);
		row.actionIndication.setChecked(mSelected.contains(message));
		// The check box does not take taps itself, so a tap on it reaches the row's listener and
		// toggles through mSelected.
		row.actionIndication.setClickable(false);

		row.listItem.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!mSelecting)
				{
					ActivityUtil.startMessageActivity(mListAdapter.getHostingActivity(), message);
					return;
				}
				if (!mSelected.remove(message))
				{
					mSelected.add(message);
				}
				refreshList();
			}
		});
		row.listItem.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				// A long press outside selection mode enters the mode, which clears the selection,
				// and then checks the pressed message. Inside the mode a long press does nothing.
				if (!mSelecting)
				{
					setSelecting(true);
					mSelected.add(message);
					refreshList();
				}
				// Returning true consumes the long press, so no ordinary click follows it.
				return true;
			}
		});
		return row.getRoot();
	}

	/**
	 * MessageActivity also uses this, so the list and the message screen show the same icon; any
	 * other icon type gets the info icon.
	 */
	static int getIconResource(Message message)
	{
		if (message.getIcon() == Message.MessageIconType.ePositive)
		{
			return R.drawable.headline_good;
		}
		if (message.getIcon() == Message.MessageIconType.eNegative)
		{
			return R.drawable.headline_bad;
		}
		return R.drawable.headline_info;
	}
}
