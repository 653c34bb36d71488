/*
 * Product card for an alternate, built from the alt_card layout, with a better marker and
 * navigation arrows. It acts as its own touch listener. A tap right of and below the likes view's
 * left and top edges closes the card, any other tap opens the product, and flings go to the
 * gesture handler. AltCardFlipper sets the handler and calls setProduct, setNavigation, setImage
 * and loadImage.
 */
package com.dordalin.nutritionapp.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dordalin.common.data.Alternate;
import com.dordalin.common.data.Product;
import com.dordalin.nutritionapp.DordalinApp;
import com.dordalin.nutritionapp.R;
import com.dordalin.nutritionapp.interfaces.IGestureHandler;
import com.dordalin.nutritionapp.ui.activity.util.ActivityUtil;

public class AlternateCardView extends ProductCardView implements View.OnTouchListener {
	
	private static final String TAG = "AlternateCardView";
	private IGestureHandler mGestureHandler = null;
	
	private View mArrowLeft = null;
	private View mArrowRight = null;
	
	public AlternateCardView(Context context, Alternate alt) 
	{
		super(context, alt);
		
		// The constructor only ever shows the better marker; populate(boolean) sets it to visible
		// or invisible.
		if (alt.getCompareResult() == Alternate.CompareResult.eCompareResultBetter)
		{
			this.findViewById(R.id.alt_better).setVisibility(View.VISIBLE);
		}
		
		DordalinApp.debugLog(TAG, "New alt card created");
	}
	
	public AlternateCardView(Context context, AttributeSet attrs) 
	{
		super(context,attrs);		
		
        DordalinApp.debugLog(TAG, "New alt card created");		
	}
	
	public void setProduct(Product prod)
	{
		// Calls populate(false) so no remote image is requested here; the caller then sets a
		// cached bitmap or calls loadImage.
		mProduct = prod;
		
		populate(false);
	}
	
	public void setImage(Bitmap image)
	{         
		// A null image is ignored and the loading indicator stays visible.
		if (image != null)
        {
			ImageView remoteImage = (ImageView) mRemoteImage.findViewById(R.id.remote_image);
			remoteImage.setImageBitmap(image);
			mRemoteImage.findViewById(R.id.loading_img).setVisibility(View.INVISIBLE);	
        }
	}
	
	public void loadImage()
	{
        // Uses the stored product's URL with product_pic_ua as placeholder, so setProduct must be
        // called first.
        mRemoteImage.setImageUrl(mProduct.getImageUrl(), R.drawable.product_pic_ua);
	}
	
	public void populate(boolean getImage)
	{
		super.populate(getImage);
		
		DordalinApp.debugLog(TAG, "Alt card populate");

		// mProduct is cast to Alternate, so setProduct must be given an Alternate.
		if (((Alternate)mProduct).getCompareResult() == Alternate.CompareResult.eCompareResultBetter)
		{
			this.findViewById(R.id.alt_better).setVisibility(View.VISIBLE);
		}
		else
		{
			this.findViewById(R.id.alt_better).setVisibility(View.INVISIBLE);			
		}
	}
	
	public void populate()
	{
		// Calls the base populate(true) directly, so this path fetches the image but does not
		// update the better marker.
		super.populate(true);
	}
	
	public void setNavigation(Integer altIndex, boolean prev, boolean next)
	{
		
		// Arrow views are looked up on first use and then kept.
		if (mArrowLeft == null)
		{
			 mArrowLeft = this.findViewById(R.id.alt_arrow_left);
		}
		
		if (mArrowRight == null)
		{
			 mArrowRight = this.findViewById(R.id.alt_arrow_right);
		}
		
		mArrowLeft.setVisibility(prev? View.VISIBLE:View.INVISIBLE);
		mArrowRight.setVisibility(next? View.VISIBLE:View.INVISIBLE);
	}
	
	public void setGestureHandler(IGestureHandler gestureHandler)
	{
		mGestureHandler = gestureHandler;	
	}
	
	@Override
	protected void inflateLayout() {
        RelativeLayout altCard;
        // mContext must be an Activity. The layout is inflated with attachToRoot false and then
        // added, so the root's XML layout params are kept.
        LayoutInflater li = ((Activity)mContext).getLayoutInflater();
        altCard = (RelativeLayout)li.inflate(R.layout.alt_card, this,false);
        addView(altCard);
	}
	
    @Override
    public boolean onTouch(View view, MotionEvent event) 
    {
		Boolean result = true;

        ActivityUtil.eGestureType gesture = ActivityUtil.getGesture(event);

        if (gesture == ActivityUtil.eGestureType.eGestureTap)
        {
        	// Example: with likes at left 200 and top 300, a tap at (250, 320) closes the card,
        	// while one at (150, 320) opens the product.
        	if ((event.getX() > findViewById(R.id.likes).getLeft()) && (event.getY() > findViewById(R.id.likes).getTop()))
        	{
        		DordalinApp.debugLog(TAG, "close");
        		result = mGestureHandler.onClose(view);
        	}
        	else
        	{
        		DordalinApp.debugLog(TAG, "Open new product");
        		result = mGestureHandler.onTap(view);
        	}
        }
        else if ((gesture == ActivityUtil.eGestureType.eGestureFlingRight) && (mGestureHandler != null))
        {
        	DordalinApp.debugLog(TAG, "fling right");
        	result = mGestureHandler.onFlingRight(view);
        }
        else if ((gesture == ActivityUtil.eGestureType.eGestureFlingLeft) && (mGestureHandler != null))
        {
        	DordalinApp.debugLog(TAG, "fling left");
        	result = mGestureHandler.onFlingLeft(view);
        }
        
        // Starts as true, so gestures that match no branch are still reported as handled.
        return result;
    }		
}
