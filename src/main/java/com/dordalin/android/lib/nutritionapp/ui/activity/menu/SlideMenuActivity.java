/*
 * Hosts the side menu in a slide-out panel. onCreate builds a SlideoutHandler with the width from
 * slide_menu_width, activates it and adds MenuFragment to the slideout placeholder. onStart logs
 * the sub-view and opens the panel. Back sets the close result and closes the panel through the
 * handler. The static prepare call forwards an activity and a content layout to
 * SlideoutHandler.prepare.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.menu;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsHelper;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinSubscriberActivity;

public class SlideMenuActivity extends DordalinSubscriberActivity
{
	public static final String TAG = "MenuActivity";
	public static final String PARAM_URL = "url";
	private SlideoutHandler mSlideoutHelper = null;
	
	@Override
	public boolean shouldTrackPageView()
	{
		// Normal page-view tracking is turned off; onStart logs a "slide-menu" sub-view instead.
		return false;
	}
	
	public static void prepare(Activity activity, int contentLayout)
	{
		SlideoutHandler.prepare(activity, contentLayout);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mSlideoutHelper = new SlideoutHandler(this, getResources().getDimensionPixelSize(R.dimen.slide_menu_width));
		mSlideoutHelper.activate();
		getSupportFragmentManager().beginTransaction().add(R.id.slideout_placeholder, MenuFragment.createInstance(), "menu").commit();
	}
	
    @Override
    protected void onStart() 
    {
        super.onStart();
        AnalyticsHelper.logSubView("slide-menu", null);
        
        // Opening in onStart rather than onCreate runs the open again each time the activity
        // becomes visible.
        mSlideoutHelper.open();
    }
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.sliding_menu_options_menu, menu);
        return true;
    }
	
	@Override
	public void onBackPressed()
	{
		// super.onBackPressed is not called, so back does not finish the activity here. The result
		// is set to the eClose ordinal, 0, before the handler closes the panel.
		setResult(MenuActivityResultCode.eClose.ordinal());
		mSlideoutHelper.close();
	}
	
	public SlideoutHandler getSlideoutHelper()
	{
		return mSlideoutHelper;
	}

	@Override
	protected ServiceHandlerResult handleServiceCallback(ServiceResponse serviceResult, boolean bIsExplicitRequester, Object context) 
	{
		// This activity handles no service callbacks and returns a result built with false for
		// every response.
		return new ServiceHandlerResult(false);
	}
}
