/*
 * Wraps the browse list view in a fragment. onCreateView inflates the view and starts its
 * category-tree request with the hosting activity, and the activity's service responses and back
 * presses then pass through to the view.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordalin.android.lib.databinding.BrowseFragmentBinding;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinFragment;

/**
 * The browse screen's content: the category lists, loaded when the view is made.
 */
public class BrowseFragment extends DordalinFragment
{
	private BrowseFragmentBinding mBinding = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mBinding = BrowseFragmentBinding.inflate(inflater, container, false);
		mBinding.browseLists.start(getHostingActivity());
		return mBinding.getRoot();
	}

	@Override
	public boolean handleServiceCallback(ServiceResponse response, Object requestContext)
	{
		// The list view gets first claim on a response, and the base fragment sees it only when
		// the view declines. This relies on onCreateView having run, because mBinding is set
		// there.
		return mBinding.browseLists.handleServiceCallback(response) || super.handleServiceCallback(response, requestContext);
	}

	@Override
	public boolean onBackPress()
	{
		return mBinding.browseLists.goBack();
	}
}
