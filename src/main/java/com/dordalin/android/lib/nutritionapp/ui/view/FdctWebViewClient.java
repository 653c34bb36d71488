/*
 * Implements WebViewClient by sorting each followed link by its scheme and forwarding page events
 * to an optional handler. For a link, the handler is asked first. After that, web links load in
 * place if so set, and everything else, including unknown schemes, goes to the activity's
 * handleUrl and is reported back to the handler with its type.
 */
package com.dordalin.android.lib.nutritionapp.ui.view;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinSubscriberActivity;

/**
 * Routes the links of the app's web pages: app links (fdct:) and mail links go to the screen,
 * web links load in place or go to the screen too (which opens them in the in-app browser). The
 * handler hears of page loads and errors, and may take any link itself first.
 */
public class FdctWebViewClient extends WebViewClient {

    public interface IWebViewEventsHandler {

        /**
         * Kinds of link by scheme, as returned by getUrlType.
         */
        enum UrlType {
            eFdct,
            eMailto,
            eWeb,
            eOther
        }

        void pageStarted(WebView view, String url, Bitmap icon);

        void pageFinished(WebView view, String url);

        void onError(int error, String desc, String url);

        /**
         * True when the handler has dealt with the url itself.
         */
        boolean overideUrlLoad(String url);

        /**
         * A link of this type was followed, other than by loading it in place.
         */
        void urlLoaded(WebView view, String url, UrlType urlType);
    }

    private final DordalinSubscriberActivity mActivity;
    private final boolean mLoadWebLinksInPlace;
    private final IWebViewEventsHandler mHandler;

    /**
     * With loadWebLinksInPlace, http and https links load in the web view itself. The handler
     * may be null.
     */
    public FdctWebViewClient(DordalinSubscriberActivity activity, boolean loadWebLinksInPlace, IWebViewEventsHandler handler) {
        mActivity = activity;
        mLoadWebLinksInPlace = loadWebLinksInPlace;
        mHandler = handler;
    }

    public static IWebViewEventsHandler.UrlType getUrlType(String url) {
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null) {
            return IWebViewEventsHandler.UrlType.eOther;
        }
        if (scheme.equalsIgnoreCase("fdct")) {
            return IWebViewEventsHandler.UrlType.eFdct;
        }
        if (scheme.equalsIgnoreCase("mailto")) {
            return IWebViewEventsHandler.UrlType.eMailto;
        }
        if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) {
            return IWebViewEventsHandler.UrlType.eWeb;
        }
        return IWebViewEventsHandler.UrlType.eOther;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (mHandler != null && mHandler.overideUrlLoad(url)) {
            // Returning true stops the web view from loading the link.
            return true;
        }

        IWebViewEventsHandler.UrlType urlType = getUrlType(url);
        if (urlType == IWebViewEventsHandler.UrlType.eWeb && mLoadWebLinksInPlace) {
            // False lets the web view load the page itself, and the handler is not told.
            return false;
        }

        // With no activity the link is dropped, yet the true below still keeps the web view from
        // loading it.
        if (mActivity != null) {
            mActivity.handleUrl(url);
        }
        if (mHandler != null) {
            // Called only after the screen has had the url.
            mHandler.urlLoaded(view, url, urlType);
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (mHandler != null) {
            mHandler.pageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mHandler != null) {
            mHandler.pageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (mHandler != null) {
            mHandler.onError(errorCode, description, failingUrl);
        }
    }
}
