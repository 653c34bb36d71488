/*
 * Shows the user's product history as an endless list fed by HistoryListAdapter, which onCreate
 * builds, starts and attaches to the list view. onPostCreate adds a clear action; when the list
 * has items it asks for confirmation, and a confirmed dialog shows an updating dialog and asks the
 * service helper to truncate the list named history. handleServiceCallback hands history pages to
 * the adapter and, after a successful truncate, closes dialogs and reloads the list. Tapping a
 * product opens its product screen, and long clicks are turned off.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.history;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.Product;
import com.dordalin.android.lib.common.util.Util;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.RequestType;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.FdctMainMenuActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinSubscriberActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.IProductListAdapter;
import com.dordalin.android.lib.nutritionapp.ui.dialog.DialogFactory;
import com.dordalin.android.lib.nutritionapp.ui.view.AppTop;
import com.dordalin.android.lib.nutritionapp.ui.view.MainSideMenu;

public class HistoryActivity extends FdctMainMenuActivity implements IProductListAdapter
{
	private static String TAG = "HistoryActivity";
	/**
	 * Created in setupUIListeners during onCreate; the clear action, the service callbacks and
	 * onActivityBroughtToFront all use it afterwards.
	 */
	private HistoryListAdapter mHistoryListAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.history);
		setupUIListeners();
		setMenuType(AppTop.MenuType.eMenu);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) 
	{
		super.onPostCreate(savedInstanceState);

		// One less than the scan item's order places the clear action right before the scan item.
		getAppTop().addActionItem(getAppTop().getOrderInCategory(AppTop.ActionItems.eScan)-1, 
				getString(R.string.history_button_clear), R.drawable.ic_delete_forever_white_24dp, 
				new Runnable() {
					@Override
					public void run() {
						
						// With an empty list the action does nothing, so no confirmation is shown.
						if (mHistoryListAdapter.getItemCount()>0)
						{
							Bundle params = new Bundle();
							params.putString("body", getString(R.string.popup_history_delete_body));
							params.putString("ok-label", getString(R.string.popup_default_button_delete));
							params.putBoolean("show-cancel", true);
							// The user's answer comes back through onDialogResult as
							// eDeleteHistory.
							showDordalinDialog(DialogFactory.DialogType.eDeleteHistory, params, null);
						}
					}
				});
	}

	private void setupUIListeners()
	{
		ListView list = (ListView) findViewById(R.id.endless_list);
		mHistoryListAdapter = new HistoryListAdapter((IProductListAdapter) this);		
		mHistoryListAdapter.start();
		list.setAdapter(mHistoryListAdapter);
	}
	
	@Override
	protected DordalinSubscriberActivity.ServiceHandlerResult handleServiceCallback(ServiceResponse response, boolean requestFromThisActivity, Object requestContext) 
	{
	  	DordalinSubscriberActivity.ServiceHandlerResult result;
	  	// Replies to requests made by other activities are reported as not handled.
	  	if (!requestFromThisActivity)
	  	{
	  		result = new DordalinSubscriberActivity.ServiceHandlerResult(false);
	  	}
	  	else
	  	{
	  		DordalinApp.verboseLog(TAG, String.format("service response: %s %d %d", response.getRequestType().getText(), response.getHttpCode(), response.getResultCode()));
	  		
			if (response.getRequestType() == RequestType.eGetHistory)
			{
				if (response.isSuccess())
				{
					mHistoryListAdapter.itemsArrived(response);
					result = new DordalinSubscriberActivity.ServiceHandlerResult(true);
				}
				else
				{
					// On failure the adapter decides whether the reply counts as handled;
					// HistoryListAdapter always answers false.
					result = new DordalinSubscriberActivity.ServiceHandlerResult(mHistoryListAdapter.errorResponse(response));
				}
			}
			else if (response.getRequestType() == RequestType.eTruncateList)
			{
				if (response.isSuccess())
				{
					// Dialog removal and the list reload are posted to the UI thread, whichever
					// thread delivers this callback.
					runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							// Closes the updating dialog opened in onDialogResult before the list
							// is refreshed.
							HistoryActivity.this.removeAllDialogs();
							mHistoryListAdapter.refreshData();
						}
					});
					
					result = new DordalinSubscriberActivity.ServiceHandlerResult(true);
				}
				else
				{
					// A failed truncate is left unhandled here, so this class does not remove the
					// updating dialog.
					result = new DordalinSubscriberActivity.ServiceHandlerResult(false);
				}
			}			
			else
			{
				result = new DordalinSubscriberActivity.ServiceHandlerResult(false);
			}
	  	}
		
        return result;
	}

	@Override
	protected void onActivityBroughtToFront(Intent newIntent)
	{
		// Reloads the history each time the activity comes back to the front.
		mHistoryListAdapter.refreshData();
	}
	
	@Override
	protected MainSideMenu.MenuAction getActivityMenuAction()
	{
		return MainSideMenu.MenuAction.eHistory;
	}

	@Override
	public boolean supportLongClick()
	{
		return false;
	}

	@Override
	public void onProductSelected(Product product, Integer elementIndex)
	{
		// A null product is ignored.
		if (product != null)
		{			
			ActivityUtil.startProductActivity(HistoryActivity.this, product, "history", ActivityUtil.TransitionAnimation.eSlideLeft, true);
		}
	}
	
	@Override
	public void onProductLongClick(Product product, Integer elementIndex)
	{
    }
	
	@Override
	public void onDialogResult(DialogFactory.DialogType dialogType, boolean isOk, Bundle parameters) 
	{
		if (dialogType == DialogFactory.DialogType.eDeleteHistory)
		{
			if (isOk)
			{
				Util.showUpdatingDialog(this);
				// The outcome arrives in handleServiceCallback as an eTruncateList response.
				DordalinServiceHelper.getInstance().truncateList(HistoryActivity.this, "history", null);	
			}
		}
		else
		{
			super.onDialogResult(dialogType, isOk, parameters);
		}
	}
}
