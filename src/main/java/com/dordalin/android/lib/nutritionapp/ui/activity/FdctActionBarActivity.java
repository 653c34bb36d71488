/*
 * Holds the menu type chosen for the top bar and applies it to the AppTop found by id whenever
 * setMenuType or updateAppTop runs; layouts without that view are skipped. Top-bar actions and
 * searches arrive through onAppTopAction and onAppTopSearch, which start the scan and search
 * screens.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.activity.search.SearchActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;
import com.dordalin.android.lib.nutritionapp.ui.view.AppTop;

/**
 * A screen with the app's top bar (the AppTop view with id app_top in its layout). The bar's
 * navigation button follows the menu type; its actions and searches come back here.
 */
public abstract class FdctActionBarActivity extends DordalinSubscriberActivity
{
	/**
	 * Back is the default until setMenuType is called; a subclass calls updateAppTop once its
	 * layout is set, as AboutActivity does, so the bar shows it.
	 */
	private AppTop.MenuType mMenuType = AppTop.MenuType.eBack;
	
	/**
	 * Null when the layout has no top bar (home keeps its bars in its fragments).
	 */
	public AppTop getAppTop()
	{
		return findViewById(R.id.app_top);
	}
	
	public void setMenuType(AppTop.MenuType menuType)
	{
		mMenuType = menuType;
		updateAppTop();
	}
	
	public void updateAppTop()
	{
		// The view is looked up on every call, so a bar from a later setContentView is picked up
		// too.
		AppTop appTop = getAppTop();
		if (appTop != null)
		{
			appTop.setMenuType(mMenuType);
		}
	}
	
	public void onAppTopAction(AppTop.ActionItems actionItem)
	{
		switch (actionItem)
		{
			case eScan:
				ActivityUtil.startScanProductActivity(this);
				break;
				
			default:
				break;
		}
	}
	
	public void onAppTopSearch(SearchActivity.SearchLocation searchLocation, String searchTerm)
	{
		ActivityUtil.startSearchActivity(this, searchLocation, searchTerm);
	}
}
