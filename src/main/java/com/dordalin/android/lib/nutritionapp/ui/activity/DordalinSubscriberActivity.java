/*
 * Base activity that subscribes to service responses from creation until destruction and sends
 * each response through a fixed chain. A login notice comes first, then any pending asynchronous
 * FDCT URL, then the per-request context and one-shot handlers, then the subclass's
 * handleServiceCallback, and last the shared fallbacks such as registration, upgrade prompts,
 * error dialogs, external-auth details and bottom-banner ads. It also routes URLs to a mail
 * composer, to FDCT handling or to the browser. It pairs its registrations across lifecycle
 * callbacks and fetches an optional bottom banner ad. The state shared by these paths is the
 * pending FDCT URL with its finish flag, the tracked request contexts, the registered handlers and
 * the banner-fetch flag.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.Ad;
import com.dordalin.android.lib.common.data.AdsData;
import com.dordalin.android.lib.common.data.ExternalAuthData;
import com.dordalin.android.lib.common.data.HeadData;
import com.dordalin.android.lib.common.data.Product;
import com.dordalin.android.lib.common.data.UserData;
import com.dordalin.android.lib.common.externalauth.ExternalAuthFactory;
import com.dordalin.android.lib.common.util.ShareHelper;
import com.dordalin.android.lib.common.util.Util;
import com.dordalin.android.lib.common.util.fdct.FdctSchemaUrl;
import com.dordalin.android.lib.common.util.fdct.FdctUrlFactory;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsHelper;
import com.dordalin.android.lib.nutritionapp.broadcast.FdctBroadcastManager;
import com.dordalin.android.lib.nutritionapp.gcm.NotificationParams;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.RequestType;
import com.dordalin.android.lib.nutritionapp.service.ResponseIdentifier;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.service.ServiceSubscriber;
import com.dordalin.android.lib.nutritionapp.trumpet.TrumpetHelper;
import com.dordalin.android.lib.nutritionapp.ui.activity.registration.RegistrationActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.IHostingActivity;
import com.dordalin.android.lib.nutritionapp.ui.dialog.DialogFactory;
import com.dordalin.android.lib.nutritionapp.ui.view.BannerView;
import com.torverel.trumpet.MM_Trumpet;

import java.util.Map;

/**
 * Subclasses supply handleServiceCallback. Registrations come in pairs: the service subscription
 * runs from onCreate to onDestroy, the Trumpet listener from onStart to onStop, and the push
 * broadcast receiver from onResume to onPause.
 */
public abstract class DordalinSubscriberActivity extends DordalinActivity implements ServiceSubscriber, IHostingActivity, FdctBroadcastManager.IFdctBroadcastHandler, MM_Trumpet.EventsListener
{
	/**
	 * Returned by the subclass for each response. isHandled false lets the base class apply its
	 * fallbacks. The redirect flag is read separately, so a handled response can still trigger the
	 * base location redirect.
	 */
	public static class ServiceHandlerResult
	{
		private boolean mIsHandled;
		private boolean mShouldParentPerformLocationRedirect;
		
		/**
		 * Defaults the redirect flag to true, so a subclass that handles a response still gets the
		 * base redirect unless it uses the two-argument form with false.
		 */
		public ServiceHandlerResult(boolean isHandled)
		{
			this(isHandled, true);
		}
		
		public ServiceHandlerResult(boolean isHandled, boolean shouldParentPerformLocationRedirect)
		{
			mIsHandled = isHandled;
			mShouldParentPerformLocationRedirect = shouldParentPerformLocationRedirect;
		}
		
		public boolean isHandled()
		{
			return mIsHandled;
		}
		
		public boolean shouldParentPerformLocationRedirect()
		{
			return mShouldParentPerformLocationRedirect;
		}
	}
	
