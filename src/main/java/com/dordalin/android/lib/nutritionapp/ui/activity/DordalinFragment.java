/*
 * Keeps two references for subclasses: the root view made by inflateLayout and the hosting
 * DordalinSubscriberActivity, caught in onAttach and kept after detaching. The host calls the
 * handle methods, which return true when the fragment took the event, and the notification
 * methods, which do nothing by default; userInformationChanged forwards to
 * onUserInformationChanged. On every resume the fragment logs a virtual page view named by
 * getAnalyticsViewName unless shouldTrackPageView is overridden to false.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsHelper;
import com.dordalin.android.lib.nutritionapp.analytics.BaseAnalyticsView;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.dialog.DialogFactory;

/**
 * Base of the app's fragments. The hosting screen passes on what it hears (service responses,
 * back, results, dialogs, user and login changes); each hook returns or does nothing unless the
 * fragment overrides it. A fragment is reported as a page view when it resumes.
 */
public class DordalinFragment extends Fragment implements BaseAnalyticsView
{
	/**
	 * Set only by inflateLayout; fragments that build their view another way leave it null and
	 * getRootView falls back to getView.
	 */
	private View mRootView = null;
	private DordalinSubscriberActivity mHostingActivity = null;
	
	/**
	 * Inflates the fragment's layout without attaching it (the fragment manager does that) and
	 * keeps it as the root view. A <merge> layout gets a FrameLayout of its own as its root.
	 */
	protected View inflateLayout(LayoutInflater inflater, ViewGroup container, int layoutId)
	{
		try
		{
			// Passing the container with attach false gives the view the container's layout params
			// while leaving the adding to the fragment manager.
			mRootView = inflater.inflate(layoutId, container, false);
		}
		catch (InflateException e)
		{
			// Any InflateException leads to this second try; with attach true the call returns the
			// new FrameLayout, so that frame, holding the layout's children, becomes the root
			// view.
			mRootView = inflater.inflate(layoutId, new FrameLayout(inflater.getContext()), true);
		}
		return mRootView;
	}
	
	public View getRootView()
	{
		return (mRootView != null) ? mRootView : getView();
	}
	
	protected View getViewRoot()
	{
		// Same result as getRootView under another name.
		return getRootView();
	}
	
	@Override
	public void onAttach(@NonNull Context context)
	{
		super.onAttach(context);
		// Null when the host is not a DordalinSubscriberActivity; nothing clears it on detach.
		mHostingActivity = getSubscriberActivity();
	}
	
	/**
	 * The screen the fragment was attached to; it stays known after the fragment has left it, so
	 * work queued before then (a delayed request) still has a screen to send from.
	 */
	public DordalinSubscriberActivity getHostingActivity()
	{
		return mHostingActivity;
	}
	
	public DordalinSubscriberActivity getSubscriberActivity()
	{
		return (getActivity() instanceof DordalinSubscriberActivity) ? (DordalinSubscriberActivity)getActivity() : null;
	}
	
	/**
	 * The DordalinFragment in one of this fragment's own containers.
	 */
	public DordalinFragment findFragment(int id)
	{
		Fragment fragment = getChildFragmentManager().findFragmentById(id);
		// Searches the child fragment manager, so it finds fragments nested in this one, not those
		// the activity holds.
		return (fragment instanceof DordalinFragment) ? (DordalinFragment)fragment : null;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		if (shouldTrackPageView())
		{
			AnalyticsHelper.logVirtualPageView(this);
		}
	}
	
	/***************************************************************************
	 * Passed on by the host; true means handled.
	 */
	
	public boolean handleServiceCallback(ServiceResponse response, Object requestContext)
	{
		return false;
	}
	
	public boolean onBackPress()
	{
		return false;
	}
	
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		return false;
	}
	
	public boolean handleDialogResult(DialogFactory.DialogType type, boolean ok, Bundle result)
	{
		return false;
	}
	
	/***************************************************************************
	 * Notifications from the host
	 */
	
	public void onDialogShown(DialogFactory.DialogType type)
	{
	}
	
	public void onDialogDismiss(DialogFactory.DialogType type)
	{
	}
	
	public void externalPicTaken(boolean success, Bitmap image)
	{
	}
	
	public void updateAppTop()
	{
	}
	
	public void updatePremiumPrompts()
	{
	}
	
	public void parentActivityBroughtToFront(Intent intent)
	{
	}
	
	public void loginStateChanged()
	{
	}
	
	public void userInformationChanged()
	{
		// The host calls this name and subclasses override the hook it forwards to.
		onUserInformationChanged();
	}
	
	public void onUserInformationChanged()
	{
	}
	
	/***************************************************************************
	 * Analytics
	 */
	
	public boolean shouldTrackPageView()
	{
		return true;
	}
	
	/**
	 * The class name, followed by the sub-name when there is one, for example
	 * "OnboardPreferencesFragment-onboard-diet".
	 */
	@Override
	public String getAnalyticsViewName()
	{
		String subName = getAnalyticsViewSubName();
		// An empty sub-name is not null, so it still adds the dash, giving
		// "OnboardPreferencesFragment-".
		return (subName != null) ? getClass().getSimpleName() + "-" + subName : getClass().getSimpleName();
	}
	
	public String getAnalyticsViewSubName()
	{
		// Null by default, so the name is the bare class name.
		return null;
	}
}
