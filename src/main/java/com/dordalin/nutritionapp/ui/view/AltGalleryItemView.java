/*
 * Gallery item that shows an alternate's image and small grade icon, built by inflating
 * gallery_product_item into itself. The four-argument constructor stores the product, alternate
 * and bitmap and draws them at once; with the other constructors the setters are called first and
 * then populate. isBetter compares the alternate's score with the product's.
 */
package com.dordalin.nutritionapp.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dordalin.common.data.Alternate;
import com.dordalin.common.data.Product;
import com.dordalin.nutritionapp.R;

public class AltGalleryItemView extends LinearLayout {
	
	private Product mProduct = null;
	private Bitmap mAlternateImage = null;
	private Alternate mAlternate = null;
	ProgressBar mLoader = null;
	
	public AltGalleryItemView(Context context, AttributeSet attrs) {
		super(context,attrs);			
		init(context);
	}
	
	public AltGalleryItemView(Context context) {
		super(context);			
		init(context);
	}
	
	private void init(Context context)
	{
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Inflated without a parent, so layout_ attributes on the layout's root are ignored and
		// addView applies default params.
		FrameLayout productItem = (FrameLayout)li.inflate(R.layout.gallery_product_item, null);

		addView(productItem);
		
		mLoader = (ProgressBar)findViewById(R.id.gallery_loading_img);
	}
	
	public AltGalleryItemView(Context context, Product prodObj, Alternate altObj, Bitmap bitmap)
	{
		super(context);
		
		init(context);
				
		mProduct = prodObj;
		mAlternate = altObj;
		mAlternateImage = bitmap;
		
		populate();
	}
	
	public void setProduct(Product prodObj)
	{
		mProduct = prodObj;
	}
	
	public void setAlternate(Alternate alt)
	{
		mAlternate = alt;
	}
	
	public void populate()
	{
		//retrieve other product image		
		ImageView altImage = (ImageView)findViewById(R.id.alt_img);
		
		// With no bitmap, the loader and the image view are left as they were.
		if (mAlternateImage != null)
		{
			mLoader.setVisibility(View.INVISIBLE);
			// Any exception from setting the bitmap is swallowed, so the grade icon below is still
			// set.
			try{
				altImage.setImageBitmap(mAlternateImage);
			}
			catch(Exception e)
			{
			}	
		}
		
		//retrieve other product grade - a picture from resource with a grade drawable Id.
		ImageView otherProdDrawable = (ImageView)findViewById(R.id.alt_grade);
		// populate needs mAlternate to be set, because it is dereferenced here.
		otherProdDrawable.setImageResource(mAlternate.getGradeDrawableId(Product.GradeImageSize.eGradeImageSmall));
		
	}
		
	public Boolean isBetter()
	{
		// Returns false when no product is set. Otherwise it returns true only for a strictly
		// higher integer score, so 70 against 70 gives false.
		Boolean better = false;
		
		if (mProduct == null)
		{
			better = false;
		} else if (mAlternate.getScore().intValue() > mProduct.getScore().intValue())
		{
			better = true;
		}
		
		return better;
	}
}
