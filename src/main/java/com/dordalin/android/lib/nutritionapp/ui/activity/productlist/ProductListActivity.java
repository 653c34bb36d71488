/*
 * Shows one of two kinds of product list, history or positive votes, chosen by an intent extra,
 * backed by a ProductListAdapter that pages items in through DordalinServiceHelper. Service
 * replies come back through handleServiceCallback: list pages are handed to the adapter, and a
 * successful truncation closes dialogs and reloads the list. In history mode onPostCreate adds a
 * clear action; it opens a confirm dialog, and a positive answer in onDialogResult sends the
 * truncate request whose reply finishes the flow. Selecting a row opens that product with a reason
 * taken from the list type.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.productlist;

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

public class ProductListActivity extends FdctMainMenuActivity implements IProductListAdapter {
	public static String PARAM_LIST_TYPE = "list-type";
	
	private static String TAG = "ProductListActivity";
	
	private ProductListAdapter mProductListAdapter = null;
	
	public ProductListAdapter.ListType getListType() {return mProductListAdapter.getListType();}

	@Override
	protected String getLaunchContentId() {return mProductListAdapter.getListType().getText();}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra is matched case-insensitively against "history" or "votes-positive"; a missing
		// or unknown value ends the activity before any layout is set.
		ProductListAdapter.ListType listType = ProductListAdapter.ListType.fromString(getIntent().getStringExtra(PARAM_LIST_TYPE));
		if (listType == null) {
			finish();
			return;
		}
		
		setContentView(R.layout.product_list_activity);
		ListView listView = (ListView)findViewById(R.id.endless_list);

        mProductListAdapter = new ProductListAdapter(listType, this);
        // start is called before the adapter is attached to the list view.
        mProductListAdapter.start();
        listView.setAdapter(mProductListAdapter);
        
        setMenuType(AppTop.MenuType.eMenu);
    }
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (mProductListAdapter.getListType() == ProductListAdapter.ListType.eHistory) {
			// The clear action gets an order value one below the scan action's, so it sits just
			// before scan.
			getAppTop().addActionItem(getAppTop().getOrderInCategory(AppTop.ActionItems.eScan) - 1, getString(R.string.history_button_clear), R.drawable.ic_delete_forever_white_24dp, true, new Runnable() {
				@Override
				public void run() {
					// An empty history does nothing; the confirm dialog appears only when rows are
					// loaded.
					if (mProductListAdapter.getItemCount() > 0) {
						Bundle params = new Bundle();
						params.putString("body", getString(R.string.popup_history_delete_body));
						params.putString("ok-label", getString(R.string.popup_default_button_delete));
						params.putBoolean("show-cancel", true);
						showDordalinDialog(DialogFactory.DialogType.eDeleteHistory, params, null);
					}
				}
			});
		}
	}
	
	@Override
	protected DordalinSubscriberActivity.ServiceHandlerResult handleServiceCallback(final ServiceResponse response, boolean hasContext, Object waitingObject) {
		// Replies without a tracked context are reported as unhandled.
		if (!hasContext) {
			return new DordalinSubscriberActivity.ServiceHandlerResult(false);
		}
		
		// Logs request type text, HTTP code and result code for every reply that has a context.
		DordalinApp.verboseLog(TAG, String.format("service response: %s %d %d", 
				response.getRequestType().getText(), response.getHttpCode(), response.getResultCode()));
		
		if (response.getRequestType() == RequestType.eGetList) {
			if (response.isSuccess()) {
	        	mProductListAdapter.itemsArrived(response);
	        	return new DordalinSubscriberActivity.ServiceHandlerResult(true);
			} else {
				// A failed page is reported as handled only if the adapter says so; its
				// errorResponse always returns false.
				return new DordalinSubscriberActivity.ServiceHandlerResult(mProductListAdapter.errorResponse(response));
			}
		} else if ((response.getRequestType() == RequestType.eTruncateList) && response.isSuccess()) {
			// Posted with runOnUiThread so that dialog removal and the list reload run on the UI
			// thread; this also closes the updating dialog shown before the truncate request.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					removeAllDialogs();
					mProductListAdapter.refreshData();
				}
			});
			return new DordalinSubscriberActivity.ServiceHandlerResult(true);
		}
		
		// Other request types, and failed truncations, are left unhandled.
		return new DordalinSubscriberActivity.ServiceHandlerResult(false);
	}
	
	@Override
	protected void onActivityBroughtToFront(Intent intent) {mProductListAdapter.refreshData();}

	@Override
	public void onProductSelected(Product product, Integer index) {
		// A null selection is ignored; the index is not used.
		if (product == null) return;
		// The reason passed is "history" or "likes", depending on the list type.
		ActivityUtil.startProductActivity(this, product, mProductListAdapter.getListType().getProductViewReason(), ActivityUtil.TransitionAnimation.eSlideLeft, true);
	}

	/**
	 * Long clicks are turned off, so onProductLongClick has no work to do.
	 */
	@Override
	public boolean supportLongClick() {return false;}
	@Override
	public void onProductLongClick(Product product, Integer index) {}
	
	@Override
	public void onDialogResult(DialogFactory.DialogType dialogType, boolean isPositive, Bundle dataBundle) {
		if (dialogType == DialogFactory.DialogType.eDeleteHistory) {
			if (isPositive) {
				// The updating dialog stays up until the eTruncateList success reply runs
				// removeAllDialogs.
				Util.showUpdatingDialog(this);
				// Uses the service name "history", not the list's intent text.
				DordalinServiceHelper.getInstance().truncateList(this, ProductListAdapter.ListType.eHistory.getChefName(), null);
			}
		} else {
			// Every other dialog result goes to the base activity.
			super.onDialogResult(dialogType, isPositive, dataBundle);
		}
	}
	
	@Override
	protected MainSideMenu.MenuAction getActivityMenuAction() {return mProductListAdapter.getListType().getMenuAction();}
	
}
