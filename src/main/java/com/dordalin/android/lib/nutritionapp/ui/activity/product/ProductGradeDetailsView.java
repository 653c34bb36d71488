/*
 * Shows grade details for one product: setProduct stores it and populate sets the big grade image,
 * draws the GradeScaleView from the grade system, min score, max score and score, and fills the
 * category and relative score texts. The image and grade texts come from the grader GraderFactory
 * returns for the product's grade system, except the fixed text for categories that cannot be
 * graded.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.Product;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.graders.GraderFactory;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.graders.IGrader;

public class ProductGradeDetailsView extends FrameLayout
{
	private Context mContext = null;
	private Product mProduct = null;
	private ViewGroup mRoot = null;
	private ImageView mGradeImage = null;
	private TextView mGradeExplained = null;
	private TextView mGradeScaleExplained = null;
	private GradeScaleView mGradeScale = null;
	/**
	 * Block height in dp handed to the grade scale.
	 */
	private final int SCALE_BLOCK_HEIGHT_DP = 35;

	public ProductGradeDetailsView(Context context)
	{
		super(context);
		mContext = context;
		if (!isInEditMode())
		{
			createView();
		}
	}
	
	public ProductGradeDetailsView(Context context, AttributeSet attrs)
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
        mRoot = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.product_grade_details, this, true);
        mGradeImage = (ImageView) mRoot.findViewById(R.id.grade_image);
        mGradeExplained =  (TextView) mRoot.findViewById(R.id.grade_explained);
        mGradeScaleExplained =  (TextView) mRoot.findViewById(R.id.grade_scale_explained);

        // Looked up through this view rather than mRoot; since inflate attached the layout to this
        // frame, both search the same tree.
        mGradeScale = (GradeScaleView) findViewById(R.id.grade_scale_control);
	}
	
	public void setProduct(Product product)
	{
		mProduct = product;
		populate();
	}
	
	private void populate()
	{		
		// The grader is fetched anew for each use, always by the product's grade system.
		mGradeImage.setImageResource(GraderFactory.getGrader(mProduct.getGradeSystem()).
                	getGradeResource(IGrader.GradeSize.eBig, mProduct, false));
        mGradeScale.drawScale(SCALE_BLOCK_HEIGHT_DP, mProduct.getGradeSystem(), mProduct.getMinScore(), mProduct.getMaxScore(), mProduct.getScore());
        
        // Categories that cannot be graded get the fixed scoreNonGradable text instead of a grader
        // string.
        if (mProduct.isCategoryGradable())
        {
        	mGradeScaleExplained.setText(GraderFactory.getGrader(mProduct.getGradeSystem()).generateCategoryGradeString(mProduct));
        }
        else
        {
			mGradeScaleExplained.setText(mContext.getString(R.string.scoreNonGradable));
        }
        
        mGradeExplained.setText(GraderFactory.getGrader(mProduct.getGradeSystem()).getRelativeScoreString(mProduct));
	}
	
}
