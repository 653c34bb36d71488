/*
 * Draws a product's grade as a row of equal blocks in the layout's scale container, one block per
 * grade from the first grade to the last, with the product's grade filled. Both ends are labelled
 * with the text that the grade system's grader gives. drawScale(Product) passes the default 6dp
 * height and the product's range and score to the full form. The full form clears and rebuilds the
 * row on each call, so repeated calls never pile up blocks.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.GradeSystem;
import com.dordalin.android.lib.common.data.Product;
import com.dordalin.android.lib.common.util.DpConverter;
import com.dordalin.android.lib.databinding.ProductGradeScaleBinding;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.graders.GraderFactory;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.graders.IGrader;

/**
 * One block per grade of the product's category, the product's own grade filled, with the
 * category's lowest and highest grade at the ends. Without a category range the whole scale is
 * drawn.
 */
public class GradeScaleView extends FrameLayout
{
	private static final int BLOCK_HEIGHT_DP = 6;

	private ProductGradeScaleBinding mBinding = null;

	public GradeScaleView(Context context)
	{
		super(context);
		createView();
	}

	public GradeScaleView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		createView();
	}

	private void createView()
	{
		// In the layout editor nothing is inflated, so mBinding stays null there and drawScale
		// must not run.
		if (!isInEditMode())
		{
			mBinding = ProductGradeScaleBinding.inflate(LayoutInflater.from(getContext()), this, true);
		}
	}

	public void drawScale(Product product)
	{
		drawScale(BLOCK_HEIGHT_DP, product.getGradeSystem(), product.getMinScore(), product.getMaxScore(), product.getScore());
	}

	public void drawScale(int blockHeightDp, GradeSystem gradeSystem, Integer minScore, Integer maxScore, Integer score)
	{
		IGrader grader = GraderFactory.getGrader(gradeSystem);
		// A null or not-defined bound falls back to the full scale. For example, minScore 3,
		// maxScore 7 and score 5 give five blocks for grades 3 to 7, with the third one filled and
		// the ends labelled with the grader's text for 3 and 7. If first ends up above last, no
		// block is drawn.
		int first = (minScore == null || minScore.equals(Product.PRODUCT_INT_NOT_DEFINED)) ? Product.MIN_GRADE : minScore;
		int last = (maxScore == null || maxScore.equals(Product.PRODUCT_INT_NOT_DEFINED)) ? Product.MAX_GRADE : maxScore;

		mBinding.scale.removeAllViews();
		int blockHeightPx = DpConverter.dpToPixel(getContext(), blockHeightDp);
		int blockMargins = DpConverter.dpToPixel(getContext(), 1.0f);
		for (int grade = first; grade <= last; ++grade)
		{
			View block = new View(getContext());
			block.setBackgroundResource((score != null && score == grade) ? R.drawable.cal_scale_filled : R.drawable.cal_scale_empty);

			// A width of 0 with weight 1 shares the row equally among the blocks.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, blockHeightPx, 1.0f);
			params.setMargins(blockMargins, blockMargins, blockMargins, blockMargins);
			mBinding.scale.addView(block, params);
		}

		mBinding.firstGrade.setText(grader.getGradeText(first));
		mBinding.lastGrade.setText(grader.getGradeText(last));
	}
}
