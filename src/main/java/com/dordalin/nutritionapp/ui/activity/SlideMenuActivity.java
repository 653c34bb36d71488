/*
 * Shows a full-screen menu and returns the user's choice to whichever activity started it. Each of
 * the eight clickable views in the menu layout is wired to this activity. A click maps the view to
 * a MenuActivityResultCode, logs it, and returns that constant's ordinal as the result code. The
 * activity then finishes with a slide-down animation. The back key returns the same code as the
 * close button but skips the analytics call.
 */
package com.dordalin.nutritionapp.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.dordalin.nutritionapp.R;
import com.dordalin.nutritionapp.analytics.AnalyticsHelper;
import com.dordalin.nutritionapp.ui.activity.util.ActivityUtil;

public class SlideMenuActivity extends DordalinActivity implements View.OnClickListener {
	static public final String TAG = "MenuActivity";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		// The listeners can only be attached after setContentView, because findViewById looks up
		// views in the layout that has just been inflated.
		setupUIListeners();
	}

	@Override
	public void onPause() {		
		super.onPause();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false stops the options menu from showing on this screen.
		return false;
	}
	
	@Override
	public void onClick(View v) {
		// Only the view ids registered in setupUIListeners reach this switch, so each click
		// resolves to one of the eight result codes.
		ActivityUtil.MenuActivityResultCode menuResult = null;					
		
		switch (v.getId())
		{
		case R.id.menu_product:
			menuResult = ActivityUtil.MenuActivityResultCode.eMenuResultCodeProduct;
			break;
		case R.id.menu_daily:
			menuResult = ActivityUtil.MenuActivityResultCode.eMenuResultCodeDailyTip;
			break;
		case R.id.menu_scan:
			menuResult = ActivityUtil.MenuActivityResultCode.eMenuResultCodeScan;
			break;
		case R.id.menu_history:
			menuResult = ActivityUtil.MenuActivityResultCode.eMenuResultCodeHistory;
			break;
		case R.id.menu_healthy:
			menuResult = ActivityUtil.MenuActivityResultCode.eMenuResultCodeHealthyMe;
			break;
		case R.id.menu_about:
			menuResult = ActivityUtil.MenuActivityResultCode.eMenuResultCodeAbout;
			break;
		case R.id.menu_help:
			menuResult = ActivityUtil.MenuActivityResultCode.eMenuResultCodeHelp;
			break;				
		case R.id.closebutt:
			menuResult = ActivityUtil.MenuActivityResultCode.eMunuResultCodeClose;
			break;				
		}
		
		// The choice is logged before the activity finishes, while the result code is still in
		// hand.
		AnalyticsHelper.logButtonPressInMenu(menuResult); 
		
		// The enum's ordinal is what the caller receives, so reordering the MenuActivityResultCode
		// constants changes the number returned for every menu entry.
		setResult(menuResult.ordinal());		
		finish();
		// This call comes after finish so that it sets the closing transition: the screen
		// underneath stays still while the menu slides out downward.
		overridePendingTransition(R.anim.stay, R.anim.slide_bottom_out);				
	}

	private void setupUIListeners()
	{
		findViewById(R.id.menu_scan).setOnClickListener(this);
		findViewById(R.id.menu_about).setOnClickListener(this);
		findViewById(R.id.menu_daily).setOnClickListener(this);
		findViewById(R.id.menu_help).setOnClickListener(this);
		findViewById(R.id.menu_product).setOnClickListener(this);
		findViewById(R.id.menu_history).setOnClickListener(this);
		findViewById(R.id.menu_healthy).setOnClickListener(this);
		findViewById(R.id.closebutt).setOnClickListener(this);		
	}	

	@Override
	public void onBackPressed() {		
		// Back behaves like the close button so the caller always gets a result code, but no
		// analytics event is logged.
		setResult(ActivityUtil.MenuActivityResultCode.eMunuResultCodeClose.ordinal());
		finish();
		overridePendingTransition(R.anim.stay, R.anim.slide_bottom_out);
	}	
}
