/*
 * Builds the side menu's rows and turns a tap into the hosting activity's result. onCreateView
 * inflates the layout and calls generateMenu. generateMenu builds the fixed built-in rows, with
 * badges for unread counts, the premium label and the version label, then splices in
 * config-supplied custom rows. The resulting group list feeds a MenuListAdapter, and every group
 * is shown expanded. A tap comes back through onItemClicked. It logs the action, sets the action's
 * ordinal as the result code, passes any extras under "params", and finishes the hosting activity.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.menu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.KeyValuePair;
import com.dordalin.android.lib.common.data.UserData;
import com.dordalin.android.lib.common.util.PackageInfoUtil;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsHelper;
import com.dordalin.android.lib.nutritionapp.analytics.UiInteraction;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinFragment;
import com.dordalin.android.lib.nutritionapp.ui.activity.menu.MenuListAdapter.MenuGroupData;
import com.dordalin.android.lib.nutritionapp.ui.view.MainSideMenu;

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends DordalinFragment implements MenuListAdapter.IMenuListAdapter
{
    private ExpandableListView mList = null;
    private MenuListAdapter mListAdapter = null;
    
    public static MenuFragment createInstance()
    {
    	return new MenuFragment();
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
		View root = inflateLayout(inflater, container, R.layout.menu);
		
		mList = (ExpandableListView) root.findViewById(R.id.list);

		// The same list instance is handed to the adapter and then walked for expansion, so its
		// size is the adapter's group count.
		List<MenuGroupData> groupList = generateMenu();
		mListAdapter = new MenuListAdapter(this, groupList);
        mList.setAdapter(mListAdapter);
    	
        // Expands each group once at creation so the list opens fully expanded, without the user
        // tapping group rows.
        for (int i = 0; i < groupList.size(); i++) 
        {
        	mList.expandGroup(i);
        }
        
		return root;
    }
	
	/**
	 * Adds one row per compound value of the app config's custom menu; nothing is added when that
	 * config is null. Each row gets the eCustomUrl action and its url in the extras. Entries are
	 * inserted in config order, so a later entry's position counts any custom rows already
	 * inserted.
	 */
	private void insertCustomMenu(List<MenuGroupData> groupList)
	{
		KeyValuePair customMenus = DordalinApp.getApp().getAppConfig().getCustomMenu();
		
		if (customMenus != null)
		{
			for (KeyValuePair menu :  customMenus.getCompoundValues())
			{
				Integer pos = null;
				Integer color = null;
				String image;
				String title;
				String url;
				
				// "position", "image" and "title-color" are optional. A missing "title" or "url",
				// or any exception such as a non-numeric position or a colour string
				// Color.parseColor rejects, skips only this entry.
				try
				{
					String temp = menu.getValue("position");
					
					if(temp != null)
					{
						pos = Integer.parseInt(temp);
					}
					
					image = menu.getValue("image");
					title = menu.getValue("title");
					temp = menu.getValue("title-color");
					
					if (temp != null)
					{
						color = Color.parseColor(temp);
					}
					url = menu.getValue("url");
					
					if (title == null || url == null)
					{
						continue;
					}
				}
				catch (Exception e)
				{
					continue;
				}
					
				// The url travels in the row's extras, and onItemClicked returns it to the caller
				// inside the "params" bundle.
				Bundle actionData = new Bundle();
				actionData.putString(MainSideMenu.PARAM_URL, url);
				MenuGroupData mgd = new MenuGroupData(title, null, MenuActivityResultCode.eCustomUrl, actionData);
				
				if (color != null)
				{
					mgd.setTitleColor(color);
				}
				
				if (image != null)
				{
					mgd.setImageUrl(image);
				}
				
				// items without a position go to the end
				if (pos == null || pos >= groupList.size())
				{
					groupList.add(mgd);
				}
				else
				{
					groupList.add(pos, mgd);
				}
			}
		}
	}
	
    /**
     * Row order here is the displayed order and the base that custom positions index into.
     * User-dependent badges are skipped when no user is logged in.
     */
    private List<MenuGroupData> generateMenu()
    {
		UserData ud = DordalinApp.getApp().getLoggedUser();
		List<MenuGroupData> groupList = new ArrayList<MenuGroupData>();
			
		MenuGroupData mgd = new MenuGroupData(getString(R.string.menu_item_home), R.drawable.menu_home, MenuActivityResultCode.eHome, null);
		groupList.add(mgd);
		
		mgd = new MenuGroupData(getString(R.string.menu_item_messages), R.drawable.menu_messages, MenuActivityResultCode.eMessages, null);
		
		if (ud != null)
		{
			// The badge is shown only for a non-null count above zero; for example, 3 unread
			// messages gives the label "3".
			if ((ud.getUnreadMessagesCount() != null) && (ud.getUnreadMessagesCount() > 0))
			{
				mgd.setRightLabel(String.format("%d", ud.getUnreadMessagesCount()));
			}
		}

		groupList.add(mgd);
		mgd = new MenuGroupData(getString(R.string.menu_item_journal), R.drawable.menu_tracker, MenuActivityResultCode.eJournal, null);
		groupList.add(mgd);
		
		mgd = new MenuGroupData(getString(R.string.menu_item_food_finder), R.drawable.menu_browse, MenuActivityResultCode.eFoodFinder, null);
		groupList.add(mgd);
		
		mgd = new MenuGroupData(getString(R.string.menu_item_discussions), R.drawable.menu_discussions, MenuActivityResultCode.eDiscussions, null);
		
		if (ud != null)
		{
			if ((ud.getUnreadChatCount() != null) && (ud.getUnreadChatCount() > 0))
			{
				mgd.setRightLabel(String.format("%d", ud.getUnreadChatCount()));
			}
		}

		groupList.add(mgd);
		
		mgd = new MenuGroupData(getString(R.string.menu_item_dailytip), R.drawable.menu_tip, MenuActivityResultCode.eDailyTip, null);
		groupList.add(mgd);
		
		mgd = new MenuGroupData(getString(R.string.menu_item_people), R.drawable.menu_community, MenuActivityResultCode.ePeople, null);
		groupList.add(mgd);
		
		// The premium row gets an empty, non-null bundle, so tapping it still returns an Intent
		// carrying an empty "params" bundle.
		Bundle actionData = new Bundle();
		mgd = new MenuGroupData(getString(R.string.menu_item_premium), DordalinApp.getApp().getActualApp().getAppSepcificResources().getPremiumLogoDrawable(), MenuActivityResultCode.ePremium, actionData);
		mgd.setTitleColor(getResources().getColor(R.color.TextColorPremium));
		
		if (DordalinApp.getApp().getAppConfig().getShowStorePrompts())
		{
			mgd.setRightLabel(getString(R.string.menu_item_premium_right_label));
		}
		
		groupList.add(mgd);
        
        actionData = new Bundle();
        // The "target-tab" extra reaches the receiver of the eSettings result inside "params".
        actionData.putString("target-tab", "account");
		mgd = new MenuGroupData(getString(R.string.menu_item_account), R.drawable.menu_settings, MenuActivityResultCode.eSettings, actionData);
        groupList.add(mgd);
        
        mgd = new MenuGroupData(getString(R.string.menu_item_history), R.drawable.menu_lists, MenuActivityResultCode.eHistory, null);
		groupList.add(mgd);
		
		mgd = new MenuGroupData(getString(R.string.menu_item_faq), R.drawable.menu_help, MenuActivityResultCode.eHelp, null);
		groupList.add(mgd);
		
		mgd = new MenuGroupData(getString(R.string.menu_item_feedback), R.drawable.menu_support, MenuActivityResultCode.eFeedback, null);
		groupList.add(mgd);
		
		mgd = new MenuGroupData(getString(R.string.menu_item_about), DordalinApp.getApp().getActualApp().getAppSepcificResources().getMenuAbourDrawable(), MenuActivityResultCode.eAbout, null);
		// Fills the about label's format string with the package version name and the build
		// number, in that order.
		mgd.setRightLabel(String.format(getString(R.string.menu_item_about_right_label), PackageInfoUtil.getPackageVersionName(), PackageInfoUtil.getBuildNumber()));
		groupList.add(mgd);
		
		// Custom rows go in last so their configured positions index into the complete built-in
		// list.
		insertCustomMenu(groupList);
        
        return groupList;
    }

	@Override
    public void onItemClicked(MenuActivityResultCode menuAction, Bundle actionExtraData) 
    {
    	// A row with no action does nothing: nothing is logged and the activity stays open.
    	if (menuAction != null)
    	{
    		AnalyticsHelper.logUiEvent("slide-menu", "item", menuAction.getAnalyticsName(), UiInteraction.eTap);
    		Intent data = null;
    		
    		// Result data is created only when the row carries extras; otherwise the result has
    		// null data.
    		if (actionExtraData != null)
    		{
    			data = new Intent();
    			data.putExtra("params", actionExtraData);
    		}
    		
    		// The result code is the enum ordinal, not getValue(); eHome, for example, yields 10,
    		// not 11.
    		getHostingActivity().setResult(menuAction.ordinal(), data);
    		getHostingActivity().finish();
    	}
	}
}
