/*
 * Draws a calorie scale of numBlocks equal blocks: the block where the value falls between min and
 * max is filled, a thin average marker follows the block nearest the average, and the ends are
 * labelled with min and max. createView inflates the layout and must run before drawScale; the
 * constructors skip it in the layout editor.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.util.DpConverter;

public class CaloriesScaleView extends FrameLayout
{
	private Context mContext = null;
	private ViewGroup mRoot = null;
	private LinearLayout mScale = null;
	private TextView mMinValue = null;
	private TextView mMaxValue = null;
	
	public CaloriesScaleView(Context context)
	{
		super(context);
		mContext = context;
		if (!isInEditMode())
		{
			createView();
		}
	}
	
	public CaloriesScaleView(Context context, AttributeSet attrs)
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
        // With attachToRoot true, inflate returns this frame itself, so mRoot is this view.
        mRoot = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.product_calories_scale, this, true);
        mScale = (LinearLayout) mRoot.findViewById(R.id.scale);
        mMinValue = (TextView) mRoot.findViewById(R.id.min_value);
        mMaxValue = (TextView) mRoot.findViewById(R.id.max_value);
	}
	
	public void drawScale(int numBlocks, int blockHeightDp, Integer value, Integer minValue, Integer maxValue, Integer avgValue)
	{
		// Stays -1, filling no block, when value, min or max is null or min equals max, which also
		// keeps the range below from being zero.
		int selectedBlock = -1;
		if (value != null && minValue != null && maxValue != null && minValue.intValue() != maxValue.intValue())
		{
			// Values outside the range clamp to the end blocks.
			if (value < minValue)
			{
				selectedBlock = 0;
			}
			else if (value > maxValue)
			{
				selectedBlock = numBlocks-1;
			}
			else
			{
				// Block in proportion to the range: min 0, max 1400 and 14 blocks put a value of 350
				// in block 3. The maximum itself falls in the last block.
				long denominator = (long)maxValue - minValue;
				selectedBlock = (int)Math.min(((long)value - minValue) * numBlocks / denominator, numBlocks - 1);
			}
		}
		
		int averageIndicatorPos = -1;
		
		if (avgValue != null && minValue != null && maxValue != null && avgValue > minValue && avgValue < maxValue)
		{
			// With min 0, max 1400, 14 blocks and average 700: block size 1400/14 = 100 by integer
			// division, 700/100 = 7, minus 1 gives 6, so the marker follows zero-based block 6.
			averageIndicatorPos = (int)Math.round(((double)(avgValue-minValue)/(double)((maxValue - minValue)/numBlocks))) - 1;
			// A marker after the first or last block is dropped; average 50 in that example gives
			// round(0.5) - 1 = 0.
			if (averageIndicatorPos == numBlocks-1  || averageIndicatorPos == 0)
			{
				averageIndicatorPos = -1;
			}
		}
		
		// Old blocks are removed first so repeated calls do not stack up.
		mScale.removeAllViews();
		int blockHeightPx = DpConverter.dpToPixel(mContext, blockHeightDp);
		int blockMargins = DpConverter.dpToPixel(mContext, 1.0f);
		for (int i=0; i<numBlocks; ++i)
		{
			View block = new View(mContext);
			
			if (i==selectedBlock)
			{
				block.setBackgroundResource(R.drawable.cal_scale_filled);
			}
			else
			{
				block.setBackgroundResource(R.drawable.cal_scale_empty);
			}
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, blockHeightPx, 1.0f);
			params.setMargins(blockMargins, blockMargins, blockMargins, blockMargins);
			mScale.addView(block, params);
			if (i==averageIndicatorPos)
			{
				View divider = new View(mContext);
				divider.setBackgroundResource(R.drawable.cal_scale_average);
				mScale.addView(divider, new LinearLayout.LayoutParams(DpConverter.dpToPixel(mContext, 2.0f), (int)Math.round((double)blockHeightPx*1.5)));
			}
		}
		
        // A missing end value shows a space and goes INVISIBLE, keeping its place in the layout.
        mMinValue.setText(minValue != null ? minValue.toString() : " ");
        mMinValue.setVisibility(minValue != null ? View.VISIBLE : View.INVISIBLE);
        mMaxValue.setText(maxValue != null ? maxValue.toString() : " ");
        mMaxValue.setVisibility(maxValue != null ? View.VISIBLE : View.INVISIBLE);

	}
}
