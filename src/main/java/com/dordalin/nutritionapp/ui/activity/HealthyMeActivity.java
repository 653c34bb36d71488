/*
 * Shows the Healthy Me HTML page in an embedded WebView, with menu and scan buttons. The page
 * content is requested from the service helper when the screen is created, and again each time the
 * screen is brought to the front. The reply arrives in handleServiceCallback, which loads the HTML
 * into the WebView on the UI thread. Links tapped in the page stay inside the WebView and are
 * logged. The Back key walks the WebView history before falling back to the activity's own key
 * handling.
 */
package com.dordalin.nutritionapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dordalin.common.data.HealthyMeData;
import com.dordalin.nutritionapp.DordalinApp;
import com.dordalin.nutritionapp.R;
import com.dordalin.nutritionapp.analytics.AnalyticsHelper;
import com.dordalin.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.nutritionapp.service.RequestType;
import com.dordalin.nutritionapp.service.ServiceResponse;
import com.dordalin.nutritionapp.ui.activity.util.ActivityUtil;

public class HealthyMeActivity extends DordalinSubscriberActivity implements View.OnClickListener{
	
	public static final String TAG = "HealthyMeActivity";
	private WebView mWebView = null;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser_internal);

        setupUIListeners();
		// Starts the content request; the page arrives later through handleServiceCallback rather
		// than being returned here.
		DordalinServiceHelper.getInstance().healthyMe(this);
		((TextView)findViewById(R.id.title)).setText("Healthy Me");

		mWebView=(WebView)findViewById(R.id.webview);
		
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setBuiltInZoomControls(false);
        
        // Caching is turned off, so each load fetches the page afresh instead of reusing a stored
        // copy.
        mWebView.getSettings().setAppCacheEnabled(false);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // Installs the client that keeps navigation inside this view, logs link taps and clears
        // history at the API root page.
        mWebView.setWebViewClient(new InsideWebViewClient());        	
    }  
    

    @Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		AnalyticsHelper.logHtmlScreen(AnalyticsHelper.HtmlScreenType.eHtmlScreenTypeHealthyMe);
	}


	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

    @Override
    /**
     * Default handling is skipped when the menu reports this same screen as its result.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is used as an index into MenuActivityResultCode, so the menu must return that
        // enum's ordinal.
        if (requestCode != ActivityUtil.DordalinActivityRequestCode.eRequestCodeMenu.ordinal() || ActivityUtil.MenuActivityResultCode.values()[resultCode]!=ActivityUtil.MenuActivityResultCode.eMenuResultCodeHealthyMe) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    
    @Override
	protected void onActivityBroughtToFront() {
		// Requests fresh content each time the screen returns to the front, so the page reflects
		// current server data rather than what was loaded at creation.
		DordalinServiceHelper.getInstance().healthyMe(this);
	}


	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retVal = false;
        // Back first steps back through pages opened inside the WebView; the key reaches the
        // activity only when the WebView has no history, e.g. Back pressed right after the initial
        // load.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
        	mWebView.goBack();
            retVal = true;
        } else {
            retVal = super.onKeyDown(keyCode, event);
        }
        return retVal;
    }

	private void setupUIListeners() {
		findViewById(R.id.menubutt).setOnClickListener(this);
		findViewById(R.id.scanbutt).setOnClickListener(this);
	}
	
	@Override
	protected boolean handleServiceCallback(ServiceResponse response) {
		
		DordalinApp.verboseLog(TAG, String.format("service response: %s %d %d", response.getRequestType().getText(), response.getHttpCode(), response.getResultCode()));

		
		// Only a successful eHealthyMe response is handled and returns true; other request types
		// and failed responses return false.
		if (response.getRequestType() == RequestType.eHealthyMe) {
			if (response.isSuccess()) {
				
				// making sure this is not executed by worker threads
				final String htmlContent = ((HealthyMeData)response.getData()).getContent();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The API URL is passed as the base, so relative links and resources in
						// the HTML resolve against that server; no history URL is given.
						mWebView.loadDataWithBaseURL(getString(R.string.server_ApiUrl), htmlContent, "text/html", "utf-8", null);
					}
				});

				return true;
			}
		} 
		return false;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menubutt:
			AnalyticsHelper.logMenuButton();
			ActivityUtil.startMenuActivity(this);
			break;

		case R.id.scanbutt:
			AnalyticsHelper.logScanButton();
			ActivityUtil.startScanProductActivity(this);
			break;
		}

	}
	
	private class InsideWebViewClient extends WebViewClient {
		@Override
		// Force links to be opened inside WebView and not in Default Browser
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			// Logs the tapped URL against the Healthy Me screen under the HTML_link action label.
			AnalyticsHelper.logHtmlScreenAction(AnalyticsHelper.HtmlScreenType.eHtmlScreenTypeHealthyMe, getString(R.string.HTML_link), url);
			// Returning true after calling loadUrl here tells the WebView not to start its own
			// navigation to the same URL.
			return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			String theDordalin = getString(R.string.server_ApiUrl).concat("/");
			
			// When the finished page is the API root with a trailing slash, the history is
			// cleared, so Back from there goes straight to the activity's default key handling.
			if (url.compareTo(theDordalin) == 0) {
				view.clearHistory();
			}
		}
		
	}	

}