	/**
	 * One-shot callback registered through addResponseHandler. It is removed after its first call,
	 * and its response skips the subclass handler and the location redirect.
	 */
	public interface IResponseHandler
	{
		void handle(ServiceResponse response);
	}
	
	private static final String TAG = "DordalinSubscriberActivity"; 
	
	/**
	 * 1000 * 60 * 15 = 900000 milliseconds, which is fifteen minutes.
	 */
	protected static final Integer GEO_LOCATION_REFRESH_TIME = 1000 * 60 * 15;
	
	protected static final String TEMPLATE_TYPE_MESSAGE = "Message";
	protected static final String TEMPLATE_TYPE_PRODUCT = "ProductView";
	
	protected static final String SHARE_SEQUENCE_TEMPLATE_ITEMTYPE_MESSAGE = "Message";
	protected static final String SHARE_SEQUENCE_TEMPLATE_ITEMTYPE_PRODUCT = "product"; 
	
	/**
	 * Replaced by every startShareSequence call, and consulted only for tracked eShareTemplate
	 * responses that the subclass did not handle.
	 */
	private ShareHelper mShareHelper = null;
	
	/**
	 * The FDCT URL whose execute returned true and which still expects service responses. It is
	 * cleared once its callback result reports done, and a later asynchronous URL replaces it.
	 */
	private FdctSchemaUrl mLastFdctUrl = null;
	/**
	 * Set by handleUrl(Uri, boolean) for every FDCT URL it handles. serviceCallback reads it when
	 * the pending URL completes to decide whether to finish.
	 */
	private boolean mFdctUrlFinishOnComplete = false;
	
	/**
	 * Handle received response from a request sent by the current activity.
	 * @param response The service response
	 * @param hasContext Tracking status of whether the response has tracked context data
	 * @param context If hasContext is true, this is tracked context data
	 * @return Returns the service call handler result
	 */
	protected abstract ServiceHandlerResult handleServiceCallback(ServiceResponse response, boolean hasContext, Object context);
	
	protected void onLoginStateChanged(UserData userData)
	{
		// Child classes can implement this method for processing login success and failure.
	}
	
	
	/**
	 * Maps request ids to caller contexts added by trackRequest. Each entry is removed when its
	 * response is read, so a context is delivered at most once. Having an entry is what enables
	 * the base fallbacks and the redirect.
	 */
	private ResponseIdentifier mResponseIdentifier = new ResponseIdentifier();
	/**
	 * Keyed by request id. A second registration for the same id replaces the first.
	 */
	private Map<Integer,IResponseHandler> mRegisteredResponseHandlers = new ArrayMap<>();
	
	/**
	 * Non-null only between onResume and onPause, and handed out through getReceiver.
	 */
	private BroadcastReceiver mBroadcastReceiver = null;
	
