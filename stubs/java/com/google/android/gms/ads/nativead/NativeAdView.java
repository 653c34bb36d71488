// Stand-in for AdMob's NativeAdView (play-services-ads, not served). No ad is ever loaded, so it
// only holds its child views.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {

	public NativeAdView(Context context) {
		super(context);
	}

	public NativeAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
