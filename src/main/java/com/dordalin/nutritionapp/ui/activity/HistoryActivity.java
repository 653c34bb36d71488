/*
 * Shows the user's history as a list backed by HistoryListAdapter, with menu and scan buttons.
 * onCreate wires up the views, creates the adapter and subscribes it to the service helper's
 * publisher. onDestroy unsubscribes it, so the subscription lasts as long as the activity does.
 * Each time the screen is brought to the front, the adapter refreshes its data. Service responses
 * for history are only acknowledged here.
 */
package com.dordalin.nutritionapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dordalin.nutritionapp.DordalinApp;
import com.dordalin.nutritionapp.R;
import com.dordalin.nutritionapp.analytics.AnalyticsHelper;
import com.dordalin.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.nutritionapp.service.RequestType;
import com.dordalin.nutritionapp.service.ServiceResponse;
import com.dordalin.nutritionapp.ui.activity.util.ActivityUtil;
import com.dordalin.nutritionapp.ui.activity.util.HistoryListAdapter;

public class HistoryActivity extends DordalinSubscriberActivity implements View.OnClickListener {

	private static String TAG = "HistoryActivity";
	
	/** The list adapter which will supply data to the list view. */
	private HistoryListAdapter mHistoryListAdapter = null;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history);

        // Creates and subscribes the adapter, so mHistoryListAdapter is non-null for
        // onActivityBroughtToFront and onDestroy.
        setupUIListeners();
    }
	

   @Override
   protected void onPostCreate(Bundle savedInstanceState) {
       super.onPostCreate(savedInstanceState);
   }

   
	@Override
	public void onStart() {
		super.onStart();

		// Runs on every start, so coming back to this screen logs another history view, not only
		// the first creation.
		AnalyticsHelper.logHistoryView();
	}


@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

    @Override
    /**
     * Default handling is skipped when the menu reports this same screen as its result.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is used as an index into MenuActivityResultCode, so the menu must return that
        // enum's ordinal.
        if (requestCode != ActivityUtil.DordalinActivityRequestCode.eRequestCodeMenu.ordinal() || ActivityUtil.MenuActivityResultCode.values()[resultCode]!=ActivityUtil.MenuActivityResultCode.eMenuResultCodeHistory) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

	private void setupUIListeners() {
		findViewById(R.id.menubutt).setOnClickListener(this);
		findViewById(R.id.scanbutt).setOnClickListener(this);
		
        // get view
        ListView mListView = (ListView) findViewById(R.id.endless_list);
        
        // create adapter
        mHistoryListAdapter = new HistoryListAdapter(this);
        mListView.setAdapter(mHistoryListAdapter);
        
        // Subscribe to list adapter for new data event
        DordalinServiceHelper.getInstance().publisher().subscribe(mHistoryListAdapter);
	}

	@Override
	public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menubutt:
                AnalyticsHelper.logMenuButton();
                ActivityUtil.startMenuActivity(this);
                break;

            case R.id.scanbutt:
                AnalyticsHelper.logScanButton();
                ActivityUtil.startScanProductActivity(this);
                break;
        }
	}
	
	
	@Override
	protected boolean handleServiceCallback(ServiceResponse response) {
		
		DordalinApp.verboseLog(TAG, String.format("service response: %s %d %d", response.getRequestType().getText(), response.getHttpCode(), response.getResultCode()));
		
		// A successful eGetHistory reply is reported as handled without any view work here; the
		// list contents are left to the adapter. Every other response returns false.
		if (response.getRequestType() == RequestType.eGetHistory) {
			if (response.isSuccess()) {
				return true;
			}
		} 
		return false;
	}
	
	@Override
	protected void onActivityBroughtToFront() {
		// Asks the adapter to reload whenever the screen is brought back to the front.
		mHistoryListAdapter.refreshData();
	}


	@Override
	protected void onDestroy() {
		// making sure the history list adapter is unsubsribed 
		DordalinServiceHelper.getInstance().publisher().unsubscribe(mHistoryListAdapter);
		
		// Unsubscribing before the base teardown stops the publisher from notifying this adapter
		// after the activity is gone.
		super.onDestroy();
	}
}
