/*
 * Backs a ViewPager with one fragment per tab of the TabControl. getItem chooses the fragment from
 * the tab's user object: both posts query types become a DiscussionListFragment with the query's
 * settings and this adapter's listener, and any other tab becomes the chat list. instantiateItem
 * and destroyItem keep a map of the pages in place, so the host can reach a live list by its
 * index.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.discussions;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dordalin.android.lib.nutritionapp.ui.activity.chat.ChatListFragment;
import com.dordalin.android.lib.nutritionapp.ui.view.TabControl;

/**
 * One page a tab: a discussion list for a tab whose object is a posts query, the chat list for
 * any other tab. The pages in place can be asked for by their index.
 */
public class DiscussionsPagerAdapter extends FragmentStatePagerAdapter
{
	private final TabControl mTabControl;
	private final DiscussionListFragment.IDiscussionListListener mListener;
	private final SparseArray<Fragment> mRegisteredFragments = new SparseArray<Fragment>();

	public DiscussionsPagerAdapter(FragmentManager fragmentManager, TabControl tabControl, DiscussionListFragment.IDiscussionListListener listener)
	{
		// Only the current page is resumed; the pager still calls setMenuVisibility on it, which
		// makes DiscussionListFragment reload when its tab becomes current.
		super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		mTabControl = tabControl;
		mListener = listener;
	}

	@Override
	public int getCount()
	{
		return mTabControl.getTabCount();
	}

	@NonNull
	@Override
	public Fragment getItem(int position)
	{
		Object tab = mTabControl.getTabUserObj(position);
		DiscussionListFragment fragment;
		// Both query types build the same list, with no date.
		if (tab instanceof DiscussionsPostsQuery)
		{
			DiscussionsPostsQuery query = (DiscussionsPostsQuery)tab;
			fragment = DiscussionListFragment.createInstance(null, query.getQuery(), query.getSortAscending(), query.getViewReason());
		}
		else if (tab instanceof DiscussionsActivity.PostsQuery)
		{
			DiscussionsActivity.PostsQuery query = (DiscussionsActivity.PostsQuery)tab;
			fragment = DiscussionListFragment.createInstance(null, query.getQuery(), query.getSortAscending(), query.getViewReason());
		}
		else
		{
			// The chat list gets no listener.
			return ChatListFragment.createInstance();
		}
		fragment.setListener(mListener);
		return fragment;
	}

	@NonNull
	@Override
	public Object instantiateItem(@NonNull ViewGroup container, int position)
	{
		// Pages brought back from saved state come through here without getItem, so they are
		// registered here. Such pages also miss setListener, and DiscussionListFragment.onAttach
		// then finds a listener in the parent fragment or the activity.
		Fragment fragment = (Fragment)super.instantiateItem(container, position);
		mRegisteredFragments.put(position, fragment);
		return fragment;
	}

	@Override
	public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
	{
		// Removed before the page goes, so the map holds only pages in place.
		mRegisteredFragments.remove(position);
		super.destroyItem(container, position, object);
	}

	/**
	 * Null while the page is not in place.
	 */
	public Fragment getRegisteredFragment(int position)
	{
		return mRegisteredFragments.get(position);
	}
}