	/**
	 * True while a bottom-banner ad request is outstanding. It is set after the request is sent
	 * and cleared on the UI thread when the eGetAd response arrives.
	 */
	protected boolean mIsFetchingBottomBannerAd = false;
	protected BannerView mBottomBannerView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The subscription lasts until onDestroy, so callbacks can arrive while the activity is
		// stopped or finishing. serviceCallback guards against the finishing case.
		DordalinServiceHelper.getInstance().publisher().subscribe(this);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		
		// Looked up in onPostCreate, after the subclass's onCreate has set its content view. A
		// layout without this id leaves the field null, and every banner step is then skipped.
		mBottomBannerView = (BannerView) findViewById(R.id.bottom_ad_banner_view);
		if (mBottomBannerView != null)
		{
			DordalinApp.debugLog(TAG, "BottomBannerAd: onPostCreate: bottomBannerFound - fetchBottomBannerAd");
			 
			mBottomBannerView.setActivity(this);
			
			fetchBottomBannerAd();
		}
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		
		// The Trumpet listener is active only between onStart and onStop, so the banner resume
		// callbacks below only fire while visible.
		MM_Trumpet.getInstance().registerEventsListener(this);
    }
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// The FDCT broadcast receiver exists only while resumed, so pushes are handled only by the
		// foreground activity.
		mBroadcastReceiver = FdctBroadcastManager.getInstance().registerReceiver(this);
		
		DordalinApp.geoLaunch(this);
		
		if(mBottomBannerView != null)
			mBottomBannerView.resume();
    }
	
	@Override
	protected void onPause()
	{	
		// Unregistered before super.onPause, and the field is nulled so getReceiver does not
		// return a stale receiver.
		FdctBroadcastManager.getInstance().unregisterReceiver(this);
		mBroadcastReceiver = null;
		
		if(mBottomBannerView != null)
			mBottomBannerView.pause();
		
	    super.onPause();
	}
	
	@Override
	public void onStop()
	{
		MM_Trumpet.getInstance().unregisterEventsListener(this);
		
		super.onStop();
		
		if(mBottomBannerView != null)
			mBottomBannerView.stop();
	}
	
	@Override
	protected void onDestroy()
	{
		if (mBottomBannerView != null)
			mBottomBannerView.onDestroy();
		
		super.onDestroy();
		
		// The unsubscribe runs after super.onDestroy, so responses are still delivered during
		// teardown. isFinishing drops them.
		DordalinServiceHelper.getInstance().publisher().unsubscribe(this);
	}
	
	/**
	 * Shows nothing unless the response head carries an upgrade reason. The title, body and url
	 * all come from the head. A ClassCastException while reading the head is swallowed, so no
	 * dialog appears. The dialog is posted with runOnUiThread so it works whichever thread
	 * delivers the callback.
	 */
	private void showUpgradeDialog(final ServiceResponse response, final DialogFactory.DialogType dialogType, final String analyticsName)
	{
		try
		{
			final HeadData head = response.getHead();
			if((head != null) && (head.getUpgradeReason() != null))
			{
				runOnUiThread(new Runnable() 
				{
		    		@Override
		    		public void run() 
		    		{
	    				Bundle eventData = new Bundle();
	        			
	        			eventData.putString("title", head.getUpgradeTitle());
	        			eventData.putString("body", head.getUpgradeMessage());
	        			eventData.putString("url", head.getUpgradeLocation());
	        			
	        			showDordalinDialog(dialogType, eventData, analyticsName);
		    		}
				});
	    	}
		}
		catch(ClassCastException ignored)
		{
		}
	}
	
	private void showNetworkError(final ServiceResponse response)
	{
		final int httpCode = response.getHttpCode();
		final int resultCode = response.getResultCode();
		// The message format receives the HTTP code and then the result code, in that order. The
		// server log message is appended on its own line only when the experimental hostname flag
		// is on and the message is non-empty.
		final StringBuilder body = new StringBuilder(String.format(getString(R.string.dialogNoNetworkMsg), httpCode, resultCode));
		
		if (DordalinApp.USE_EXPERIMENTAL_HOSTNAME)
		{
			String logMessage = response.getLogMessage();
			
			if (!TextUtils.isEmpty(logMessage))
			{
				body.append("\n").append(logMessage);
			}
		}
		
		runOnUiThread(new Runnable() 
		{
    		@Override
    		public void run() 
    		{
        		Bundle bundle = new Bundle();
    			
            	bundle.putString("title", getString(R.string.dialogNoNetworkTitle));
            	bundle.putString("body", body.toString());
            	bundle.putBoolean("show-ok", true);
            	
    			showDordalinDialog(DialogFactory.DialogType.eDialogText, bundle, "network-error");
    		}
		});
	}
	
	@Override
	public void serviceCallback(final ServiceResponse response)
	{
		// Every later step, including context removal and handler removal, is skipped once the
		// activity is finishing.
		if (isFinishing())
		{
			// Don't handle callbacks when activity has been finished.
			return;
		}

		// This runs for every login response before any other routing, even one later consumed by
		// a registered handler or the subclass. A failed login passes null.
		if (response.getRequestType() == RequestType.eLogin)
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if (response.isSuccess())
					{
						onLoginStateChanged(response.getUser());
					}
					else
					{
						onLoginStateChanged(null);
					}
				}
			});
		}
		
		// The pending FDCT URL gets the first look at its own responses. If performGeneralHandling
		// is false, the method returns before the tracked context is removed, so that entry stays
		// in mResponseIdentifier.
		if (mLastFdctUrl != null && mLastFdctUrl.isRequestHandler(response.getRequestId()))
		{
			FdctSchemaUrl.CallbackResult callbackResult = mLastFdctUrl.handleServiceCallback(response);
			
			if (callbackResult.isDone())
			{
				mLastFdctUrl = null;
				
				if (mFdctUrlFinishOnComplete)
				{
					finish();
				}
			}
			
			if (!callbackResult.performGeneralHandling())
			{
				return;
			}
		}
			
		// Check if the request was tracked in this object.
		
		Object context = null;
		boolean hasContext = false;
		
		// Removed before the registered-handler check. A request with both a tracked context and a
		// handler loses its context here, and the handler never sees it.
		ResponseIdentifier.RequestContext requestContext = mResponseIdentifier.getRequestAndRemove(response.getRequestId());
		
		if (requestContext != null)
		{
			context = requestContext.getContext();
			hasContext = true;
		}
		
		// Check if there's a registered handler for this response ID.
		
		if (mRegisteredResponseHandlers.containsKey(response.getRequestId()))
		{
			// Runs on the calling thread, not posted, and is removed right after. The return skips
			// the subclass, the fallbacks and the redirect.
			mRegisteredResponseHandlers.get(response.getRequestId()).handle(response);
			
			mRegisteredResponseHandlers.remove(response.getRequestId());
			
			// There's a registered handler for this response ID, so proceed no further.
			return;
		}
		
		// Call the abstract handler for a child to process responses.
		// Responses the child did not handle are handled here.
		
		final ServiceHandlerResult handlerResult = handleServiceCallback(response, hasContext, context);
		// Read before isHandled is checked, so the redirect decision at the end also applies to
		// responses the subclass handled.
		boolean shouldParentPerformLocationRedirect = handlerResult.shouldParentPerformLocationRedirect(); 
		
		// The fallbacks need both conditions: the subclass declined and the request was tracked.
		// An untracked, unhandled failure shows no dialog at all.
		if (!handlerResult.isHandled())
		{
			// Proceed with handling response in this object.
			
			if (hasContext)
			{
				// The common case is to have context data for a response. We use this object to track
				// context  only in the case where we don't need it for this object's own logic.
				
				if (	(response.getRequestType() == RequestType.eLogin &&
						!response.isSuccess() &&
						response.getHttpCode() == 200) ||
						(response.getHttpCode() == 200 && response.getResultCode() == 401))
				{
					// Checked first, so any tracked response with HTTP 200 and result code 401
					// opens registration whatever its request type. A failed login that returns
					// HTTP 200 also opens registration.
					runOnUiThread(new Runnable() 
					{
			    		@Override
			    		public void run() 
			    		{
							ActivityUtil.startRegistrationActivity(DordalinSubscriberActivity.this, RegistrationActivity.RegistrationMode.eAll, response);
			    		}
					});
				}
				else if (response.getRequestType() == RequestType.eGetRandomProduct && response.isSuccess())
				{
					// The next branch consumes share-template responses the ShareHelper accepts.
					// If the helper declines or is null, evaluation falls through and a failed
					// response reaches the generic error branch.
					handleGetRandomServiceCallback(response);
				}
				else if (	response.getRequestType() == RequestType.eShareTemplate &&
							mShareHelper != null &&
							mShareHelper.handleShareTemplateResponse(response))
				{
				
				}
				else if (	response.getRequestType() == RequestType.eExternalAuthDetails &&
							response.isSuccess())
				{
					// The cast relies on eExternalAuthDetails responses carrying ExternalAuthData.
					// The provider is chosen by the auth type in the data and receives the details
					// on the UI thread.
					final ExternalAuthData externalAuthDetails = (ExternalAuthData)response.getData();
					
					runOnUiThread(new Runnable()
					{
						@Override
						public void run() 
						{
							ExternalAuthFactory.getProvider(externalAuthDetails.getAuthType()).setAuthDetails(externalAuthDetails);
						}
					});
					
				}
				else if (mIsFetchingBottomBannerAd && response.getRequestType() == RequestType.eGetAd && response.isSuccess() )
				{
					runOnUiThread(() -> {
							// The flag is cleared inside the posted runnable, so
							// fetchBottomBannerAd calls made before it runs are still ignored.
							mIsFetchingBottomBannerAd = false;
							AdsData adsDataResponse = (AdsData) response.getData();
							handleBottomBannerAdResponse(adsDataResponse);
						});
				}
				else if (mIsFetchingBottomBannerAd && response.getRequestType() == RequestType.eGetAd && !response.isSuccess() )
				{
					DordalinApp.debugLog(TAG, "BottomBannerAd: error: " + response.getErrorsFriendlyText());
					runOnUiThread(() -> mIsFetchingBottomBannerAd = false);
					
				}
				else if (!response.isSuccess())
				{
					// Any HTTP code other than 200 counts as a network failure; for example, 0 and
					// 503 both show the network dialog.
					if (response.getHttpCode() != 200)
					{
						// No network. 
						showNetworkError(response);
					}
					else
					{
						// There was a failed request, handle it by the result code value
						int ResultCode = response.getResultCode();
						
						// Failures with HTTP 200 are sorted by result code. Code 200 gives the
						// optional upgrade dialog and 505 the mandatory one, shown only when the
						// head has an upgrade reason. Any other code gives the generic error.
						switch(ResultCode)
						{
							case 200:
								showUpgradeDialog(response, DialogFactory.DialogType.eDialogShouldUpgrade, "should-upgrade");
								break;
								
							case 505:
								showUpgradeDialog(response, DialogFactory.DialogType.eDialogMustUpgrade, "must-upgrade");
								break;
							
							default:
								// Redirecting failures are not reported or shown, because the
								// redirect block below can open the next screen instead.
								if(!response.isLocationRedirect())
								{
									// Report Chef errors
									AnalyticsHelper.reportChefError(response);
									
									showGenericError(response);
								}
								
								break;
						}
					}
				}
			}
		}
		
		// perform after all other updates, open the next window
		if (hasContext && shouldParentPerformLocationRedirect && response.isLocationRedirect())
		{
			// This runs last, after any dialogs or activity starts have been queued. It needs a
			// tracked context and the subclass's redirect flag, and it is never reached after a
			// registered handler or an FDCT URL that stops general handling.
			final String locationRedirect = response.getLocationRedirect();
	    	
	    	if(locationRedirect != null)
	    	{
	    		handleUrl(locationRedirect);

	    	}
		}
	}
	
	// handle url string.  currently enforcing fdct convention
	public void handleUrl(String urlString)
	{
		// Parsed, then handed on with finishOnComplete false, so a redirect never finishes this
		// activity directly.
		Uri url = Uri.parse(urlString);
		
		if (url == null)
		{
			ActivityUtil.startBrowserActivity(this, urlString);
		}
		
		handleUrl(url, false);
	}
	
	// handle urls with Uri objects instead of strings
	public void handleUrl(Uri url, boolean finishOnComplete)
	{
		// mailto links go straight to the mail composer and never reach FDCT handling or the host
		// rewrite below.
		if (url.getScheme() != null)
		{
			if (url.getScheme().equalsIgnoreCase("mailto"))
			{
				ActivityUtil.performMailto(this, url.toString());
				
				if (finishOnComplete)
				{
					finish();
				}
				
				return;
			}
		}
		
		// If this url uses the onelink domain, treat the last path segment as a view id.
		if (url.getHost() != null && url.getHost().equalsIgnoreCase("applinks.example"))
		{
			// Convert onelink url into an fdct view url (ex. .../wfTx -> fdct://localhost/view/wfTx)
			url = Uri.parse("fdct://localhost/view/" + url.getLastPathSegment());
		}

		// True when the URL parsed as FDCT, directly or after conversion, and was executed. The
		// activity finishes at once only if no FDCT URL is pending right now. Otherwise the stored
		// flag lets serviceCallback finish it when the pending URL reports done.
		if (handleFdctUrl(url))
		{
			// This was an FDCT URL we know how to handle.
			// We finish the activity only if it has finished executing the url, and was flagged to finish on complete. 
			
			if (mLastFdctUrl == null && finishOnComplete)
			{
				finish();
			}
			
			// The activity can still finish on complete after finishing it's async processing
			mFdctUrlFinishOnComplete = finishOnComplete;
		}
		else
		{
			// If we don't know how to handle an url, try letting the browser.
			ActivityUtil.startBrowserActivity(this, url.toString());

			// Any URL that is neither mailto nor convertible to FDCT, such as an ordinary web
			// link, is opened in the browser.
			if (finishOnComplete)
			{
				finish();
			}
		}
	}
		
	/**
	 * When the response has friendly error text, that text is converted with Util.htmlizeString
	 * and shown under an empty title. Otherwise the fixed API error title is shown with the HTTP
	 * and result codes formatted into the message. Each case reports a different analytics name.
	 */
	protected void showGenericError(final ServiceResponse response)
	{
		 runOnUiThread(new Runnable() {
	    		@Override
	    		public void run() {
	    			
	    			if (response.getErrorsFriendlyText() == null)
	    			{
		    			Bundle bodyBundle = new Bundle();
		    			
		    			bodyBundle.putString("title", getString(R.string.dialogApiErrorTitle));
		    			bodyBundle.putString("body", String.format(getString(R.string.dialogApiErrorMsg), response.getHttpCode(), response.getResultCode()));
		    			bodyBundle.putString("cancel-label", getString(R.string.popup_default_button_label_dismiss));
		    			
		    			showDordalinDialog(DialogFactory.DialogType.eDialogText, bodyBundle, "generic-error-friendly");
	    			}
	    			else
	    			{
	    				Bundle bodyBundle = new Bundle();
		    			
	    				bodyBundle.putString("title", "");
	    				bodyBundle.putString("body", Util.htmlizeString(response.getErrorsFriendlyText()));
	    				bodyBundle.putString("cancel-label", getString(R.string.popup_default_button_label_dismiss));
	    				
		    			showDordalinDialog(DialogFactory.DialogType.eDialogText, bodyBundle, "generic-error");
	    			}
	    		}
		 });
	}
	
	/******************************************************************************************************************
	 * 
	 * 		HELPER METHODS AVAILABLE TO CHILDREN
	 * 
	 */
	
	public boolean handleFdctUrl(String url)
	{
		// Returns false only when parsing yields null. Otherwise the result depends on the Uri
		// overload.
		Uri u = Uri.parse(url);
		
		if (u == null)
		{
			return false;
		}
		
		return handleFdctUrl(u);
	}

	public boolean handleFdctUrl(Uri url)
	{
		// Tries direct FDCT parsing first, then FdctUrlFactory conversion. It returns true for any
		// recognised URL whether it runs synchronously or asynchronously. Only an execute result
		// of true marks the URL as pending.
		FdctSchemaUrl fdctUrl = FdctSchemaUrl.Parse(url);
		
		if (fdctUrl == null)
		{
			// Try to see if we can map it.
			Uri converted = FdctUrlFactory.convertToFdct(url);
			
			if (converted != null)
			{
				fdctUrl = FdctSchemaUrl.Parse(converted);
			}
		}
		
		if (fdctUrl != null)
		{
			if (fdctUrl.execute(this))
			{
				// Some FDCT urls are async, so keep track of which one is pending here for processing it's service callback. 
				mLastFdctUrl = fdctUrl;
			}
						
			return true;
		}
		
		return false;
	}
	
	/**
	 * Must be registered before the response arrives, because serviceCallback checks for it only
	 * once per response id.
	 */
	public void addResponseHandler(Integer requestId, IResponseHandler handler)
	{
		mRegisteredResponseHandlers.put(requestId, handler);
	}
	
	/**
	 * The context is passed to handleServiceCallback with hasContext true. Tracking with a null
	 * context, for example trackRequest(42, null), still enables the base fallbacks and the
	 * redirect for request 42.
	 */
	public void trackRequest(Integer requestId, Object context)
	{
		mResponseIdentifier.addRequest(requestId, context);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data)
	{
		// A store result carrying a location-redirect extra is deferred with
		// addPendingResumeAction, and super is not called for it. Other results go to super
		// unchanged.
		if ((requestCode == ActivityUtil.DordalinActivityRequestCode.eStore.ordinal()) && (data != null))
		{
			final String locationRedirect = data.getStringExtra("location-redirect");
	    	
	    	if (locationRedirect != null)
	    	{
	    		// Defer handling the redirect until this activity resumes.
	    		addPendingResumeAction(new Runnable()
	    		{
					@Override
					public void run()
					{
						handleUrl(locationRedirect);
					}	    			
	    		});
	    	}
	    	else
	    	{
	    		super.onActivityResult(requestCode, resultCode, data);
	    	}
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	public void startShareSequence(String templateId, String itemId, String itemType, ShareHelper.IShareResult shareResult)
	{
		// A new helper replaces any earlier one, so later share-template responses are checked
		// only by this sequence's helper.
		mShareHelper = new ShareHelper(this, shareResult, templateId, itemId, itemType);
		
		mShareHelper.startShare();
	}
	
	private void handleGetRandomServiceCallback(ServiceResponse response)
	{
		// The cast relies on eGetRandomProduct responses carrying a Product. The activity finishes
		// before it starts the product screen, tagged with the source "random".
		final Product product = (Product) response.getData();
		
		runOnUiThread(new Runnable()
		{
    		@Override
    		public void run() 
    		{   
    			finish();
    			ActivityUtil.startProductActivity(DordalinSubscriberActivity.this, product, "random", false);
    		}
		});
	}
	
	@Override
	public BroadcastReceiver getReceiver() 
	{
		// Null whenever the activity is not resumed.
		return mBroadcastReceiver; 
	}
	
	@Override
	public boolean handlePush(final NotificationParams notifParams)
	{
		// Always claims the push by returning true. The image, alert text, sound and follow action
		// are bundled into a notification dialog on the UI thread.
		runOnUiThread(new Runnable()
		{
    		@Override
    		public void run() 
    		{
    			Bundle bundle = new Bundle();
    			bundle.putString("image-url", notifParams.getImageUrl());
    			bundle.putString("alert-text", notifParams.getAlertText());
    			bundle.putString("sound", notifParams.getSound());
    			bundle.putParcelable("follow-action", notifParams.getNotificaitonAction());
    			showDordalinDialog(DialogFactory.DialogType.eNotification, bundle, null, true, true);
    		}
		});
		
		return true;
	}	
	
	@Override
	protected void onUserInformationChanged()
	{
		// A change in user information refetches the banner ad, which is ignored while an earlier
		// fetch is still outstanding.
		super.onUserInformationChanged();
		
		TrumpetHelper.userInformationChanged();
		
		if (mBottomBannerView != null)
		{
			DordalinApp.debugLog(TAG, "BottomBannerAd: onUserInformationChanged - fetchBottomBannerAd");
			
			fetchBottomBannerAd();
		}
		
	}
	
	@Override
	public boolean handleUserDetailsUpdated()
	{
		// Always reports the update as handled.
		return true; 
	}
	
	public void fetchBottomBannerAd()
	{	
		// At most one bottom-banner request is in flight. The flag is cleared on the UI thread
		// when an eGetAd response, successful or failed, arrives while it is set.
		if (!mIsFetchingBottomBannerAd)
		{
			DordalinApp.debugLog(TAG, "BottomBannerAd: fetchBottomBannerAd");
			
			// Requests only the "bottom-banner" ad type for the view name the subclass supplies.
			// The flag is set after the call returns.
			DordalinServiceHelper.getInstance().getAd(this, getViewNameForBottomBannerAd(), null, new String[]{"bottom-banner"}, null, null);
	
			mIsFetchingBottomBannerAd = true;
		}
		
	}
	
	private void handleBottomBannerAdResponse(AdsData adsDataResponse)
	{
		if (adsDataResponse == null)
		{
			DordalinApp.debugLog(TAG, "BottomBannerAd: handleBottomBannerAdResponse RETURN");
			return;
		}
		
		DordalinApp.debugLog(TAG, "BottomBannerAd: handleBottomBannerAdResponse");
		
		// Every ad whose type matches "bottom-banner", ignoring case, is applied, so the last
		// match ends up in the view. Each match is also reported to TrumpetHelper, even when there
		// is no banner view.
		int nAds = adsDataResponse.getAdsCount();
		
		for (int i = 0; i < nAds; i++)
		{
			Ad ad = adsDataResponse.getAd(i);
			
			if (ad.getType().compareToIgnoreCase("bottom-banner") == 0)
			{
				if (mBottomBannerView != null)
				{
					DordalinApp.debugLog(TAG, "BottomBannerAd: handleBottomBannerAdResponse set ad: " + this.getClass().getSimpleName());
					
					mBottomBannerView.setAd(ad);
				}
				
				TrumpetHelper.bottomBannerAdLoaded(ad);
			}
		}
		
	}
	
	protected String getViewNameForBottomBannerAd()
	{
		// Subclasses override this to request ads for their own screen. The default is "home".
		return "home";
	}
	
	@Override
	public void onNewsfeedDismissed()
	{
		// The banner resumes when the newsfeed closes, and the same happens after the expanded
		// screen is dismissed.
		if (mBottomBannerView != null)
		{
			mBottomBannerView.resume();
		}
	}

	@Override
	public void onPromosLoaded()
	{
		// do nothing
	}
	
	@Override
	public void onNotificationBadgeDismissed()
	{
		// do nothing
	}
	
	@Override
	public void onCarouselDisplayed()
	{
		// do nothing
	}
	
	@Override
	public void onExpandedScreenDisplayed()
	{
		// do nothing
	}
	
	@Override
	public void onPromosFailedToLoad()
	{
		// do nothing
	}
	
	@Override
	public void onExpandedScreenDismissed()
	{
		if (mBottomBannerView != null)
		{
			mBottomBannerView.resume();
		}
	}

	/**
	 * Parented activities can override this to return their host, and callers then act on that
	 * host instead.
	 */
	@Override
	public DordalinSubscriberActivity getHostingActivity()
	{
		// Default to this class instance for non-parented activities. 
		return this;
	}
	
	@Override
	public void onNewsfeedEmptyState() 
	{
		// do nothing
	}
	
	@Override
	public void onNewsfeedDisplayed() 
	{
		// do nothing
	}
	
	@Override
	public void onCarouselEmptyState() 
	{
		// do nothing
	}
	
	@Override
	public void onNotificationBadgeDisplayed()
	{
		// do nothing
	}
}
