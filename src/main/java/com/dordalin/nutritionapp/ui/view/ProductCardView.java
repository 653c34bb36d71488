/*
 * Card that fills a product layout with brand, name, image, calories, portion calories, grade,
 * votes and a score scale. populate reads mProduct for every field, so a product must be set
 * first; setProduct and the product constructor both call it. freeze greys the images, portion
 * text and scale, and unfreeze restores them; both rely on populate having set mRemoteImage.
 * Subclasses override inflateLayout to supply another layout with the same view ids.
 */
package com.dordalin.nutritionapp.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.ColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordalin.common.data.Product;
import com.dordalin.android.lib.nutritionapp.ui.view.RemoteImageView;
import com.dordalin.android.lib.common.util.ImageUtil;
import com.dordalin.nutritionapp.DordalinApp;
import com.dordalin.nutritionapp.R;
import com.dordalin.nutritionapp.interfaces.IFreezable;

// Card view showing a product's info.
public class ProductCardView extends LinearLayout implements IFreezable {

	private static String TAG = "ProductCardView";
	
	/**
	 * Image views greyed by freeze and restored by unfreeze; every id listed here must exist in
	 * the inflated layout.
	 */
	private int [] mProductImageIds = { R.id.portionMark, R.id.portionBottomMark, R.id.grade_image, R.id.likecountimg };

	protected RemoteImageView mRemoteImage;
	protected Product mProduct;
	protected Context mContext;
	
	private ScoreScaleView mScoreScale;
	private TextView mPortionSizeAlertText;

	public ProductCardView(Context context)
	{
		// Unlike the other constructors, this one does not inflate a layout.
		super(context);
		mContext = context;
	}
	
	public ProductCardView(Context context, AttributeSet attrs) {
		super(context,attrs);		
		mContext = context;
		
		// inflateLayout is overridable and called from the constructor, so a subclass's version
		// runs before that subclass's own field initialisers.
		inflateLayout();
	}
	
	public ProductCardView(Context context, Product prod) {
		super(context);		
		mContext = context;
		
		inflateLayout();
		
		mProduct = prod;
		
		DordalinApp.debugLog(TAG, "before populate");
		populate();
		DordalinApp.debugLog(TAG, "after populate");
	}
	
	protected void inflateLayout()
	{
	    ((Activity)mContext).getLayoutInflater().inflate(R.layout.prod_info, this, true);
	}
	
	public void setProduct(Product prod)
	{
		mProduct = prod;
		
        populate();
	}
	
