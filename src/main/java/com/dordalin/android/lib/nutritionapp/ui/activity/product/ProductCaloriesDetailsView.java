/*
 * Shows calorie details for one product: setProduct stores it and populate fills the calorie
 * count, the relative calorie text, an optional serving size, the CaloriesScaleView and, when an
 * average exists, a sentence about it. Product.PRODUCT_INT_NOT_DEFINED marks a missing number; the
 * count then shows the calories_unknown string and the scale gets null. Views are inflated only
 * outside the layout editor.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.Product;

public class ProductCaloriesDetailsView extends FrameLayout
{


	private Context mContext = null;
	private Product mProduct = null;
	private ViewGroup mRoot = null;
	private TextView mCalories = null;
	private TextView mCaloriesExplained = null;
	private TextView mServingLabel = null;
	private TextView mServingSize = null;
	private TextView mScaleExplained = null;
	private CaloriesScaleView mScale = null;
	/**
	 * Every drawScale call uses 14 blocks of 35dp each.
	 */
	private final int SCALE_BLOCKS = 14;
	private final int SCALE_BLOCK_HEIGHT_DP = 35;

	public ProductCaloriesDetailsView(Context context)
	{
		super(context);
		mContext = context;
		if (!isInEditMode())
		{
			createView();
		}
	}
	
	public ProductCaloriesDetailsView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		if (!isInEditMode())
		{
			createView();
		}
	}
	
	public void createView()
	{
        mRoot = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.product_calories_details, this, true);
        mCalories = (TextView) mRoot.findViewById(R.id.calories);
        mCaloriesExplained =  (TextView) mRoot.findViewById(R.id.calories_explained);
        mServingLabel = (TextView) mRoot.findViewById(R.id.serving_label);
        mServingSize = (TextView) mRoot.findViewById(R.id.serving_size);
        mScaleExplained =  (TextView) mRoot.findViewById(R.id.calories_scale_explained);
        mScale =  (CaloriesScaleView) mRoot.findViewById(R.id.calories_scale);
	}
	
	public void setProduct(Product product)
	{
		// The product must not be null, since populate reads it at once.
		mProduct = product;
		populate();
	}
	
	private void populate()
	{	
        mCalories.setText(mProduct.getCalories()==Product.PRODUCT_INT_NOT_DEFINED ? mContext.getString(R.string.calories_unknown) : mProduct.getCalories().toString()); 
        mCaloriesExplained.setText(mProduct.getRelativeCalorieString());
      	String servingSizeText = mProduct.getServingSizeText();
        // A null or empty serving size hides both the value and its label with GONE, so they take
        // no space.
        if (servingSizeText != null && servingSizeText.length()>0)
        {
        	mServingSize.setText(servingSizeText);
			mServingSize.setVisibility(TextView.VISIBLE);
			mServingLabel.setVisibility(TextView.VISIBLE);
        }
        else
        {
			mServingSize.setVisibility(TextView.GONE);
			mServingLabel.setVisibility(TextView.GONE);
        }
        
        // Each undefined number is passed as null, so drawScale fills no block, draws no marker or
        // hides the matching end label as needed.
        mScale.drawScale(SCALE_BLOCKS, 
        		SCALE_BLOCK_HEIGHT_DP, 
        		mProduct.getCalories()!=Product.PRODUCT_INT_NOT_DEFINED ? mProduct.getCalories() : null,
        		mProduct.getMinCal()!=Product.PRODUCT_INT_NOT_DEFINED ? mProduct.getMinCal() : null,
				mProduct.getMaxCal()!=Product.PRODUCT_INT_NOT_DEFINED ? mProduct.getMaxCal() : null,
		        mProduct.getAvgCal()!=Product.PRODUCT_INT_NOT_DEFINED ? mProduct.getAvgCal() : null);        
        
        if (mProduct.getAvgCal()!=Product.PRODUCT_INT_NOT_DEFINED)
        {
			// calorieRelative is a format string filled with the average calories.
			mScaleExplained.setText(String.format(getContext().getString(R.string.calorieRelative), mProduct.getAvgCal()));
			mScaleExplained.setVisibility(FrameLayout.VISIBLE);
        }        
        else
        {
        	// GONE also frees the space the explanation took.
        	mScaleExplained.setVisibility(FrameLayout.GONE);
        }
	}
	
}
