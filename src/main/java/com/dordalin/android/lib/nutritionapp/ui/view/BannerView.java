/*
 * Inflates an image view and a web view and shows one of them per ad, the container staying gone
 * until setAd gets a known content type. Every route out of the ad, whether an image tap, a
 * released touch on the HTML or a link inside it, ends in openUrl, which hands the url to the
 * screen set with setActivity. The screen must forward its lifecycle through resume, pause, stop
 * and onDestroy, since these only reach the web view through here.
 */
package com.dordalin.android.lib.nutritionapp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.dordalin.android.lib.common.data.Ad;
import com.dordalin.android.lib.databinding.BannerBinding;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinSubscriberActivity;

/**
 * Shows one of the server's own ads (eGetAd): a picture or a piece of HTML. A tap opens the
 * ad's click url through the screen. Hidden until an ad with content arrives.
 */
public class BannerView extends FrameLayout {

    private BannerBinding mBinding = null;
    /**
     * Null until setActivity is called; until then taps and links are ignored.
     */
    private DordalinSubscriberActivity mActivity = null;
    /**
     * The ad last passed to setAd, read when a tap arrives.
     */
    private Ad mAd = null;

    public BannerView(Context context) {
        super(context);
        init(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (isInEditMode()) {
            return;
        }
        mBinding = BannerBinding.inflate(LayoutInflater.from(context), this, true);
        // Built with no activity or handler; this override sends every link through openUrl
        // instead.
        mBinding.htmlBanner.setWebViewClient(new FdctWebViewClient(null, false, null) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link in the ad's HTML counts as a tap on the ad.
                openUrl(url);
                return true;
            }
        });
        mBinding.imageBanner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAd != null) {
                    openUrl(mAd.getClickUrl());
                }
            }
        });
        // A tap anywhere on an HTML ad opens the ad, as on a picture ad.
        mBinding.htmlBanner.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the release is taken, so presses and moves still reach the web view;
                // without a click url the whole touch passes through to it.
                if (event.getAction() == MotionEvent.ACTION_UP && mAd != null && mAd.getClickUrl() != null) {
                    // Reports the click for accessibility, as a touch listener that consumes the
                    // touch is expected to.
                    v.performClick();
                    openUrl(mAd.getClickUrl());
                    return true;
                }
                return false;
            }
        });
        setVisibility(GONE);
    }

    public void setActivity(DordalinSubscriberActivity activity) {
        mActivity = activity;
    }

    /**
     * Shows the ad; an ad with no content of a known type hides the banner.
     */
    public void setAd(Ad ad) {
        // The previous ad is replaced even when the new one hides the banner.
        mAd = ad;
        switch (ad.getContentType()) {
            case eImage:
                mBinding.htmlBanner.setVisibility(GONE);
                mBinding.imageBanner.setVisibility(VISIBLE);
                mBinding.imageBanner.setContentMode(ad.getContentMode());
                mBinding.imageBanner.setImageUrl(ad.getResource());
                setVisibility(VISIBLE);
                break;

            case eHtml:
                mBinding.imageBanner.setVisibility(GONE);
                mBinding.htmlBanner.setVisibility(VISIBLE);
                if (ad.getContent() != null) {
                    // With the API url as base, relative paths in the HTML resolve against the
                    // server.
                    mBinding.htmlBanner.loadDataWithBaseURL(DordalinApp.getApp().getApiUrl(false), ad.getContent(), "text/html", "utf-8", null);
                } else {
                    // Without inline HTML, the resource is loaded as a page.
                    mBinding.htmlBanner.loadUrl(ad.getResource());
                }
                setVisibility(VISIBLE);
                break;

            default:
                setVisibility(GONE);
                break;
        }
    }

    public void resume() {
        mBinding.htmlBanner.onResume();
    }

    public void pause() {
        mBinding.htmlBanner.onPause();
    }

    public void stop() {
        mBinding.htmlBanner.stopLoading();
    }

    public void onDestroy() {
        // Cleared first so a late link or tap can't reach a closing screen; the web view must not
        // be used after destroy.
        mActivity = null;
        mBinding.htmlBanner.destroy();
    }

    private void openUrl(String url) {
        if (url != null && mActivity != null) {
            mActivity.handleUrl(url);
        }
    }
}
