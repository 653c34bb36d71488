/*
 * Hosts the settings screen, where a ViewPager of three fragments is kept in step with the app-top
 * tab control. Pages are recorded in mPages as the pager instantiates them. Service responses with
 * a context, user-information changes and dialog results are routed to those pages. Dialog results
 * are matched by DialogType, mostly to the account page. A successful external picture is uploaded
 * as the user image, with a progress dialog showing.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.settings;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinFragment;
import com.dordalin.android.lib.nutritionapp.ui.activity.FdctMainMenuActivity;
import com.dordalin.android.lib.nutritionapp.ui.dialog.DialogFactory;
import com.dordalin.android.lib.nutritionapp.ui.view.AppTop;
import com.dordalin.android.lib.nutritionapp.ui.view.MainSideMenu;
import com.dordalin.android.lib.nutritionapp.ui.view.TabControl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The user's settings in three tabs: account, profile and goals. The extra "target-tab" names the
 * tab to open with. Service responses, dialog answers and a taken picture go to the tabs.
 */
public class SettingsActivity extends FdctMainMenuActivity
{
	/**
	 * Its value should be one of the names in TABS.
	 */
	public static final String PARAM_TARGET_TAB = "target-tab";
	/**
	 * Order matters: index i is pager position i, tab i and mPages[i].
	 */
	private static final List<String> TABS = Arrays.asList("account", "profile", "goals");
	
	private ViewPager mViewPager = null;
	/**
	 * Filled by instantiateItem; an entry is null until the pager has created that page.
	 */
	private final DordalinFragment[] mPages = new DordalinFragment[TABS.size()];
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		
		AppTop appTop = getAppTop();
		appTop.setTitle(getString(R.string.settings_title));
		setMenuType(AppTop.MenuType.eMenu);
		
		mViewPager = findViewById(R.id.view_pager);
		// A limit of two keeps all three pages alive together, so callbacks below can reach every
		// tab.
		mViewPager.setOffscreenPageLimit(TABS.size() - 1);
		// Only the page on screen is resumed; the others stay alive at a lower lifecycle state.
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
		{
			@Override
			public int getCount()
			{
				return TABS.size();
			}
			
			@NonNull
			@Override
			public Fragment getItem(int position)
			{
				// Called only when the fragment manager holds no fragment for the position.
				return position == 0 ? SettingsAccountFragment.createInstance()
						: position == 1 ? SettingsProfileFragment.createInstance() : SettingsGoalsFragment.createInstance();
			}
			
			@NonNull
			@Override
			public Object instantiateItem(@NonNull ViewGroup container, int position)
			{
				// Recorded here rather than in getItem, because a fragment restored by the manager
				// after recreation passes through instantiateItem without getItem.
				mPages[position] = (DordalinFragment)super.instantiateItem(container, position);
				return mPages[position];
			}
		});
		
		// A missing or unknown name gives index -1 and so the account tab; e.g. "goals" gives 2.
		int target = Math.max(0, TABS.indexOf(getIntent().getStringExtra(PARAM_TARGET_TAB)));
		List<TabControl.TabElement> tabs = new ArrayList<TabControl.TabElement>();
		tabs.add(new TabControl.TabElement(getString(R.string.settings_tab_account), TABS.get(0)));
		tabs.add(new TabControl.TabElement(getString(R.string.settings_tab_profile), TABS.get(1)));
		tabs.add(new TabControl.TabElement(getString(R.string.settings_tab_goals), TABS.get(2)));
		appTop.setTabs(tabs, target, new TabControl.ITabListener()
		{
			@Override
			public void onTabChanged(int prevTab, int newTab, Object newTabUserObj)
			{
				// Tab taps move the pager, and the page listener below moves the tab, so either
				// input keeps both in step.
				mViewPager.setCurrentItem(newTab);
			}
		});
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				getAppTop().getTabControl().setActiveTab(position, true);
			}
		});
		// Opens straight on the target page without a scroll animation.
		mViewPager.setCurrentItem(target, false);
	}
	
	private SettingsAccountFragment getAccountFragment()
	{
		// The account page, taken from mPages[0] once the pager has instantiated it.
		return (SettingsAccountFragment)mPages[0];
	}
	
	@Override
	protected MainSideMenu.MenuAction getActivityMenuAction()
	{
		return MainSideMenu.MenuAction.eSettings;
	}
	
	@Override
	protected ServiceHandlerResult handleServiceCallback(ServiceResponse response, boolean hasContext, Object context)
	{
		// Only responses with a context are offered to pages; the first page with a view that
		// claims one ends the search.
		if (hasContext)
		{
			for (DordalinFragment page : mPages)
			{
				if (page != null && page.getView() != null && page.handleServiceCallback(response, context))
				{
					return new ServiceHandlerResult(true);
				}
			}
		}
		return new ServiceHandlerResult(false);
	}
	
	@Override
	public void onDialogResult(DialogFactory.DialogType type, boolean ok, Bundle result)
	{
		switch (type)
		{
			case eLogOutConfirmation:
				if (ok) getAccountFragment().logOutConfirmed();
				break;
				
			case eSettingsItemChange:
				// The changed item travels in the result under "item-id".
				getAccountFragment().onItemChanged(result.getInt("item-id"), ok);
				break;
				
			case eUpdateEmail:
			case eUpdatePassword:
				// The new address is the logged user's by now.
				if (ok) getAccountFragment().populateCurrnetSettings();
				break;
				
			default:
				super.onDialogResult(type, ok, result);
				break;
		}
	}
	
	/**
	 * A taken picture becomes the user's avatar.
	 */
	@Override
	protected void onExternalPicTaken(boolean success, Bitmap image)
	{
		// The base handling runs first; then a successful picture shows a progress dialog while
		// the upload is sent.
		super.onExternalPicTaken(success, image);
		if (success)
		{
			showDordalinDialog(DialogFactory.DialogType.eProgress, null);
			DordalinServiceHelper.getInstance().uploadUserImage(this, image);
		}
	}
	
	@Override
	protected void onUserInformationChanged()
	{
		super.onUserInformationChanged();
		// Only pages whose views exist are refreshed.
		for (DordalinFragment page : mPages)
		{
			if (page != null && page.getView() != null)
			{
				page.userInformationChanged();
			}
		}
	}
}