	public void populate(boolean getImage)
	{
		DordalinApp.debugLog(TAG, "Prod card populate");
        
        TextView brandText =(TextView)findViewById(R.id.brandname);                        
        brandText.setText(mProduct.getBrand());
        
        TextView descText =(TextView)findViewById(R.id.prodname);                        
        descText.setText(mProduct.getProductName()); 

        mRemoteImage = (RemoteImageView) findViewById(R.id.prodimage);
        // With getImage false no URL is set here, which lets subclasses supply the image another
        // way.
        if (getImage)
        {
            mRemoteImage.setImageUrl(mProduct.getImageUrl(), R.drawable.product_pic_ua);
        }
        
        // Set calories value
        if (Product.PRODUCT_INT_NOT_DEFINED != mProduct.getCalories())
        {	       
	        TextView calText =(TextView)findViewById(R.id.calval);                        
	        calText.setText(mProduct.getCalories().toString());
	        calText.setVisibility(View.VISIBLE);
	        findViewById(R.id.noCal).setVisibility(View.INVISIBLE);
        }
        else
        {
        	findViewById(R.id.noCal).setVisibility(View.VISIBLE);
        	findViewById(R.id.calval).setVisibility(View.INVISIBLE);
        }
        
        // Set portion calories value and asterisk
        if (Product.PRODUCT_INT_NOT_DEFINED != mProduct.getPortionCalories())
        {	
            // mPortionSizeAlertText is assigned only here, so it stays null until a product with
            // portion calories is shown, and freeze and unfreeze then skip it.
            mPortionSizeAlertText =(TextView)findViewById(R.id.cal_portion);                        
            mPortionSizeAlertText.setText(mProduct.getPortionCalories().toString());
            mPortionSizeAlertText.setVisibility(View.VISIBLE);

     	   ImageView markImage = (ImageView)findViewById(R.id.portionMark);
    	   markImage.setVisibility(View.VISIBLE);

    	   markImage = (ImageView)findViewById(R.id.portionBottomMark);
    	   markImage.setVisibility(View.VISIBLE);
        }
        else
        {
        	findViewById(R.id.cal_portion).setVisibility(View.INVISIBLE);
        	findViewById(R.id.portionMark).setVisibility(View.INVISIBLE);
        	findViewById(R.id.portionBottomMark).setVisibility(View.INVISIBLE);
        }
                
        // Set grade
        ImageView prodGrade = (ImageView)findViewById(R.id.grade_image);
		prodGrade.setImageResource(mProduct.getGradeDrawableId(Product.GradeImageSize.eGradeImageNormal));
        
		// Show the grade change area
    	ViewGroup gradeInc = (ViewGroup)findViewById(R.id.grade_inc);
       	// The grade change area is made visible for every product.
       	gradeInc.setVisibility(View.VISIBLE);
       	
       	// Set liked value
        if (Product.PRODUCT_INT_NOT_DEFINED != mProduct.getTotalVotes())
        {	       
	        TextView likeText =(TextView)findViewById(R.id.like_info);                        
	        likeText.setText(mProduct.getVoteString());		
        }
                
        // Set like image
        ImageView likeImage = (ImageView)findViewById(R.id.likecountimg);
        likeImage.setImageResource(mProduct.getVotesDrawableId());
           
        mScoreScale = (ScoreScaleView)findViewById(R.id.grade_scale_control);
        // The scale view may be missing from a layout. When present, it gets freshly decoded
        // bitmaps on every populate, along with the product's minimum, maximum and score.
        if (mScoreScale != null)
        {        	      	
        	mScoreScale.setScaleBitmap(BitmapFactory.decodeResource(DordalinApp.getApp().getResources(), R.drawable.grade_scale), BitmapFactory.decodeResource(DordalinApp.getApp().getResources(), R.drawable.greyed_grades));
        	mScoreScale.setArrowBitmap(BitmapFactory.decodeResource(DordalinApp.getApp().getResources(), R.drawable.arrow_grades_kartisia));
        	mScoreScale.setCategoryRange(mProduct.getMinScore(), mProduct.getMaxScore(), mProduct.getScore());
        }
	}
	
	public void populate()
	{
		populate(true);
	}
	
	public void freeze()
	{
		// A single grayscale filter is shared by all the listed image views.
		ColorFilter cf = ImageUtil.getGrayScaleFilter();
		
		for (Integer id:mProductImageIds)
		{
			ImageView imgView = (ImageView)findViewById(id);
			imgView.setColorFilter(cf);
		}
		
		if (mPortionSizeAlertText != null)
		{
			// darkTextColor replaces the portion text's alert color while the card is frozen, and
			// unfreeze sets pkgSizeAlertColor back.
			mPortionSizeAlertText.setTextColor(getResources().getColor(R.color.darkTextColor));
		}
		
		if (mScoreScale != null)
		{
			mScoreScale.freeze();
		}

		mRemoteImage.freeze();
	}
	
	public void unfreeze()
	{
		for (Integer id:mProductImageIds)
		{
			ImageView imgView = (ImageView)findViewById(id);
			imgView.clearColorFilter();
        }	
		
		if (mPortionSizeAlertText != null)
		{
			DordalinApp.debugLog(TAG, "back to red");
			mPortionSizeAlertText.setTextColor(getResources().getColor(R.color.pkgSizeAlertColor));
		}
		
		mRemoteImage.unfreeze();
		
		if (mScoreScale != null)
		{
			mScoreScale.unfreeze();
		}
	}
	
}
