/*
 * Runs the inbox screen from the side menu: a MessagesAdapter in an endless list, plus a bottom
 * bar for deleting several messages at once. The adapter reports selection mode through
 * onSelectionModeChanged, and the bar's visibility mirrors that mode. The back button and the
 * cancel button use the bar's visibility to leave the mode. Service replies either feed pages to
 * the adapter or remove deleted messages. The list is reloaded whenever an opened message screen
 * returns.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.messages;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.Message;
import com.dordalin.android.lib.databinding.MessagesBinding;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.RequestType;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.FdctMainMenuActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;
import com.dordalin.android.lib.nutritionapp.ui.view.AppTop;
import com.dordalin.android.lib.nutritionapp.ui.view.MainSideMenu;

/**
 * The side menu's inbox. Messages chosen with a long press are deleted together from the bottom
 * bar; the list reloads when a message that was opened closes.
 */
public class MessagesActivity extends FdctMainMenuActivity implements MessagesAdapter.IMessagesListener
{
	private MessagesBinding mBinding = null;
	private MessagesAdapter mAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messages);
		// The binding is attached to the already inflated layout, found by its root id, rather
		// than inflating a second copy.
		mBinding = MessagesBinding.bind(findViewById(R.id.messages));
		setMenuType(AppTop.MenuType.eMenu);
		mBinding.appTop.setTitle(getString(R.string.menu_item_messages));

		mAdapter = new MessagesAdapter(this);
		mBinding.endlessList.setAdapter(mAdapter);
		mBinding.cancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mAdapter.setSelecting(false);
			}
		});
		mBinding.deleteButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Each message gets its own delete request, with the message as the request
				// context, so every reply can tell which row to drop.
				for (Message message : mAdapter.getSelected())
				{
					DordalinServiceHelper.getInstance().deleteMessage(MessagesActivity.this, message, message);
				}
				// The mode ends at once, but rows disappear only as their delete replies arrive.
				mAdapter.setSelecting(false);
			}
		});
		// Called last, after the adapter is attached to the list and the buttons are set up.
		mAdapter.start();
	}

	@Override
	public void onSelectionModeChanged(boolean selecting)
	{
		mBinding.bottomBar.setVisibility(selecting ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onBackPressed()
	{
		// A visible bottom bar means selection mode is on, so the first back press only leaves
		// that mode.
		if (mBinding.bottomBar.getVisibility() == View.VISIBLE)
		{
			mAdapter.setSelecting(false);
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The reload happens whatever the result code is.
		if (requestCode == ActivityUtil.DordalinActivityRequestCode.eMessage.ordinal())
		{
			// The message may have been read or deleted.
			mAdapter.refreshData();
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected ServiceHandlerResult handleServiceCallback(ServiceResponse response, boolean hasContext, final Object context)
	{
		if (!hasContext || !response.isSuccess())
		{
			return new ServiceHandlerResult(false);
		}
		if (response.getRequestType() == RequestType.eGetMessages)
		{
			// Whether the page counts as handled is decided by the adapter.
			return new ServiceHandlerResult(mAdapter.itemsArrived(response));
		}
		if (response.getRequestType() == RequestType.eDeleteMessage)
		{
			// The removal runs on the UI thread because it changes the adapter's list; context is
			// the Message given with the delete request.
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					mAdapter.removeMessage((Message)context);
				}
			});
			return new ServiceHandlerResult(true);
		}
		return new ServiceHandlerResult(false);
	}

	@Override
	protected MainSideMenu.MenuAction getActivityMenuAction()
	{
		return MainSideMenu.MenuAction.eMessages;
	}
}
