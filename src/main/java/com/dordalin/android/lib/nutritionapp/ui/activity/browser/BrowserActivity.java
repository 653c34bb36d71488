/*
 * Shows a web page inside the app. onCreate reads the launch extras, shows or hides the top bar,
 * enables JavaScript and routes page events to this activity through FdctWebViewClient before
 * loading the URL from getLaunchContentId. The page events only toggle the progress indicator and
 * copy the page title into the top bar, and back moves through the web view's history before
 * leaving.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.browser;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.dordalin.android.lib.databinding.BrowserBinding;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.FdctActionBarActivity;
import com.dordalin.android.lib.nutritionapp.ui.view.FdctWebViewClient;

/**
 * The in-app browser: shows the web page of the extra "uri", with the top bar unless the extra
 * "show-header" is false. Web links open in place; app and mail links go to the app. Back goes
 * back in the page history first.
 */
public class BrowserActivity extends FdctActionBarActivity implements FdctWebViewClient.IWebViewEventsHandler
{
	public static final String PARAM_URI = "uri";
	public static final String PARAM_SHOW_HEADER = "show-header";
	
	private BrowserBinding mBinding = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mBinding = BrowserBinding.inflate(getLayoutInflater());
		setContentView(mBinding.getRoot());
		
		// Without the extra the top bar is shown; it is hidden only when the extra is false.
		mBinding.appTop.setVisibility(getIntent().getBooleanExtra(PARAM_SHOW_HEADER, true) ? View.VISIBLE : View.GONE);
		updateAppTop();
		
		mBinding.webview.getSettings().setJavaScriptEnabled(true);
		mBinding.webview.setWebViewClient(new FdctWebViewClient(this, true, this));
		// The client is set before loadUrl, so the first page's events already reach pageStarted
		// and pageFinished.
		mBinding.webview.loadUrl(getLaunchContentId());
	}
	
	@Override
	protected String getLaunchContentId()
	{
		return getIntent().getStringExtra(PARAM_URI);
	}
	
	@Override
	public void onBackPressed()
	{
		// Back leaves the screen only once the web view has no earlier page to return to.
		if (mBinding.webview.canGoBack())
		{
			mBinding.webview.goBack();
			return;
		}
		super.onBackPressed();
	}
	
	@Override
	protected ServiceHandlerResult handleServiceCallback(ServiceResponse response, boolean hasContext, Object context)
	{
		// No service requests are made from this class, so every response is reported unhandled.
		return new ServiceHandlerResult(false);
	}
	
	// FdctWebViewClient.IWebViewEventsHandler
	
	@Override
	public void pageStarted(WebView view, String url, Bitmap icon)
	{
		mBinding.progressIndication.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void pageFinished(WebView view, String url)
	{
		mBinding.progressIndication.setVisibility(View.GONE);
		// A page with no title keeps the title already in the top bar.
		if (view.getTitle() != null)
		{
			mBinding.appTop.setTitle(view.getTitle());
		}
	}
	
	@Override
	public void onError(int error, String desc, String url)
	{
		// An error ends the loading indication just as a finished page does; the error itself is
		// not shown.
		mBinding.progressIndication.setVisibility(View.GONE);
	}
	
	@Override
	public boolean overideUrlLoad(String url)
	{
		// Returning false leaves every URL to the web view client's own handling.
		return false;
	}
	
	@Override
	public void urlLoaded(WebView view, String url, UrlType urlType)
	{
	}
}
