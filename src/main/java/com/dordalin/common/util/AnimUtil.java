package com.dordalin.common.util;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dordalin.nutritionapp.R;

/**
 * Each animation is loaded once and shared; the context passed on later calls is ignored.
 */
public class AnimUtil
{
	private static Animation 	mSlideRightIn 	= null;
	private static Animation 	mSlideLeftIn	= null;
	private static Animation 	mSlideRightOut 	= null;
	private static Animation 	mSlideLeftOut	= null;
	private static Animation	mFadeIn			= null;
	private static Animation 	mFadeOut		= null;
	
	public static Animation getFadeIn(Context context) {
		if (mFadeIn == null) {
			mFadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
			// Fill-after keeps the final frame applied once the animation ends.
			mFadeIn.setFillAfter(true);
		}
		return mFadeIn;
	}

	public static Animation getFadeOut(Context context) {
		if (mFadeOut == null) {
			mFadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
			mFadeOut.setFillAfter(true);
		}
		return mFadeOut;
	}
	
	public static Animation getSlideRightOut(Context context) {
		if (mSlideRightOut == null) {
			mSlideRightOut = AnimationUtils.loadAnimation(context, R.anim.slide_right_out);
			mSlideRightOut.setFillAfter(true);
		}
		return mSlideRightOut;
	}

	public static Animation getSlideRightIn(Context context) {
		if (mSlideRightIn == null) {
			mSlideRightIn = AnimationUtils.loadAnimation(context, R.anim.slide_right_in);
			mSlideRightIn.setFillAfter(true);
		}
		return mSlideRightIn;
	}
}
