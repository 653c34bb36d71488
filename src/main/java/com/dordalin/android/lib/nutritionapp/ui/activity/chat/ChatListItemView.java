/*
 * Displays a single chat as a row: its thumbnail, title, relative update time, latest post text,
 * unread badge and mute mark. Taps and long presses on the row are sent to the IChatListAdapter
 * that created it, along with the chat and position last given to setChat. The row's fields are
 * read when the click happens, so a view reused for another chat reports that chat. The unread
 * badge and mute mark come from the participant whose id matches the logged-in user.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.Chat;
import com.dordalin.android.lib.common.data.ChatParticipant;
import com.dordalin.android.lib.common.data.CommunityPost;
import com.dordalin.android.lib.common.data.UserData;
import com.dordalin.android.lib.common.util.DateTimeHelper;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.ui.view.BadgeNumberView;
import com.dordalin.android.lib.nutritionapp.ui.view.RemoteImageView;

import java.util.ArrayList;

public class ChatListItemView extends FrameLayout
	{
	private IChatListAdapter	mListener		= null;
	private Chat				mChat			= null;
	private int					mPosition		= 0;

	private ViewGroup			mRoot			= null;
	private RemoteImageView		mChatImage		= null;
	private TextView			mChatTitle		= null;
	private TextView			mChatTime		= null;
	private TextView			mLastPostBody	= null;
	private BadgeNumberView		mBadgeNumber	= null;
	private View				mMuteIndication	= null;

	/**
	 * The adapter's hosting activity serves as the view's context and layout inflater.
	 */
	public ChatListItemView(IChatListAdapter listAdapter)
		{
		super(listAdapter.getHostingActivity());

		mListener = listAdapter;
		inflateLayout();
		}

	protected void inflateLayout()
		{
		LayoutInflater inflater = mListener.getHostingActivity().getLayoutInflater();
		// The layout is attached to this FrameLayout, then mRoot is moved to the inner list_item,
		// which receives the clicks.
		mRoot = (ViewGroup) inflater.inflate(R.layout.chat_list_item, this, true);
		mRoot = (ViewGroup) mRoot.findViewById(R.id.list_item);

		mChatImage = (RemoteImageView) mRoot.findViewById(R.id.chat_image);
		mChatTitle = (TextView) mRoot.findViewById(R.id.chat_title);
		mChatTime = (TextView) mRoot.findViewById(R.id.chat_time);
		mLastPostBody = (TextView) mRoot.findViewById(R.id.last_post_body);
		mBadgeNumber = (BadgeNumberView) mRoot.findViewById(R.id.badge_number_view);
		mMuteIndication = mRoot.findViewById(R.id.mute_indication);

		mRoot.setOnClickListener(new OnClickListener()
			{
			public void onClick(View v)
				{
				mListener.onChatSelected(mChat, mPosition, mRoot);
				}
			});

		mRoot.setOnLongClickListener(new OnLongClickListener()
			{
			@Override
			public boolean onLongClick(View v)
				{
				mListener.onChatLongPress(mChat, mPosition, mRoot);
				return true;
				}
			});
		}

	/**
	 * Must be called before the row is shown or clicked, since populate and the click handlers use
	 * mChat.
	 */
	public void setChat(Chat chat, int position)
		{
		mChat = chat;
		mPosition = position;

		populate();
		}

	public void populate()
		{
		// A missing thumbnail hides the image but keeps its space, so titles stay aligned.
		if (mChat.getThumbnail() != null)
			{
			mChatImage.setVisibility(View.VISIBLE);
			mChatImage.setImageUrl(mChat.getThumbnail());
			}
		else
			{
			mChatImage.setVisibility(View.INVISIBLE);
			}

		String title = mChat.getTitle();
		if (title == null)
			{
			title = "";
			}
		mChatTitle.setText(title);

		if (mChat.getUpdated() != null)
			{
			mChatTime.setVisibility(View.VISIBLE);
			mChatTime.setText(DateTimeHelper.formatRelativeTime(mChat.getUpdated()));
			}
		else
			{
			mChatTime.setVisibility(View.GONE);
			}

		ArrayList<CommunityPost> posts = mChat.getPosts();
		if (posts != null && posts.size() > 0)
			{
			mLastPostBody.setVisibility(View.VISIBLE);
			// The first post in the chat's list is shown as the preview, with a picture icon when
			// that post has an image.
			CommunityPost post = posts.get(0);
			String body = post.getOrGeneratePostBodyPlainText();
			if (body == null)
				{
				body = "";
				}
			mLastPostBody.setText(body);
			mLastPostBody.setCompoundDrawablesWithIntrinsicBounds(post.getImageUrl(true) == null ? 0 : R.drawable.chat_pic_icon, 0, 0, 0);
			}
		else
			{
			mLastPostBody.setVisibility(View.INVISIBLE);
			}

		ChatParticipant p = null;
		UserData user = DordalinApp.getApp().getLoggedUser();
		if (user != null)
			{
			p = mChat.getParticipantById(user.getUserId());
			}

		// Without a logged-in user or a matching participant, the row shows no badge and no mute
		// mark.
		if (p != null)
			{
			mBadgeNumber.setBadgeNumber(p.getUnreadPostCount());

			if (p.isMuted())
				{
				mMuteIndication.setVisibility(View.VISIBLE);
				}
			else
				{
				mMuteIndication.setVisibility(View.GONE);
				}
			}
		else
			{
			mBadgeNumber.setBadgeNumber(0);
			mMuteIndication.setVisibility(View.GONE);
			}
		}
	}
