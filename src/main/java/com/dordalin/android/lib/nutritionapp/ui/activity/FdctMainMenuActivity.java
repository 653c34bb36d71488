/*
 * Intercepts setContentView so every subclass layout is placed inside the drawer's full-screen
 * content and the side menu is added next to it, with this screen as its listener. The menu hears
 * when the drawer opens or closes, is told of user-detail changes, and highlights the item the
 * subclass names once onCreate is done. Back first closes an open drawer, and onSideMenuAction
 * maps each menu choice to a screen start or helper call.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.util.SupportHelper;
import com.dordalin.android.lib.databinding.MainActivityLayoutBinding;
import com.dordalin.android.lib.databinding.SideMenuLayoutBinding;
import com.dordalin.android.lib.nutritionapp.appbundles.AppBundlesHelper;
import com.dordalin.android.lib.nutritionapp.ui.activity.productlist.ProductListAdapter;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;
import com.dordalin.android.lib.nutritionapp.ui.view.MainSideMenu;
import com.torverel.trumpet.MM_Trumpet;

/**
 * A top-level screen with the main side menu: its layout is placed in main_activity_layout's
 * drawer, beside side_menu_layout, and the menu's choices start the matching screens.
 */
public abstract class FdctMainMenuActivity extends FdctActionBarActivity implements MainSideMenu.SideMenuListener
{
	/**
	 * Placement name passed with the news feed request made from the menu.
	 */
	private static final String TRUMPET_PLACEMENT = "side-menu";
	
	private DrawerLayout mDrawerLayout = null;
	private MainSideMenu mSideMenu = null;
	
	@Override
	public void setContentView(int layoutResID)
	{
		MainActivityLayoutBinding mainBinding = MainActivityLayoutBinding.inflate(getLayoutInflater());
		// The subclass's layout id is inflated, attached, into the main layout's full-screen
		// content; the whole main layout then becomes the content view.
		getLayoutInflater().inflate(layoutResID, mainBinding.fullScreenContent, true);
		// The View overload is called, not the int one, so this override does not run again.
		super.setContentView(mainBinding.getRoot());
		
		mDrawerLayout = mainBinding.drawerLayout;
		// Inflated straight into the drawer layout after the content, so the drawer layout holds
		// both the content and the menu.
		mSideMenu = SideMenuLayoutBinding.inflate(getLayoutInflater(), mDrawerLayout, true).sideNavigationView;
		// The menu slides in from the start edge, whatever the layout file says.
		((DrawerLayout.LayoutParams)mSideMenu.getLayoutParams()).gravity = GravityCompat.START;
		
		mSideMenu.init(mDrawerLayout, false);
		mSideMenu.setListener(this);
		
		mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener()
		{
			@Override
			public void onDrawerOpened(View drawerView)
			{
				mSideMenu.onOpen();
			}
			
			@Override
			public void onDrawerClosed(View drawerView)
			{
				mSideMenu.onClose();
			}
		});
	}
	
	/**
	 * The current screen's item is highlighted once onCreate is done, as screens may need their
	 * own setup to tell which it is.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		
		// Null only when setContentView(int) was never called, as for a screen that set its view
		// another way.
		if (mSideMenu != null)
		{
			mSideMenu.setHighlightedAction(getActivityMenuAction());
		}
	}
	
	/**
	 * The menu item shown as the current screen; null highlights none.
	 */
	protected MainSideMenu.MenuAction getActivityMenuAction()
	{
		return null;
	}
	
	public void toggleSideMenu()
	{
		if (mDrawerLayout == null)
		{
			// Without the drawer, this and openSideMenu do nothing.
			return;
		}
		
		if (mDrawerLayout.isDrawerOpen(GravityCompat.START))
		{
			mDrawerLayout.closeDrawer(GravityCompat.START);
		}
		else
		{
			openSideMenu();
		}
	}
	
	public void openSideMenu()
	{
		if (mDrawerLayout != null)
		{
			mDrawerLayout.openDrawer(GravityCompat.START);
		}
	}
	
	public void invalidateAppBundlesMenuButton()
	{
		if (mSideMenu != null)
		{
			mSideMenu.invalidateAppBundlesBtnTitle();
		}
	}
	
	@Override
	public void onBackPressed()
	{
		if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START))
		{
			mDrawerLayout.closeDrawer(GravityCompat.START);
			// Returning here keeps the screen open: the first back closes the drawer, the second
			// goes through the base back handling.
			return;
		}
		
		super.onBackPressed();
	}
	
	@Override
	protected void onUserInformationChanged()
	{
		super.onUserInformationChanged();
		
		// The menu refreshes its user part after the base hook runs.
		if (mSideMenu != null)
		{
			mSideMenu.onUserInformationChanged();
		}
	}
	
	@Override
	public void onSideMenuAction(MainSideMenu.MenuAction actionType, Bundle bundle)
	{
		switch (actionType)
		{
			case eHome:
				ActivityUtil.startHomeActivity(this);
				break;
			case eMessages:
				ActivityUtil.startMessagesActivity(this);
				break;
			case ePeople:
				ActivityUtil.startPeopleActivity(this);
				break;
			case ePremium:
				ActivityUtil.startStoreActivity(this, "app", "side-menu", null, "", "", null, null);
				break;
			case eSettings:
				ActivityUtil.startSettingsActivity(this, null);
				break;
			case eHistory:
				ActivityUtil.startProductListActivity(this, ProductListAdapter.ListType.eHistory);
				break;
			case eLikes:
				ActivityUtil.startProductListActivity(this, ProductListAdapter.ListType.eVotesPositive);
				break;
			case eHelp:
				ActivityUtil.startBrowserActivity(this, ActivityUtil.buildChefUrl(R.string.chef_help, true, true));
				break;
			case eFeedback:
				SupportHelper.contactSupport(this);
				break;
			case eAbout:
				ActivityUtil.startAboutActivity(this);
				break;
			case eCustomUrl:
				// A custom item without a URL in its bundle does nothing.
				if (bundle != null && bundle.getString(MainSideMenu.PARAM_URL) != null)
				{
					handleUrl(bundle.getString(MainSideMenu.PARAM_URL));
				}
				break;
			case eAppBundles:
				// The menu button's title is refreshed in the callback, once the subscription
				// check has answered.
				AppBundlesHelper.checkAppBundlesSubscriptions(this, () -> {
					invalidateAppBundlesMenuButton();
					return null;
				});
				break;
			case eTrumpet:
				MM_Trumpet.getInstance().showNewsFeed(this, TRUMPET_PLACEMENT);
				break;
		}
	}
}
