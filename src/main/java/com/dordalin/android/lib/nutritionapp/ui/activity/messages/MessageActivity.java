/*
 * Shows one message taken from the intent extra, with its HTML body in a WebView. onCreate fills
 * the view, adds the top-bar actions and sends a read request if the message is unread. Service
 * replies come back through handleServiceCallback. A read reply marks the message read and lowers
 * the app's unread count by one. A delete reply closes the screen. Every link loaded in the
 * WebView is reported to the server as a "click" event.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.messages;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.Message;
import com.dordalin.android.lib.common.data.UserData;
import com.dordalin.android.lib.common.util.DateTimeHelper;
import com.dordalin.android.lib.databinding.MessageViewBinding;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.RequestType;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.FdctActionBarActivity;
import com.dordalin.android.lib.nutritionapp.ui.view.FdctWebViewClient;

/**
 * One inbox message (extra "message"), marked read when opened. Its links are followed in the
 * app and reported to the server; the top bar deletes it and, when the message allows it, shares
 * it.
 */
public class MessageActivity extends FdctActionBarActivity implements FdctWebViewClient.IWebViewEventsHandler
{
	public static final String PARAM_MESSAGE = "message";

	/**
	 * Set in onCreate. Every later callback and action uses it, so it must not be null once the
	 * activity has shown its content.
	 */
	private Message mMessage = null;

	@Override
	protected String getLaunchContentId()
	{
		// Before onCreate sets the message, or when it is missing, this falls back to the base
		// class's id.
		return (mMessage != null) ? mMessage.getMessageId() : super.getLaunchContentId();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mMessage = getIntent().getParcelableExtra(PARAM_MESSAGE);
		if (mMessage == null)
		{
			// With no message there is nothing to show, so the activity ends before any view or
			// service call could use a null mMessage.
			finish();
			return;
		}

		MessageViewBinding binding = MessageViewBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		binding.appTop.setTitle(getString(R.string.menu_item_messages));
		binding.itemIcon.setImageResource(MessagesAdapter.getIconResource(mMessage));
		binding.subject.setText(mMessage.getSubject());
		binding.messageFrom.setText(mMessage.getFromDisplay());
		binding.messageTime.setText(DateTimeHelper.formatDate(mMessage.getCreated()));
		binding.webview.setWebViewClient(new FdctWebViewClient(this, false, this));
		// A null body is shown as an empty page, not passed on as null.
		binding.webview.loadDataWithBaseURL(null, (mMessage.getBody() != null) ? mMessage.getBody() : "", "text/html", "utf-8", null);

		// Tapping only sends the request; the activity closes when the eDeleteMessage reply
		// arrives.
		binding.appTop.addActionItem(1, getString(R.string.message_delete), R.drawable.ic_delete_forever_white_24dp, new Runnable()
		{
			@Override
			public void run()
			{
				DordalinServiceHelper.getInstance().deleteMessage(MessageActivity.this, mMessage);
			}
		});
		if (mMessage.isSharable())
		{
			binding.appTop.addActionItem(2, getString(R.string.message_share), R.drawable.ic_file_upload_black_24dp, new Runnable()
			{
				@Override
				public void run()
				{
					startShareSequence(TEMPLATE_TYPE_MESSAGE, SHARE_SEQUENCE_TEMPLATE_ITEMTYPE_MESSAGE, mMessage.getMessageId(), null);
				}
			});
		}

		// Only unread messages are sent as read, so the unread count below is lowered at most once
		// each time the screen opens.
		if ("unread".equals(mMessage.getState()))
		{
			DordalinServiceHelper.getInstance().readMessage(this, mMessage);
		}
	}

	@Override
	protected ServiceHandlerResult handleServiceCallback(ServiceResponse response, boolean hasContext, Object context)
	{
		// Failed replies, and replies without a request context, are reported as not handled.
		if (!hasContext || !response.isSuccess())
		{
			return new ServiceHandlerResult(false);
		}
		if (response.getRequestType() == RequestType.eReadMessage)
		{
			mMessage.setState("read");
			UserData user = DordalinApp.getApp().getLoggedUser();
			// The count is lowered only when it is known and above zero: 3 unread becomes 2, and 0
			// stays 0. The chat count is passed through unchanged, and null is sent as 0.
			if (user != null && user.getUnreadMessagesCount() != null && user.getUnreadMessagesCount() > 0)
			{
				DordalinApp.getApp().updateUserCountsFromPush(user.getUnreadMessagesCount() - 1,
						(user.getUnreadChatCount() != null) ? user.getUnreadChatCount() : 0);
			}
			return new ServiceHandlerResult(true);
		}
		if (response.getRequestType() == RequestType.eDeleteMessage)
		{
			// finish is posted to the UI thread, so the reply may be handled on any thread.
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					finish();
				}
			});
			return new ServiceHandlerResult(true);
		}
		// Message-event replies are accepted with nothing to do; any other type is left unhandled.
		return new ServiceHandlerResult(response.getRequestType() == RequestType.eMessageEvent);
	}

	@Override
	public void urlLoaded(WebView view, String url, UrlType urlType)
	{
		// Every URL loaded in the page is reported as a "click" for this message.
		DordalinServiceHelper.getInstance().sendMessageEvent(this, mMessage, "click", url);
	}

	@Override
	public boolean overideUrlLoad(String url)
	{
		// Returns false for every URL; the remaining WebView callbacks below are left empty.
		return false;
	}

	@Override
	public void pageStarted(WebView view, String url, Bitmap icon)
	{
	}

	@Override
	public void pageFinished(WebView view, String url)
	{
	}

	@Override
	public void onError(int error, String desc, String url)
	{
	}
}
