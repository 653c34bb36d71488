/*
 * Shows a sequence of alternate products on two card views and slides between them. show makes
 * card 0 current and fills it. Each flipLeft or flipRight moves the index by one, swaps which card
 * is current, slides the old card out and the new one in, then fills the new current card. The
 * current/other pair and the index are shared state: flips do nothing until show sets the pair,
 * and hide clears it again. When the slide-in ends, the listener hides the old card and shows the
 * new one.
 */
package com.dordalin.nutritionapp.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.dordalin.common.data.Alternate;
import com.dordalin.android.lib.common.util.ImageUtil;
import com.dordalin.nutritionapp.DordalinApp;
import com.dordalin.nutritionapp.interfaces.IGestureHandler;

public class AltCardFlipper {
	private static String TAG = "AltCardFlipper";
	private static int CARD_COUNT = 2;
	private static int FLIP_RIGHT = 1;
	private static int FLIP_LEFT = -1;
	
	/**
	 * A fixed pair of cards is reused for every alternate; mCurCard and mOtherCard both point into
	 * this array.
	 */
	private AlternateCardView [] mCards = new AlternateCardView[CARD_COUNT];

	private AlternateCardView mCurCard = null;
	private AlternateCardView mOtherCard = null;
	
	/**
	 * Total number of alternates, used only to decide whether the next arrow is shown.
	 */
	private Integer mAltCount = null;
	private Integer mAltIndex = null;
	
	// Animation members
	AnimationSet mAnimRightIn = null;
	AnimationSet mAnimRightOut = null;
	AnimationSet mAnimLeftIn = null;
	AnimationSet mAnimLeftOut = null;
	
	public AltCardFlipper(Context context, IGestureHandler gestureHandler, AlternateCardView altCard1, AlternateCardView altCard2, Integer altCount)
	{
		mCards[0] = altCard1;
		mCards[1] = altCard2;
		
		mAltCount = altCount;
		
		// Each card is its own touch listener and forwards gestures to the shared handler; cards
		// start disabled, so Android does not deliver touches to the listener until show enables
		// them.
		for (int i = 0; i < CARD_COUNT; i++)
		{
			mCards[i].setOnTouchListener(mCards[i]);
			mCards[i].setGestureHandler(gestureHandler);
			mCards[i].setEnabled(false);
		}
		
	}
	
	public void show(Alternate alt, Integer altIndex)
	{
		DordalinApp.debugLog(TAG, "show");
		
		// Every show starts from card 0, whichever card was current before.
		mCurCard = mCards[0];
		mOtherCard = mCards[1];
		
		mAltIndex = altIndex;
		
		populateCurrentCard(alt);
		mCurCard.setVisibility(View.VISIBLE);
		
		for (int i = 0; i < CARD_COUNT; i++)
		{
			mCards[i].setEnabled(true);
		}
	}
	
	public void hide()
	{
		DordalinApp.debugLog(TAG, "hide");
		
		for (int i = 0; i < CARD_COUNT; i++)
		{
			DordalinApp.debugLog(TAG, String.format("Hide: %d", i));
			mCards[i].setVisibility(View.GONE);
		}
		
		mOtherCard = null;
		mCurCard = null;
	}
	
	private void animateFlip(Integer direction)
	{
		Integer animLength = 400;
		
		// Offsets are fractions of the view's own width. With direction 1 the outgoing card slides
		// from 0 to one width right, and the incoming card slides from one width left to 0;
		// direction -1 mirrors both.
		TranslateAnimation translateAnimOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f * direction, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);  
		translateAnimOut.setDuration(animLength);		
	
		TranslateAnimation translateAnimIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f * direction, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);  
		translateAnimIn.setDuration(animLength);	

		// Only the incoming animation has a listener, so visibility is settled once, when the new
		// card finishes sliding in.
		translateAnimIn.setAnimationListener(new CardAnimationListener());
		
		// After the swap, mOtherCard is the card that was on screen, so it is the one animated
		// out.
		mOtherCard.startAnimation(translateAnimOut);
		mCurCard.startAnimation(translateAnimIn);
	}
	
	public void flipRight(Alternate nextAlt) 
	{
		DordalinApp.debugLog(TAG, "fling right");
		
		if ((nextAlt != null) && (mCurCard != null) && (mOtherCard != null))
		{
			// A right fling steps back, so index 3 becomes 2. The index changes before
			// populateCurrentCard so the arrows reflect the new position.
			mAltIndex--;
			
			toggleCurrentCard();		
			
			animateFlip(FLIP_RIGHT);
			
			// The card is filled after its slide has started, so the content changes on the card
			// that is already moving in.
			populateCurrentCard(nextAlt);
		}	
	}

	public void flipLeft(Alternate nextAlt) 
	{
		DordalinApp.debugLog(TAG, "fling left");
		
		if ((nextAlt != null) && (mCurCard != null) && (mOtherCard != null))
		{
			mAltIndex++;
			
			toggleCurrentCard();
			
			animateFlip(FLIP_LEFT);
			
			populateCurrentCard(nextAlt);
		
		}
	}
	
	private void populateCurrentCard(Alternate alt)
	{
		if ((alt != null) && (mCurCard != null) && (mOtherCard != null))
		{
			DordalinApp.debugLog(TAG, String.format("Current alternate index: %d", mAltIndex));
			
			mCurCard.setProduct(alt);
				
			// With 5 alternates, index 0 hides the previous arrow and shows the next one; index 4
			// hides the next arrow because 4 < 4 fails.
			mCurCard.setNavigation(mAltIndex, mAltIndex > 0, mAltIndex < (mAltCount - 1));
			
			String iamgeUrl = alt.getImageUrl();
			// A cached bitmap is set directly, a cache miss makes the card load the image itself,
			// and a missing URL gives the app's default product picture.
			if (iamgeUrl != null)
			{
				Bitmap image = ImageUtil.getBitmapFromCache(iamgeUrl);
				if (image != null)
				{
					DordalinApp.debugLog(TAG, "Image set");
					mCurCard.setImage(image);
				}
				else
				{
					mCurCard.loadImage();
				}
			}
			else
			{
				Bitmap defaultImage = DordalinApp.getDefaultProductBitmap();
				mCurCard.setImage(defaultImage);
			}
		}
	}
	
	private void toggleCurrentCard()
	{
		if ((mCurCard != null) && (mOtherCard != null ))
		{
			AlternateCardView temp = mCurCard;
			mCurCard = mOtherCard;
			mOtherCard = temp;
			
			DordalinApp.debugLog(TAG, String.format("Current: %d Other: %d", mCurCard.getId(), mOtherCard.getId()));
		}
	}
	
	private class CardAnimationListener implements Animation.AnimationListener
	{
		@Override
		public void onAnimationEnd(Animation animation) 
		{
			if ((mCurCard != null) && (mOtherCard != null))
			{
				// INVISIBLE rather than GONE keeps the old card's layout space while it sits
				// behind the current one.
				mOtherCard.setVisibility(View.INVISIBLE);			
				mCurCard.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationStart(Animation animation) {}
	}
	
	
}
