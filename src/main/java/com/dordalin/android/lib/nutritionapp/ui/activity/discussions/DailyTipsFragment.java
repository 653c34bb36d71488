/*
 * Shows today's daily tip through a DiscussionListFragment child, created for the current date
 * with "staff", false and "daily-tip", under an app bar whose menu button toggles the side menu of
 * an FdctMainMenuActivity host. Service responses and results from an opened discussion pass to
 * that child, found by R.id.daily_tips_content, so it can update or drop the tip. A tap on a tip
 * opens its discussion.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.discussions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.CommunityPost;
import com.dordalin.android.lib.databinding.FragmentDailyTipsBinding;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinFragment;
import com.dordalin.android.lib.nutritionapp.ui.activity.FdctMainMenuActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;

import java.util.GregorianCalendar;

/**
 * Home's diet-tips tab: the staff's daily tip of today, as the daily-tips screen shows it.
 */
public class DailyTipsFragment extends DordalinFragment implements DiscussionListFragment.IDiscussionListListener
{
	private FragmentDailyTipsBinding mBinding = null;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mBinding = FragmentDailyTipsBinding.inflate(inflater, container, false);
		mBinding.appBar.setMenuOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Hosts other than FdctMainMenuActivity ignore the menu button.
				if (getActivity() instanceof FdctMainMenuActivity)
				{
					((FdctMainMenuActivity)getActivity()).toggleSideMenu();
				}
			}
		});
		// On recreation the fragment manager restores the child list, so the list is created only
		// on a fresh start.
		if (savedInstanceState == null)
		{
			getChildFragmentManager().beginTransaction()
					.replace(R.id.daily_tips_content, DiscussionListFragment.createInstance(new GregorianCalendar(), "staff", false, "daily-tip"))
					.commit();
		}
		return mBinding.getRoot();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// The binding is dropped together with the view, which is why updateAppTop checks it for
		// null.
		mBinding = null;
	}

	@Override
	public void updateAppTop()
	{
		if (mBinding != null)
		{
			mBinding.appBar.refreshLoggedUser();
		}
	}

	@Override
	public boolean handleServiceCallback(ServiceResponse response, Object requestContext)
	{
		DordalinFragment list = findFragment(R.id.daily_tips_content);
		// The child list gets first claim on a response; otherwise the base fragment handles it.
		return (list != null && list.handleServiceCallback(response, requestContext)) || super.handleServiceCallback(response, requestContext);
	}

	/**
	 * A tip that was opened comes back changed, deleted (1) or blocked (2), as on the community
	 * tab.
	 */
	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only results from the discussion screen are handled here; any other result returns
		// false.
		if (requestCode != ActivityUtil.DordalinActivityRequestCode.eDiscussion.ordinal())
		{
			return false;
		}
		CommunityPost post = (data != null) ? (CommunityPost)data.getParcelableExtra(DiscussionActivity.PARAM_POST) : null;
		DiscussionListFragment list = (DiscussionListFragment)findFragment(R.id.daily_tips_content);
		// Without the post or the list nothing changes, but the result is still reported as
		// handled; other result codes are ignored.
		if (post != null && list != null)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				list.postUpdated(post);
			}
			else if (resultCode == DiscussionActivity.RESULT_DELETED || resultCode == DiscussionActivity.RESULT_BLOCKED)
			{
				list.postDeleted(post);
			}
		}
		return true;
	}

	@Override
	public void onPostSelected(CommunityPost post, String viewReason, View selectedView)
	{
		ActivityUtil.startDiscussionActivity(getHostingActivity(), post, viewReason);
	}
}
