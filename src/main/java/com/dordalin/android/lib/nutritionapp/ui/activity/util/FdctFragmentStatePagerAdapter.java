/*
 * Shared base for tabbed pager adapters. Subclasses supply getItem and getCount. As with any
 * FragmentStatePagerAdapter, pages that leave the screen have their fragment state saved and their
 * fragments released.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.util;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Pager adapter for tabbed screens. Only the page on screen is resumed, so a page's onResume
 * (and its page-view report) runs when the user reaches it.
 */
public abstract class FdctFragmentStatePagerAdapter extends FragmentStatePagerAdapter
{
	public FdctFragmentStatePagerAdapter(FragmentManager fm)
	{
		super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
	}
}
