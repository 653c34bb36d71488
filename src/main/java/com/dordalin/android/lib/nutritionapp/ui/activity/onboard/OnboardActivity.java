/*
 * Runs the onboarding flow as a step machine in which each OnboardStep either swaps in an
 * OnboardMainFragment or starts background work. nextStep and prevStep choose the following step
 * from mCurrentStep, and setStep builds the fragment, commits it and configures the app bar and
 * scrolling through setupScreen. For a new user the flow goes from welcome, through the pre-auth
 * questions and their summary, to the registration activity. After that it saves the answers as
 * preferences, fetches the preference view and shows the profile. Service responses arrive in
 * handleServiceCallback, which moves the flow forward when the step is waiting on them. The
 * activity also connects a billing client to preload subscription product details.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.onboard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.ParcelableDate;
import com.dordalin.android.lib.common.data.PreferneceGroupsData;
import com.dordalin.android.lib.common.data.UserData;
import com.dordalin.android.lib.common.util.AnimUtil;
import com.dordalin.android.lib.common.util.Util;
import com.dordalin.android.lib.common.util.config.RemoteConfig;
import com.dordalin.android.lib.common.util.purchase.PurchaseCenter;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.agegate.AgeGateHelper;
import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsCategory;
import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsHelper;
import com.dordalin.android.lib.nutritionapp.analytics.BaseAnalyticsView;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.RequestType;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinSubscriberActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.onboard.OnboardUserData.OnboardUserDataField;
import com.dordalin.android.lib.nutritionapp.ui.activity.registration.RegistrationActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;
import com.dordalin.android.lib.nutritionapp.ui.dialog.DialogFactory;
import com.dordalin.android.lib.nutritionapp.ui.util.coordinated.behaviour.FixedScrollingViewBehavior;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

public class OnboardActivity extends DordalinSubscriberActivity implements OnboardWelcomeFragment.IOnboardWelcomeListener, OnboardPreauthSequenceFragment.IOnboardPreauthSequenceListener, OnboardUserBasicDetailsView.IUserBasicDetailsViewListener, OnboardPreauthSummaryFragment.IOnboardPreauthSummaryListener, OnboardBasicPlanFragment.IOnboardBasicPlanListener, OnboardModifyPlanFragment.IOnboardModifyPlanListener, OnboardProfileFragment.IOnboardProfileListener
{
	/**
	 * Steps of the flow; eAuth, eSavePreauthData and eFetchPreferences never get a fragment from
	 * setStep and only mark that work outside the fragment container is in progress.
	 */
	private enum OnboardStep
	{
		eWelcome,
		ePreauth,
		ePreauthSummary,
		eAuth,
		eSavePreauthData,
		eFetchPreferences,
		eProfile,
		eBasicPlan,
		eModifyPlan
	}
	
	/**
	 * Name of the preference view requested from the service and handed to the modify-plan
	 * fragment.
	 */
	public static final String ONBOARD_PREFS_VIEW = "personalization-initial";
	
	/**
	 * Animation used by setActiveFragement when replacing the content fragment.
	 */
	private enum MainFragTransition
	{
		eNone, eFade, eSlideForward, eSlideBack
	}
	
	/**
	 * Bundle keys used by onSaveInstanceState and read back in onCreate.
	 */
	public static final String 	SAVE_STATE_NEW_USER = "new-user",
								SAVE_STATE_USER = "user",
								SAVE_STATE_PREAUTH_USER_DATA = "preauth-user-data",
								SAVE_STATE_CURR_STEP = "curr-step",
								SAVE_STATE_REGISTER_CANCEL_PREV_STATE = "register-cancel-prev-state",
								SAVE_STATE_PREFERENCES = "preferences";
	
	/**
	 * Intent extra holding a Uri that setOnboardResult opens instead of finishing when onboarding
	 * completes.
	 */
	public static final String COMPLETE_URI = "complete-uri";
	
	/**
	 * Chosen on the welcome screen; selects signup or login registration and whether pre-auth data
	 * is saved and the profile is shown.
	 */
	private boolean 					mNewUser=true;
	private OnboardUserData				mPreauthUserData = null;
	private OnboardUserBasicDetailsView mUserBasicDetailsView = null;
	private OnboardStep					mCurrentStep = null;
	/**
	 * Step restored into mCurrentStep when registration is cancelled or fails, so the flow resumes
	 * where it was before eAuth.
	 */
	private OnboardStep					mRegistraionCancelPrevStep = null;
	
	/**
	 * Non-null only while pre-auth answers are being saved; handleServiceCallback uses it to tell
	 * onboarding saves apart from other preference updates.
	 */
	private PreferenceSaveJob mPrefSaveJob = null;
	
	private View				mNestedScroll = null;
	private UserData			mUser = null;
	private PreferneceGroupsData mPrefs = null;
	/**
	 * Makes the first basic-plan fragment get a true flag from createInstance and every later one
	 * false.
	 */
	private boolean				mBasicWasShown = false;
	/**
	 * Read by onCreateOptionsMenu to keep or remove the done item; setupScreen sets it and then
	 * invalidates the menu.
	 */
	private boolean				mOptionsMenuShowDone = false;
	
	private Toolbar	mAppBar = null;
	
	private BillingClient mBillingClient = null;
	
	private PurchaseCenter mPurchaseCenter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// On restore, the fragment manager brings back the content fragment itself, so only
		// mCurrentStep and the data are restored here, and setupScreen re-applies that fragment's
		// chrome.
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.onboard);
		
		mAppBar = (Toolbar)findViewById(R.id.action_bar);
		setSupportActionBar(mAppBar);
		
		mUserBasicDetailsView = (OnboardUserBasicDetailsView)findViewById(R.id.user_basic_deails);
		
		// The view gets a fresh data object first so it is never empty; on restore it is replaced
		// by the saved one.
		mPreauthUserData = new OnboardUserData();
		mUserBasicDetailsView.setUserData(mPreauthUserData);
		
		mNestedScroll = findViewById(R.id.nested_scroll);
		
		setupUIListeners();
		
		if( savedInstanceState != null)
		{
			mNewUser = savedInstanceState.getBoolean(SAVE_STATE_NEW_USER);
			mUser = savedInstanceState.getParcelable(SAVE_STATE_USER);
			mPreauthUserData = savedInstanceState.getParcelable(SAVE_STATE_PREAUTH_USER_DATA);
			mCurrentStep = (OnboardStep)savedInstanceState.get(SAVE_STATE_CURR_STEP);
			mRegistraionCancelPrevStep = (OnboardStep)savedInstanceState.get(SAVE_STATE_REGISTER_CANCEL_PREV_STATE);
			mPrefs = savedInstanceState.getParcelable(SAVE_STATE_PREFERENCES);
			
			mUserBasicDetailsView.setUserData(mPreauthUserData);
			
			OnboardMainFragment mf = getActiveFragment();
			if( mf != null ) setupScreen(mf);
		}
		else
		{
			// With mCurrentStep still null, nextStep shows the welcome fragment without animation.
			nextStep();
		}
		
		AgeGateHelper.checkAgeGateLocked(this);
		
		mPurchaseCenter = new PurchaseCenter(this);
		mPurchaseCenter.checkPlayPass(null);
		
		setupBilling();
		// Product details can be loaded only after both billing and remote config are ready, so
		// both the billing setup callback and this listener attempt the preload. Whichever runs
		// while the client is not ready returns early.
		RemoteConfig.INSTANCE.addInitializationOneTimeListener(this::preloadSubscriptionsDetails);
	}
	
	@Override
	protected void onDestroy()
	{
		// Releases the purchase helper and the billing connection before the base class tears
		// down.
		mPurchaseCenter.destroy();
		destroyBilling();
		super.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		
		outState.putBoolean(SAVE_STATE_NEW_USER, mNewUser);
		outState.putParcelable(SAVE_STATE_USER, mUser);
		outState.putParcelable(SAVE_STATE_PREAUTH_USER_DATA, mPreauthUserData);
		// Enums are stored as Serializable, matching the plain get and cast in onCreate.
		outState.putSerializable(SAVE_STATE_CURR_STEP, mCurrentStep);
		outState.putSerializable(SAVE_STATE_REGISTER_CANCEL_PREV_STATE, mRegistraionCancelPrevStep);
		outState.putParcelable(SAVE_STATE_PREFERENCES, mPrefs);
	}
	
	private void setupUIListeners()
	{
		mUserBasicDetailsView.setListener(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.onboard_main_menu_, menu);
		// The menu always inflates with the done item and drops it unless the active fragment
		// asked for it.
		if( !mOptionsMenuShowDone ) menu.removeItem(R.id.om_done);
		return true;
	}
	
	private OnboardMainFragment getActiveFragment()
	{
		return (OnboardMainFragment)findFragment(R.id.fragment_content);
	}
	
	/**
	 * The trans argument must be non-null, because a switch on a null enum throws before any
	 * transaction starts.
	 */
	private void setActiveFragement(OnboardMainFragment f, MainFragTransition trans)
	{
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		switch( trans )
		{
			case eNone:
				break;
				
			case eFade:
				ft.setCustomAnimations(R.animator.fade_in, R.animator.fade_out);
				break;
				
			case eSlideForward:
				ft.setCustomAnimations(R.animator.slide_left_in, R.animator.slide_left_out);
				break;
				
			case eSlideBack:
				ft.setCustomAnimations(R.animator.slide_right_in, R.animator.slide_right_out);
				break;
				
			default:
				throw new RuntimeException("unknwon transition");
		}
		
		ft.replace(R.id.fragment_content, f);
		ft.commit();
	}
	
	private void setStep(OnboardStep nextStep, MainFragTransition transition)
	{
		// Passing a null fragment makes setStep build the default fragment for the step.
		setStep(nextStep, transition, null);
	}
	
	/**
	 * A non-null nextFragment overrides the default, for example prevStep reopening the sequence
	 * at a chosen field. A null transition is accepted only for eAuth, which returns before
	 * setActiveFragement.
	 */
	private void setStep(OnboardStep nextStep, MainFragTransition transition, OnboardMainFragment nextFragment)
	{
		OnboardMainFragment next = nextFragment;
		if( next == null )
		{		
			switch(nextStep)
			{
				case ePreauth:
					next = OnboardPreauthSequenceFragment.createInstance(mPreauthUserData, false, null);
					break;
					
				case ePreauthSummary:
					next = OnboardPreauthSummaryFragment.createInstance(mPreauthUserData);
					break;
					
				case eWelcome:
					next = OnboardWelcomeFragment.createInstance();
					break;
					
				case eAuth:
					// Registration runs in another activity, so the current fragment stays in
					// place and the old step is kept for a cancel.
					mRegistraionCancelPrevStep = mCurrentStep;
					ActivityUtil.startRegistrationActivity(this, mNewUser ? RegistrationActivity.RegistrationMode.eSignup : RegistrationActivity.RegistrationMode.eLogin);
					mCurrentStep = nextStep;
					return;
					
				case eBasicPlan:
					// The basic-plan fragment is given user and preference data that exist only
					// after the fetch step has filled mPrefs.
					next = OnboardBasicPlanFragment.createInstance(mUser, mPrefs, !mBasicWasShown);
					mBasicWasShown = true;
					break;
					
				case eModifyPlan:
					next = OnboardModifyPlanFragment.createInstance(mUser, ONBOARD_PREFS_VIEW, mPrefs);
					break;
					
				case eProfile:
					next = OnboardProfileFragment.createInstance(mUser);
					break;
					
				default:
					throw new RuntimeException("step not implemented: " + nextStep.toString());
			}
		}
		
		setActiveFragement(next, transition);
		// mCurrentStep changes after the commit is queued, so setupScreen and later callbacks see
		// the new step.
		mCurrentStep = nextStep;
		
		setupScreen(next);
	}
	
	/**
	 * Configures the shared chrome from the fragment's flags: toolbar visibility, title, up button
	 * and done item, the basic-details header, the soft-input mode and whether the content scrolls
	 * under a fixed or collapsing toolbar.
	 */
	private void setupScreen(OnboardMainFragment f)
	{
		ActionBar ab = getSupportActionBar();
		if( f.isShowAppbar() )
		{
			ab.show();
			ab.setTitle(f.getAppBarTitle());
			ab.setHomeButtonEnabled(f.isShowBackButton());
			ab.setDisplayHomeAsUpEnabled(f.isShowBackButton());
			mOptionsMenuShowDone = f.isShowActionBarDone();
			// Forces onCreateOptionsMenu to run again so the done item follows the new flag.
			invalidateOptionsMenu();
		}
		else
		{
			ab.hide();
		}
		
		mUserBasicDetailsView.setVisibility(f.isShowUserBasicDetails() ? View.VISIBLE : View.GONE);
		mUserBasicDetailsView.setInteractive(f.isInteractiveUserBasicDetails());
		
		getWindow().setSoftInputMode(f.getSoftInputFlags());
		
		CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams)mNestedScroll.getLayoutParams();
		FixedScrollingViewBehavior fsvb = (FixedScrollingViewBehavior)lp.getBehavior();
		fsvb.setFixed(f.isFixedSizeScroll());
		
		AppBarLayout.LayoutParams alp = (AppBarLayout.LayoutParams)mAppBar.getLayoutParams();
		// A fixed-size fragment gets flags 0, so the toolbar stays put. Otherwise it scrolls away
		// with the content and re-enters on any downward scroll.
		alp.setScrollFlags(f.isFixedSizeScroll() ? 0 : AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
				AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS );
	}
	
	/**
	 * Returns whether back navigation was handled; false means the caller should leave onboarding.
	 */
	private boolean prevStep()
	{
		boolean ret = true;
		
		switch( mCurrentStep )
		{
			case eWelcome:
				ret = false;
				break;
				
			case ePreauth:
				setStep(OnboardStep.eWelcome, MainFragTransition.eFade);
				break;
				
			case ePreauthSummary:
				// Reopens the question sequence at the activity-level field instead of its start.
				setStep(OnboardStep.ePreauth, MainFragTransition.eFade, OnboardPreauthSequenceFragment.createInstance(mPreauthUserData, false, OnboardUserData.OnboardUserDataField.eActivityLevel));
				break;
				
			// While registration, saving or fetching is running, back is consumed and nothing
			// changes, so those async results still find the step they expect.
			case eAuth:
				break;
				
			case eSavePreauthData:
				break;
			
			case eFetchPreferences:
				break;
				
			case eModifyPlan:
				setStep(OnboardStep.eBasicPlan, MainFragTransition.eSlideBack);
				break;
			
			case eBasicPlan:
				setStep(OnboardStep.eProfile, MainFragTransition.eSlideBack);
				break;
				
			// The profile is the first screen after registration, so there is no earlier screen to
			// return to.
			case eProfile:
				ret = false;
				break;
				
			default:
				ret = false;
				break;
		}
		
		return ret;
	}
	
	private void nextStep()
	{
		// Set when preference saves were sent, so the fetch is started from handleServiceCallback
		// after the last save completes rather than here.
		boolean		isWorkPending = false;
		
		if( mCurrentStep == null )
		{
			setStep(OnboardStep.eWelcome, MainFragTransition.eNone);
			return;
		}
		
		switch(mCurrentStep)
		{
			case eWelcome:
				if( mNewUser )
					setStep(OnboardStep.ePreauth, MainFragTransition.eFade);
				else
					setStep(OnboardStep.eAuth, null );
				break;
				
			case ePreauth:
				setStep(OnboardStep.ePreauthSummary, MainFragTransition.eNone);
				break;
				
			case ePreauthSummary:
				setStep(OnboardStep.eAuth, null);
				break;
				
			// Reached through the deferred call after a successful registration.
			case eAuth:
				if( mNewUser )
				{
					mCurrentStep = OnboardStep.eSavePreauthData;
					
					mPrefSaveJob = new PreferenceSaveJob();
					mPrefSaveJob.addFromUserOnboardData(mPreauthUserData);
					
					// With nothing to save, the code falls through and fetches preferences at
					// once.
					if( mPrefSaveJob.hasPendingItems() )
					{
						Util.showWaitingPopup(this);
						mPrefSaveJob.execute(this);
						isWorkPending = true;
					}
				}
				
				if( !isWorkPending )
				{
					mPrefSaveJob = null;
					mCurrentStep = OnboardStep.eFetchPreferences;
					// Existing users get no waiting popup; their fetch ends onboarding straight
					// away in the eFetchPreferences branch.
					if( mNewUser ) Util.showWaitingPopup(getHostingActivity());
					DordalinServiceHelper.getInstance().getPreferenceView(getHostingActivity(), ONBOARD_PREFS_VIEW, null, true, null);
				}
				break;
				
			case eBasicPlan:
				setStep(OnboardStep.eModifyPlan, MainFragTransition.eSlideForward);
				break;
				
			case eModifyPlan:
				setOnboardResult(true);
				break;
				
			case eProfile:
				setOnboardResult(true);
				break;
				
			case eFetchPreferences:
				if( mNewUser )
					setStep(OnboardStep.eProfile, MainFragTransition.eFade);
				else
					setOnboardResult(true);
				break;
				
			default:
				break;
		}
	}
	
	/**
	 * Can be called from a service callback thread, so only the view update is posted to the UI
	 * thread while the fields are set on the calling thread.
	 */
	private void setPreferences(PreferneceGroupsData prefs)
	{
		mPrefs = prefs;
		mPreauthUserData.updateFromPrefs(prefs);
		
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				mUserBasicDetailsView.setUserData(mPreauthUserData);
			}
		});
		
	}
	
	@Override
	protected DordalinSubscriberActivity.ServiceHandlerResult handleServiceCallback(ServiceResponse resp, boolean hasContext, Object asyncCallbackData)
	{
		// Starts as not handled; hasContext false leaves it that way.
		DordalinSubscriberActivity.ServiceHandlerResult ret = new DordalinSubscriberActivity.ServiceHandlerResult(false);
		
		if( hasContext )
		{
			// Each completed update clears one pending item. When none remain, the flow advances
			// to the preference fetch, the same as nextStep does when there was nothing to save.
			if( resp.getRequestType() == RequestType.eUpdatePreference && mPrefSaveJob != null )
			{
				mPrefSaveJob.onUpdateComplete(resp.getRequestId());
				
				if( !mPrefSaveJob.hasPendingItems() )
				{
					mPrefSaveJob = null;
					
					mCurrentStep = OnboardStep.eFetchPreferences;
					if( mNewUser ) Util.showWaitingPopup(getHostingActivity());
					DordalinServiceHelper.getInstance().getPreferenceView(getHostingActivity(), ONBOARD_PREFS_VIEW, null, true, null);
				}
				ret = new ServiceHandlerResult(true);
			}
			else if( resp.getRequestType() == RequestType.eUpdatePreference )
			{
				if( mCurrentStep == OnboardStep.eModifyPlan )
				{
					OnboardMainFragment active = getActiveFragment();
					if( active != null && active instanceof OnboardModifyPlanFragment )
						ret = new ServiceHandlerResult(active.handleServiceCallback(resp, asyncCallbackData));
					else ret = new ServiceHandlerResult(true);
				}
			}
			else if( resp.getRequestType() == RequestType.eGetPreferences && resp.isSuccess() )
			{
				// Successful fetches always refresh the stored preferences and the header data,
				// whichever step is active.
				setPreferences((PreferneceGroupsData)resp.getData());
				
				if( mCurrentStep == OnboardStep.eFetchPreferences )
				{
					// nextStep commits fragment transactions, so it is posted to the UI thread
					// after the waiting dialogs are removed.
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							removeAllDialogs();
							nextStep();
						}
					});
					ret = new ServiceHandlerResult(true);
				}
				else if( mCurrentStep == OnboardStep.eModifyPlan )
				{
					OnboardMainFragment active = getActiveFragment();
					if( active != null && active instanceof OnboardModifyPlanFragment )
						ret = new ServiceHandlerResult(active.handleServiceCallback(resp, asyncCallbackData));
					else ret = new ServiceHandlerResult(true);
				}
			}
			else
			{
				// Any other response is handed to the active fragment, which must be present here.
				ret = new ServiceHandlerResult(getActiveFragment().handleServiceCallback(resp, asyncCallbackData));
			}
		}
		
		return ret;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if( item.getItemId() == android.R.id.home )
		{
			// The up button always consumes the event, even when prevStep had nothing to go back
			// to.
			prevStep();
			return true;
		}
		else if( item.getItemId() == R.id.om_done )
		{
			// Advances the flow and then still lets the base class see the item.
			nextStep();
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed()
	{
		OnboardMainFragment active = getActiveFragment();
		// The fragment gets the first chance to handle back, then the step machine. Otherwise
		// onboarding ends with a cancelled result.
		if(  active.onBackPress() ) return;
		if( prevStep() ) return;
		
		AnalyticsHelper.logEvent(AnalyticsCategory.eUiInteraction, "hw-back", "exit");
		setOnboardResult(false);
	}
	
	@Override
	protected void onExternalPicTaken(boolean isFromCamera, final Bitmap pic)
	{
		// Only camera pictures are uploaded; a progress dialog is shown while the upload runs.
		if( !isFromCamera ) return;
		
		showDordalinDialog(DialogFactory.DialogType.eProgress, null);
		DordalinServiceHelper.getInstance().uploadUserImage(this, pic);
	}
	
	@Override
	public void onDialogResult(DialogFactory.DialogType type, boolean isOkOrYes, Bundle args)
	{
		switch(type)
		{
			case eBdayPicker:
				OnboardMainFragment active = getActiveFragment();
				if( active instanceof OnboardPreauthSequenceFragment )
				{
					// Expects the picked date under the "bday" key of the dialog arguments.
					ParcelableDate pdate = (ParcelableDate)args.getParcelable("bday");
					((OnboardPreauthSequenceFragment)active).bdaySelected(pdate.getDate());
				}
				break;
				
			case eNoAvatarConfirm:
				if( isOkOrYes )
				{
					active = getActiveFragment();
					if( active instanceof OnboardProfileFragment ) ((OnboardProfileFragment)active).takePic();
				}
				else
				{
					// Declining the no-avatar prompt continues the flow without a picture.
					onProfileNext(false);
				}
				break;
				
			default:
				super.onDialogResult(type, isOkOrYes, args);
				break;
		}
	}
	
	public void setOnboardResult(boolean isComplete)
	{
		if( isComplete ) AnalyticsHelper.logVirtualPageView(new BaseAnalyticsView() { @Override public String getAnalyticsViewName() { return "onboard-complete"; } });
		
		setResult(isComplete ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
		
		// On completion with a Uri extra, handleUrl is called with true instead of finish being
		// called directly; a cancel always finishes.
		Uri completeUri = getIntent().getParcelableExtra(COMPLETE_URI);
		if( isComplete && completeUri != null )
		{
			handleUrl(completeUri, true);
		}
		else
			finish();
	}
	
	public void onWelcomeNewUser()
	{
		mNewUser = true;
		nextStep();		
	}
	
	public void onWelcomeExistingUser()
	{
		mNewUser = false;
		nextStep();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Registration results are matched by request and result code ordinals.
		if( requestCode == ActivityUtil.DordalinActivityRequestCode.eRegistration.ordinal() )
		{
			mUser = DordalinApp.getApp().getLoggedUser();
			// A missing logged-in user or any other result code counts as a cancel. The step is
			// rolled back, and the previous fragment is still shown because eAuth never replaced
			// it.
			if( mUser == null || resultCode != RegistrationActivity.RegistrationActivityResultCode.eRegistrationSuccess.ordinal() ) 
			{
				mCurrentStep = mRegistraionCancelPrevStep;
				return;
			}
			
			// nextStep is deferred through addPendingResumeAction instead of being called here;
			// Android calls onActivityResult before the activity is resumed.
			addPendingResumeAction(new Runnable()
			{
				@Override
				public void run()
				{
					nextStep();
				}
			});
		}
		else
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPreAuthDetailChange(OnboardUserData userData, OnboardUserDataField field, View pic, final Runnable completionRunner)
	{
		mPreauthUserData = userData;
		// The returned rect places the updated field inside the details view; its left edge plus
		// the view's left gives the target x.
		Rect to = mUserBasicDetailsView.userDataUpdated(mPreauthUserData, field, 500);
		if( pic != null )
		{
			Path p = new Path();
			float   fx = pic.getX(),
					fy = pic.getY(),
					tx = mUserBasicDetailsView.getLeft() + to.left;
			
			// The oval is centred on (fx, 0), so angle 90 is the picture's own point (fx, fy) and
			// a quarter sweep ends at (tx, 0). Example: fx=300, fy=400, tx=100 gives oval
			// 100,-400,500,400 and an arc from (300,400) to (100,0).
			if( tx <= fx )
				p.arcTo(tx, -fy, tx + (fx-tx)*2, fy, 90, 90, true);
			else
				p.arcTo(fx - (tx-fx), -fy, tx, fy, 90, -90, true);
			
			// The picture flies along the arc while shrinking to 0.2 and fading out over 500 ms;
			// completionRunner is passed to start so the sequence continues from there.
			new AnimUtil().moveOnPath(pic, p).scaleX(pic, 1, 0.2f, 0).scaleY(pic, 1, 0.2f, 0).fade(pic, 1, 0).start(500, null, completionRunner);
		}
		else if( completionRunner != null )
			completionRunner.run();
	}

	@Override
	public void onPreauthSequenceDone()
	{
		// The step tells where the sequence was opened from. During ePreauth it is the main
		// question pass. During ePreauthSummary it was opened by showBasicField to edit one field,
		// and the summary is rebuilt with the new data.
		switch(mCurrentStep)
		{
			case ePreauth:
				nextStep();
				break;
			
			case ePreauthSummary:
				setStep(OnboardStep.ePreauthSummary, MainFragTransition.eFade );
				break;
				
			default:
				throw new RuntimeException("not implemented: " + mCurrentStep.toString());
		}
	}

	@Override
	public void onUserBasicFieldClick(OnboardUserDataField field)
	{
		showBasicField(field);
	}
	
	/**
	 * Opens the sequence on one field without changing mCurrentStep, which is what lets
	 * onPreauthSequenceDone return to the summary.
	 */
	private void showBasicField(OnboardUserDataField field)
	{
		OnboardPreauthSequenceFragment fragment = null;
		
		OnboardMainFragment active = getActiveFragment();
		if( active instanceof OnboardPreauthSequenceFragment )
		{
			((OnboardPreauthSequenceFragment)active).showField(field, null);
		}
		else
		{
			// The true flag is passed for this single-field case, which differs from the false
			// used for the main pass.
			fragment = OnboardPreauthSequenceFragment.createInstance(mPreauthUserData, true, field);
			
			setActiveFragement(fragment, MainFragTransition.eFade);
			setupScreen(fragment);
		}
	}

	@Override
	public void onSignupClick()
	{
		nextStep();
	}

	@Override
	public void onBasicPlanNext()
	{
		nextStep();
	}

	@Override
	public void onBasicPlanModify()
	{
		// Goes straight to the modify-plan step with a forward slide, bypassing nextStep.
		setStep(OnboardStep.eModifyPlan, MainFragTransition.eSlideForward);
	}

	@Override
	public void onProfileNext(boolean avatarTaken)
	{
		DordalinApp.getApp().getLoggedUser();
		
		nextStep();
	}

	@Override
	public void onModifyPlanNext()
	{
		nextStep();
	}
	
	@Override
	protected void onUserInformationChanged()
	{
		super.onUserInformationChanged();
		
		// When the user's information changes during plan editing, the preference view is fetched
		// again. The eGetPreferences response is then routed to the modify-plan fragment.
		OnboardMainFragment active = getActiveFragment();
		if( active != null && active instanceof OnboardModifyPlanFragment )
		{
			if( mNewUser ) Util.showWaitingPopup(getHostingActivity());
			DordalinServiceHelper.getInstance().getPreferenceView(getHostingActivity(), ONBOARD_PREFS_VIEW, null, true, null);
		}
	}
	
	@Override
	public void scrollParentTo(final int x, final int y)
	{
		// Posted so the scroll runs after the pending layout pass instead of against stale sizes.
		mNestedScroll.post(new Runnable()
		{
			@Override
			public void run()
			{
				mNestedScroll.scrollTo(x,y);
			}
		});

	}
	
	@Override
	protected boolean isActivityFitToBeLastWhileNavigatingBack()
	{
		return true;
	}
	
	private void setupBilling()
	{
		// Purchase updates are ignored here; the client is built with pending purchases enabled
		// and is used for the product detail query.
		mBillingClient = BillingClient.newBuilder(getApplicationContext()).enablePendingPurchases().setListener(new PurchasesUpdatedListener()
        {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases)
            {
            	
            }
        }).build();
		
		mBillingClient.startConnection(new BillingClientStateListener()
        {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult)
            {
            	// Any response other than OK leaves the client unready, so
            	// preloadSubscriptionsDetails would return early anyway.
            	if( billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK )
            		return;
            	preloadSubscriptionsDetails();
            }

            @Override
            public void onBillingServiceDisconnected()
            {
                // Clearing the field on disconnect makes the later preload and destroy calls skip
                // this client.
                mBillingClient = null;
            }
        });
	}
	
	private void destroyBilling()
	{
		// Exceptions from ending the connection are swallowed, so onDestroy always reaches
		// super.onDestroy.
		try
		{
			if( mBillingClient != null )
			{
				mBillingClient.endConnection();
				mBillingClient = null;
			}
		} catch( Exception e ) { }
	}
	
	private void preloadSubscriptionsDetails()
	{
    	// Runs from two callbacks and must do nothing until the connection has finished setup.
    	if( mBillingClient == null || !mBillingClient.isReady() )
    		return;
    	
    	try
    	{
	    	// Six product ids are read from remote config, and each is queried as a subscription.
	    	List<String> skuList = new ArrayList<> ();
	    	skuList.add(RemoteConfig.INSTANCE.getFtuUpgradeConfiguration().getFirstProductId());
	    	skuList.add(RemoteConfig.INSTANCE.getSubscriptionProductIdYearly());
	    	skuList.add(RemoteConfig.INSTANCE.getSubscriptionProductIdMonthly());
	    	skuList.add(RemoteConfig.INSTANCE.getSubscriptionProductIdDiscount1());
	    	skuList.add(RemoteConfig.INSTANCE.getSubscriptionProductIdDiscount2());
	    	skuList.add(RemoteConfig.INSTANCE.getSubscriptionProductIdDiscount3());
	
	    	List<QueryProductDetailsParams.Product> products = new ArrayList<>();
	    	for ( String productId : skuList )
		    	products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId)
		    	                .setProductType(BillingClient.ProductType.SUBS).build());
	    	
	    	QueryProductDetailsParams queryProductDetailsParams =
					QueryProductDetailsParams.newBuilder().setProductList(products).build();
	    	
	    	// The field is checked again because the disconnect callback can null it while the
	    	// list is being built.
	    	if( mBillingClient == null ) return;
	    	mBillingClient.queryProductDetailsAsync(queryProductDetailsParams,
			new ProductDetailsResponseListener() {
				// The response is discarded; the query is issued only to load the product details
				// ahead of use.
				@Override
				public void onProductDetailsResponse(BillingResult billingResult,
			                                         List<ProductDetails> productDetailsList) {
				}
			});
    	} catch( Exception e ) { }
	}
}
