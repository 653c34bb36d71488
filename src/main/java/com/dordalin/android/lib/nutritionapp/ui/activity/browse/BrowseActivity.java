/*
 * Hosts the browse screen: it inflates the layout holding the browse fragment, sets a back-style
 * top bar with the browse title, and hands both the back key and service responses to the fragment
 * found by R.id.browse_fragment. The default back handling runs only when that fragment is missing
 * or reports it had nothing to step back from.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.browse;

import android.os.Bundle;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.databinding.BrowseBinding;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinFragment;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinSubscriberActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.FdctActionBarActivity;
import com.dordalin.android.lib.nutritionapp.ui.view.AppTop;

/**
 * Browsing the products by category (BrowseFragment). Back steps up the categories first.
 */
public class BrowseActivity extends FdctActionBarActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		BrowseBinding binding = BrowseBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		setMenuType(AppTop.MenuType.eBack);
		binding.appTop.setTitle(getString(R.string.browse_title));
	}

	@Override
	public void onBackPressed()
	{
		DordalinFragment fragment = findFragment(R.id.browse_fragment);
		// The fragment's onBackPress is true when it stepped up a level itself, so only a false
		// answer or a missing fragment lets the activity close.
		if (fragment == null || !fragment.onBackPress())
		{
			super.onBackPressed();
		}
	}

	@Override
	protected DordalinSubscriberActivity.ServiceHandlerResult handleServiceCallback(ServiceResponse response, boolean hasContext, Object context)
	{
		DordalinFragment fragment = findFragment(R.id.browse_fragment);
		// A response with no request context is reported unhandled even if the fragment could take
		// it, and a missing fragment gives the same answer.
		return new DordalinSubscriberActivity.ServiceHandlerResult(hasContext && fragment != null && fragment.handleServiceCallback(response, context));
	}
}
