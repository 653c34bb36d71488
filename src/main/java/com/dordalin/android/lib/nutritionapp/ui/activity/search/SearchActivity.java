/*
 * Shows search results on two ViewPager pages. The pager adapter's instantiateItem stores the
 * fragments it returns in fields and attaches this activity as listener to the products page. A
 * search asked for before the products page has a view waits in mPendingSearch, and finishUpdate
 * runs it once that view exists. Tabs and pages are kept in step both ways. Service answers that
 * carry a context go to the page for their request type. The posts page reads the text through
 * getSearchTerm.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.search;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.databinding.SearchBinding;
import com.dordalin.android.lib.nutritionapp.service.RequestType;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinSubscriberActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.FdctActionBarActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.community.SearchPostsFragment;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.FdctFragmentStatePagerAdapter;
import com.dordalin.android.lib.nutritionapp.ui.view.AppTop;
import com.dordalin.android.lib.nutritionapp.ui.view.TabControl;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results for a text: the products on one page, the community posts on the other. The
 * search location picks the page shown first.
 */
public class SearchActivity extends FdctActionBarActivity implements ISearchFragmentListener, SearchFragment.ISearchListener
{
	public enum SearchLocation
	{
		eProducts("products"),
		ePosts("posts");

		/**
		 * Lowercase text that fromString compares without regard to case.
		 */
		private String text;

		SearchLocation(String text)
		{
			this.text = text;
		}

		public String getText()
		{
			return text;
		}

		/**
		 * Matches the text case-insensitively; null or unknown text gives eProducts.
		 */
		public static SearchLocation fromString(String text)
		{
			for (SearchLocation location : values())
			{
				// equalsIgnoreCase(null) is false, so null text falls through to eProducts.
				if (location.text.equalsIgnoreCase(text))
				{
					return location;
				}
			}
			return eProducts;
		}
	}

	/**
	 * Page positions, also used as tab indices.
	 */
	private static final int PAGE_PRODUCTS = 0;
	private static final int PAGE_POSTS = 1;

	private SearchBinding mBinding = null;
	private String mSearchTerm = null;
	/**
	 * A search waiting for the products page's view; null when nothing waits.
	 */
	private String mPendingSearch = null;
	private SearchFragment mProductsFragment = null;
	private SearchPostsFragment mPostsFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mBinding = SearchBinding.inflate(getLayoutInflater());
		setContentView(mBinding.getRoot());
		setMenuType(AppTop.MenuType.eBack);

		mBinding.viewPager.setAdapter(new FdctFragmentStatePagerAdapter(getSupportFragmentManager())
		{
			@Override
			public int getCount()
			{
				return 2;
			}

			@NonNull
			@Override
			public Fragment getItem(int position)
			{
				return position == PAGE_PRODUCTS ? new SearchFragment() : new SearchPostsFragment();
			}

			@NonNull
			@Override
			public Object instantiateItem(@NonNull ViewGroup container, int position)
			{
				// The fields are set here from the object the base adapter returns, so they point
				// at the fragments actually in use.
				Object fragment = super.instantiateItem(container, position);
				if (fragment instanceof SearchFragment)
				{
					mProductsFragment = (SearchFragment)fragment;
					// The listener is set on every instantiation, so serachPerformed always
					// reaches this activity.
					mProductsFragment.setSearchListener(SearchActivity.this);
				}
				else
				{
					// Any page other than a SearchFragment is taken to be the posts page.
					mPostsFragment = (SearchPostsFragment)fragment;
				}
				return fragment;
			}

			@Override
			public void finishUpdate(@NonNull ViewGroup container)
			{
				super.finishUpdate(container);
				// The products page can search once its view exists.
				if (mPendingSearch != null && mProductsFragment != null && mProductsFragment.getView() != null)
				{
					// The pending text is cleared before searching, so it runs only once.
					String search = mPendingSearch;
					mPendingSearch = null;
					mProductsFragment.performSearch(search, true, true);
				}
			}
		});

		List<TabControl.TabElement> tabs = new ArrayList<TabControl.TabElement>();
		tabs.add(new TabControl.TabElement(getString(R.string.search_tab_products), null));
		tabs.add(new TabControl.TabElement(getString(R.string.search_tab_posts), null));
		// A missing or unknown "search-location" opens the products page.
		int firstPage = SearchLocation.fromString(getIntent().getStringExtra("search-location")) == SearchLocation.ePosts ? PAGE_POSTS : PAGE_PRODUCTS;
		mBinding.appTop.setTabs(tabs, firstPage, new TabControl.ITabListener()
		{
			@Override
			public void onTabChanged(int prevTab, int newTab, Object newTabUserObj)
			{
				mBinding.viewPager.setCurrentItem(newTab);
			}
		});
		mBinding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				mBinding.appTop.getTabControl().setActiveTab(position, true);
			}
		});
		// The pager moves to the first page after both listeners exist, so tab and page agree from
		// the start.
		mBinding.viewPager.setCurrentItem(firstPage);

		// If the products page has no view yet, the term waits in mPendingSearch until
		// finishUpdate.
		performSearch(getIntent().getStringExtra("search-term"));
	}

	/**
	 * Searches the products for the text (the posts page reads it through getSearchTerm).
	 */
	public void performSearch(String searchTerm)
	{
		mSearchTerm = searchTerm;
		mBinding.appTop.setTitle(searchTerm);
		// The fragment can exist before its view does, so both are checked.
		if (mProductsFragment != null && mProductsFragment.getView() != null)
		{
			mProductsFragment.performSearch(searchTerm, true, true);
		}
		else
		{
			// A later call overwrites an earlier pending term, so only the latest waiting search
			// runs.
			mPendingSearch = searchTerm;
		}
	}

	@Override
	public String getSearchTerm()
	{
		return mSearchTerm;
	}

	@Override
	public void serachPerformed(String searchTerm)
	{
		// Searches started inside the products page update the term and title, so the posts page
		// reads the same text.
		mSearchTerm = searchTerm;
		mBinding.appTop.setTitle(searchTerm);
	}

	@Override
	protected DordalinSubscriberActivity.ServiceHandlerResult handleServiceCallback(ServiceResponse response, boolean hasContext, Object context)
	{
		boolean handled = false;
		if (hasContext)
		{
			// The products page's handler takes only the response; the posts page's also takes the
			// context.
			if (response.getRequestType() == RequestType.eSearchProducts && mProductsFragment != null)
			{
				handled = mProductsFragment.handleServiceCallback(response);
			}
			else if (response.getRequestType() == RequestType.eGetPosts && mPostsFragment != null)
			{
				handled = mPostsFragment.handleServiceCallback(response, context);
			}
		}
		// Answers are reported as not handled when they carry no context, when their page does not
		// exist yet, or when the page declines them.
		return new DordalinSubscriberActivity.ServiceHandlerResult(handled);
	}
}
