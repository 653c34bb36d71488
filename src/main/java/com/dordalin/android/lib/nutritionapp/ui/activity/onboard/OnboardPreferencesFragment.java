/*
 * Shows one preference group as an onboarding step. The factory packs the group, view name,
 * highlighted preference and scroll offset into the fragment arguments; onActivityCreated reads
 * them back and calls populate, which fills the PreferenceGroupView, the wizard image and the
 * scroll position. onCreateView must already have run, because populate and the other methods use
 * the views it finds. The host activity must implement IOnboardNavigationListener: selections are
 * highlighted here, then forwarded to it, and getScrollPosition lets it save the offset to pass
 * into a new instance.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.onboard;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.ContentMode;
import com.dordalin.android.lib.common.data.PreferenceGroup;
import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsHelper;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinFragment;
import com.dordalin.android.lib.nutritionapp.ui.view.RemoteImageView;
import com.dordalin.android.lib.nutritionapp.ui.view.preferences.PreferenceGroupView;

public class OnboardPreferencesFragment extends DordalinFragment implements PreferenceGroupView.IPrefGroupViewContainer
{
	public static final String PARAM_PREF_GROUP 		= "pref-group";
	public static final String PARAM_HIGHLIGHTED_PREF 	= "highlighted-pref";
	public static final String PARAM_SCROLL_POSITION 	= "scroll-position";
	public static final String PARAM_PREF_VIEW 			= "pref-view";
	
	private PreferenceGroupView 		mPrefGroupView 				= null;
	private RemoteImageView 			mWizardImage 				= null;
	private IOnboardNavigationListener 	mActivityNavigationListener = null;
	private String 						mPreferenceViewName 		= null;
	private PreferenceGroup 			mPrefGroup 					= null;
	private ViewGroup 					mContainer 					= null;
	private ScrollView 					mScrollContainer 			= null;
	
	/**
	 * A scrollPosition of 0 or less means populate does not scroll, and a null highlightedPref
	 * skips the initial highlighting.
	 */
	public static OnboardPreferencesFragment createInstance(PreferenceGroup prefGroup, String preferenceViewName, String highlightedPref, int scrollPosition)
	{
		OnboardPreferencesFragment frag = new OnboardPreferencesFragment();
		Bundle args = new Bundle();
		
		args.putParcelable(PARAM_PREF_GROUP, prefGroup);
		args.putString(PARAM_PREF_VIEW, preferenceViewName);
		args.putString(PARAM_HIGHLIGHTED_PREF, highlightedPref);
		args.putInt(PARAM_SCROLL_POSITION, scrollPosition);
		
		frag.setArguments(args);
		return frag;
	}
		
	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		
		// The cast is the only check, so a host without the interface fails at attach time rather
		// than on the first selection.
		try 
		{
			mActivityNavigationListener = (IOnboardNavigationListener)activity;
		} 
		catch (ClassCastException e) 
		{
			throw new ClassCastException(activity.toString() + " must implement IActivityNavigationListener");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        View rootView = inflateLayout(inflater, container, R.layout.onboard_prefs);
        
        mPrefGroupView = (PreferenceGroupView)rootView.findViewById(R.id.preferences);
        mWizardImage = (RemoteImageView)rootView.findViewById(R.id.wizard_image);
        mScrollContainer = (ScrollView)rootView.findViewById(R.id.scroll_container);
        mContainer = (ViewGroup)rootView.findViewById(R.id.container);
        
        setupUIListeners();
        
        return rootView;
	}
	
	private void setupUIListeners()
	{
		ViewTreeObserver observer = getRootView().getViewTreeObserver();
		// One-shot layout listener: the root height is known only after a layout pass. The first
		// call gives the inner container that height as a minimum, so short content still fills
		// the screen. doneAlready makes every later layout pass a no-op while the listener stays
		// registered.
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			private boolean doneAlready = false;
			
			@Override
			public void onGlobalLayout()
			{
				if (!doneAlready) {
					mContainer.setMinimumHeight(getRootView().getHeight());
					doneAlready = true;
				}
			}
		});
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		Bundle params = getArguments();
		
		mPrefGroup = params.getParcelable(PARAM_PREF_GROUP);
		mPreferenceViewName = params.getString(PARAM_PREF_VIEW);
		
		// A missing key gives 0, which means no scrolling.
		int scrollPosition = params.getInt(PARAM_SCROLL_POSITION, 0);
		populate(params.getString(PARAM_HIGHLIGHTED_PREF), scrollPosition);		
	}
	
	public void populate(String highlightedPref, final int scrollPosition)
	{
		// Passing this as the container routes taps in the group view back into preferenceSelected
		// below.
		mPrefGroupView.init(getHostingActivity(), this, mPreferenceViewName, mPrefGroup, null);
		
		if (highlightedPref != null)
			mPrefGroupView.updateHighlighting(highlightedPref, false);
		
		// GONE, unlike INVISIBLE, also frees the image's space when the group has no wizard image.
		if (mPrefGroup.getWizardImageUrl() != null) {
			mWizardImage.setVisibility(View.VISIBLE);
			mWizardImage.setContentMode(ContentMode.eAspectFit);
			mWizardImage.setImageUrl(mPrefGroup.getWizardImageUrl());
		}
		else
			mWizardImage.setVisibility(View.GONE);
		
		if (scrollPosition > 0) {
			// The scroll is posted so it runs after the ScrollView has laid out its new content;
			// scrolling now could be clamped to zero while the content still has no height.
			mScrollContainer.post(new Runnable() {
				
				@Override
				public void run()
				{
					mScrollContainer.scrollTo(0, scrollPosition);
				}
			});
		}
	}
	
	@Override
	public boolean handleServiceCallback(ServiceResponse response, Object requestContext)
	{
		// No service requests originate here; false leaves every response unclaimed.
		return false;
	}
	
	@Override
	public void preferenceSelected(String uri, String text) 
	{
		mPrefGroupView.updateHighlighting(text, true);
		mActivityNavigationListener.preferenceSelected(uri, text);
	}
	
	/**
	 * The current vertical offset in pixels, suitable for createInstance's scrollPosition.
	 */
	public int getScrollPosition()
	{
		return mScrollContainer.getScrollY();
	}
	
	@Override
	public boolean shouldTrackPageView()
	{
		return false;
	}
	
	@Override
	public String getAnalyticsViewSubName()
	{
		// For example, a view name of "goals" and a group named "diet" give "goals-diet".
		// mPrefGroup is null until onActivityCreated, so calling this earlier throws.
		return String.format("%s-%s", mPreferenceViewName, mPrefGroup.getName());
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		AnalyticsHelper.logVirtualPageView(this);
	}
}
