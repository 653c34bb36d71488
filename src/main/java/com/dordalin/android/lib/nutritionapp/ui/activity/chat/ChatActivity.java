/*
 * Hosts a single chat screen. onCreate either shows a Chat parcelled in the intent right away, or,
 * given only a chat id (as from a notification), asks the service helper for that chat and shows a
 * waiting popup until the eGetChat callback arrives. Service callbacks go first to the fragment in
 * the content container; only an eGetChat the fragment leaves unhandled is dealt with here. Chat
 * pushes about new posts in the open chat trigger a fetch of that post, and picture results and
 * restarts are passed on to the ChatFragment when it is the one shown.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.Chat;
import com.dordalin.android.lib.common.util.Util;
import com.dordalin.android.lib.nutritionapp.gcm.FdctNotification;
import com.dordalin.android.lib.nutritionapp.gcm.NotificationParams;
import com.dordalin.android.lib.nutritionapp.gcm.NotificationParamsChat;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.RequestType;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinFragment;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinSubscriberActivity;

public class ChatActivity extends DordalinSubscriberActivity implements ChatFragment.IChatListener
{
	/**
	 * Read only when PARAM_CHAT is absent; if this is missing as well, onCreate finishes the
	 * activity.
	 */
	public static final String PARM_CHAT_ID = "chat-id";		// if not using PARAM_CHAT (as in notifications), this param contains the chat-id	
	
	private View mFragContent = null; 
	private Chat mChat = null;
	/**
	 * Returned by getLaunchContentId; both onCreate paths set it to the chat id before showing or
	 * fetching the chat.
	 */
	private String mTrackContentId = null;
	
	@Override
	protected String getLaunchContentId()
	{
		return mTrackContentId;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_simple_single_fragment);
		mFragContent = findViewById(R.id.frag_content);
		Intent intent = getIntent();
		mChat = intent.getParcelableExtra(ChatFragment.PARAM_CHAT);
		if (mChat != null)
		{
			mTrackContentId = mChat.getChatId();
			showChat();
			return;
		}
		
		String chatId = getIntent().getStringExtra(PARM_CHAT_ID);
		if (chatId == null)
		{
			finish();
			return;
		}
		
		mTrackContentId = chatId;
		// The result comes back through handleServiceCallback as eGetChat, which closes the
		// waiting popup and shows the fragment, or finishes on failure.
		DordalinServiceHelper.getInstance().getChat(ChatActivity.this, chatId, false, null);
		Util.showWaitingPopup(this);
	}
	
	private void showChat()
	{
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ChatFragment fragment = ChatFragment.createInstance(mChat);
		ft.replace(mFragContent.getId(), fragment);
		ft.commit();
		// Every notification is cleared once a chat is on screen, not only the ones for this chat.
		FdctNotification.clearAllNotifications(ChatActivity.this);
	}
	
	@Override
	protected ServiceHandlerResult handleServiceCallback(final ServiceResponse response, boolean hasContext, Object requestContext)
	{
		// Callbacks without a request context are reported as unhandled and are not passed to the
		// fragment.
		if (!hasContext)
		{
			return new ServiceHandlerResult(false);
		}
		
		DordalinFragment fragment = findFragment(mFragContent.getId());
		
		if (fragment != null)
		{
			// The fragment gets the first chance, so post-related responses (eGetPosts, eGetPost,
			// eAddPost) are consumed there before the eGetChat check below.
			if (fragment.handleServiceCallback(response, requestContext))
			{
				return new ServiceHandlerResult(true);
			}
		}
		
		final RequestType rt = response.getRequestType();
		if (rt == RequestType.eGetChat)
		{
			if (response.isSuccess() == false)
			{
				finish();
			}
			else
			{
				mChat = (Chat)response.getData(); 
				// Dialog removal and the fragment transaction in showChat are view work, so they
				// are posted to the UI thread.
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						removeAllDialogs();
						showChat();
					}
				});
			}
			// Both the failure (finish) and success branches count as handled.
			return new ServiceHandlerResult(true);
		}
		
		return new ServiceHandlerResult(false);
	}
	
	@Override
	public boolean handlePush(NotificationParams push)
	{
		// Each check that fails hands the push to the base class, e.g. a "chat" push for another
		// chat id, or one whose action is not "post", is not handled here.
		if (push.getPushType().equalsIgnoreCase("chat") == false)
		{
			return super.handlePush(push);
		}
		
		NotificationParamsChat chatPush = (NotificationParamsChat)push;
		if (mChat == null)
		{
			return super.handlePush(push);
		}

		if (mChat.getChatId().equalsIgnoreCase(chatPush.getChatId()) == false)
		{
			return super.handlePush(push);
		}
		
		String action = chatPush.getAction();
		if (action.equalsIgnoreCase("post") == false)
		{
			return super.handlePush(push);
		}
		
		String postId = chatPush.getPostId();
		// Fetches only the new post; its eGetPost response is appended by
		// ChatFragment.handleServiceCallback, which also plays the chat sound.
		DordalinServiceHelper.getInstance().getPost(this, postId, "chat");
		return true;
	}	
	
	@Override
	protected void onExternalPicTaken(boolean picTaken, Bitmap bm)
	{
		if (picTaken == false)
		{
			return;
		}
		
		DordalinFragment fragment = findFragment(mFragContent.getId());
		if (fragment == null)
		{
			return;
		}
		
		if (fragment instanceof ChatFragment == false)
		{
			return;
		}
		
		((ChatFragment)fragment).onPicTaken(bm);
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
		// No reload is queued for an activity that is already finishing.
		if (isFinishing() == true)
		{
			return;
		}
		
		// The reload is queued as a pending resume action instead of running here, and it is
		// skipped when the container holds no ChatFragment.
		addPendingResumeAction(new Runnable()
		{
			@Override
			public void run()
			{
				DordalinFragment fragment = findFragment(mFragContent.getId());
				if (fragment == null)
				{
					return;
				}
				
				if (fragment instanceof ChatFragment == false)
				{
					return;
				}
				
				((ChatFragment)fragment).reloadComments();
			}
		});
	}
}
