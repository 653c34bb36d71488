/*
 * Builds two RelationsAdapter lists from follow filters on the logged user and shows them as
 * ViewPager pages under matching tabs. The first filter puts the user in the third argument, the
 * second in the fourth. Tabs and pages are kept in step both ways: a tab change moves the pager,
 * and a swipe sets the active tab. Both adapters start fetching in onCreate, whichever page is
 * visible. Each successful eGetRelations answer is offered to the adapters in order until one
 * accepts it.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.relations;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.CommunityRelation;
import com.dordalin.android.lib.common.data.CommunityRelationType;
import com.dordalin.android.lib.common.data.UserData;
import com.dordalin.android.lib.databinding.RelationsListBinding;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.service.RequestType;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.FdctMainMenuActivity;
import com.dordalin.android.lib.nutritionapp.ui.view.AppTop;
import com.dordalin.android.lib.nutritionapp.ui.view.MainSideMenu;
import com.dordalin.android.lib.nutritionapp.ui.view.TabControl;

import java.util.ArrayList;

/**
 * The side menu's people: whom the user follows and who follows the user, a tab and a page each.
 */
public class PeopleActivity extends FdctMainMenuActivity implements TabControl.ITabListener
{
	/**
	 * The index serves as adapter, tab and pager page position at once: 0 is following, 1 is
	 * followers, and all three orders must match.
	 */
	private final RelationsAdapter[] mAdapters = new RelationsAdapter[2];
	private ViewPager mViewPager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.people);
		setMenuType(AppTop.MenuType.eMenu);
		getAppTop().setTitle(getString(R.string.menu_item_people));

		UserData me = DordalinApp.getApp().getLoggedUser();
		mAdapters[0] = new RelationsAdapter(this, new CommunityRelation(CommunityRelationType.eFollow, null, me, null),
				getString(R.string.relations_following_no_items));
		mAdapters[1] = new RelationsAdapter(this, new CommunityRelation(CommunityRelationType.eFollow, null, null, me),
				getString(R.string.relations_followers_no_items));

		ArrayList<TabControl.TabElement> tabs = new ArrayList<TabControl.TabElement>();
		tabs.add(new TabControl.TabElement(getString(R.string.people_tab_following), null));
		tabs.add(new TabControl.TabElement(getString(R.string.people_tab_followers), null));
		// Tab 0 starts active, which matches the pager's default first page.
		getAppTop().setTabs(tabs, 0, this);

		mViewPager = findViewById(R.id.view_pager);
		mViewPager.setAdapter(new PagerAdapter()
		{
			@Override
			public int getCount()
			{
				// The page count follows the adapter array, so it is always 2.
				return mAdapters.length;
			}

			@Override
			public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
			{
				// instantiateItem returns the page's root view itself, so an identity comparison
				// is enough.
				return view == object;
			}

			@NonNull
			@Override
			public Object instantiateItem(@NonNull ViewGroup container, int position)
			{
				// With attach set to true the page is added to the container here, and destroyItem
				// removes it again.
				RelationsListBinding page = RelationsListBinding.inflate(getLayoutInflater(), container, true);
				// The adapter outlives its page view: a page that is destroyed and later rebuilt
				// gets the same adapter and the rows it already fetched.
				page.endlessList.setAdapter(mAdapters[position]);
				return page.getRoot();
			}

			@Override
			public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
			{
				container.removeView((View)object);
			}
		});
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				// Keeps the tab row in step when the user swipes pages.
				getAppTop().getTabControl().setActiveTab(position, true);
			}
		});

		// Both lists start fetching now, including the one on the hidden page.
		for (RelationsAdapter adapter : mAdapters)
		{
			adapter.start();
		}
	}

	@Override
	public void onTabChanged(int oldTabIndex, int newTabIndex, Object tabObj)
	{
		// The tab-to-pager direction of the same link.
		mViewPager.setCurrentItem(newTabIndex);
	}

	@Override
	protected ServiceHandlerResult handleServiceCallback(ServiceResponse response, boolean hasContext, Object context)
	{
		// Only successful eGetRelations answers that carry a context are offered to the adapters;
		// everything else is reported as not handled.
		if (hasContext && response.getRequestType() == RequestType.eGetRelations && response.isSuccess())
		{
			for (RelationsAdapter adapter : mAdapters)
			{
				// The first adapter whose itemsArrived returns true ends the loop, so no answer
				// reaches both.
				if (adapter.itemsArrived(response))
				{
					return new ServiceHandlerResult(true);
				}
			}
		}
		return new ServiceHandlerResult(false);
	}

	@Override
	protected MainSideMenu.MenuAction getActivityMenuAction()
	{
		return MainSideMenu.MenuAction.ePeople;
	}
}
