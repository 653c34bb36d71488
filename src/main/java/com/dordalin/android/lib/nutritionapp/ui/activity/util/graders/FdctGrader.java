/*
 * Turns a product's numeric score, and the min and max scores of its category, into grade images
 * and texts. Absolute scores index a drawable table directly. For the relative text, the category
 * minimum is subtracted from both the score and the maximum, the pair is looked up in a triangular
 * table of -2..+2 offsets, and the offset picks one of five strings. Letters come from ScoreUtil,
 * and every text is read through the application's resources.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.util.graders;

import android.content.res.Resources;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.Product;
import com.dordalin.android.lib.nutritionapp.DordalinApp;

/**
 * The fdct grades: scores 1..10 read as D..A.
 */
public class FdctGrader implements IGrader
{
	/**
	 * Tag for the error log written when the score or range falls outside the table.
	 */
	private static final String TAG = "FdctGrader";

	/**
	 * Indexed by score 0..10. Index 0 is the unavailable image and 1..10 run from grade_d up to
	 * grade_a.
	 */
	private static final int[] mScoreImages =
	{
		R.drawable.grade_unavailable, R.drawable.grade_d,
		R.drawable.grade_dp, R.drawable.grade_cm,
		R.drawable.grade_c, R.drawable.grade_cp,
		R.drawable.grade_bm, R.drawable.grade_b,
		R.drawable.grade_bp, R.drawable.grade_am,
		R.drawable.grade_a
	};

	/**
	 * Row = maxScore - minScore, column = score - minScore, so row r holds r + 1 entries. Example:
	 * min 2, max 8, score 7 gives row 6, column 5 = +1, which reads as scoreBetter.
	 */
	private static int[][] scoreRangeCategories = new int[][]
	{
		// SCORE RANGE
		{ 0 },
		{ 0, 0 },
		{ -1, 0, +1 },
		{ -1, 0, 0, +1 },
		{ -2, -1, 0, +1, +2 },
		{ -2, -1, 0, 0, +1, +2 },
		{ -2, -1, -1, 0, +1, +1, +2 },
		{ -2, -1, -1, 0, 0, +1, +1, +2 },
		{ -2, -2, -1, -1, 0, +1, +1, +2, +2 },
		{ -2, -2, -1, -1, 0, 0, +1, +1, +2, +2 }, // SCORE
	};

	/**
	 * An undefined score, 0, or anything outside 1..10 selects index 0, the unavailable image.
	 * Both sizes share the images; the view sizes them.
	 */
	@Override
	public int getGradeResource(GradeSize size, Product product, boolean selected)
	{
		Integer score = product.getScore();
		int index = 0;
		// Example: score 7 reads mScoreImages[7], which is grade_b.
		if ((score != null) && (score != Product.PRODUCT_INT_NOT_DEFINED) && (score > 0) && (score <= 10))
		{
			index = score;
		}

		return mScoreImages[index];
	}

	@Override
	public String getGradeText(Integer score)
	{
		// A null score gives empty text and never reaches ScoreUtil.
		return (score == null) ? "" : ScoreUtil.getScoreLetter(score);
	}

	/**
	 * Maps the product's score within its category's min..max into -2..+2 through
	 * scoreRangeCategories. Only the score is checked for -1; the category limits are not checked
	 * here.
	 */
	@Override
	public String getRelativeScoreString(Product product)
	{
		// The grader holds no context of its own, so strings are read through the application
		// object.
		Resources res = DordalinApp.getApp().getApplication().getResources();
		String string;

		if (product.getScore() == Product.PRODUCT_INT_NOT_DEFINED)
		{
			string = res.getString(R.string.scoreNotAvailable);
		}
		else
		{
			Integer score, range, idx;
			// Both values are shifted by the category minimum. Example: category 3..7 with score 5
			// gives score 2 and range 4, so row 4, column 2 = 0, which reads as scoreAverage.
			score = product.getScore() - product.getMinScore();
			range = product.getMaxScore() - product.getMinScore();

			// Each row of the table only holds range + 1 entries
			if ((score < 0) || (score > 9) || (range < 0) || (range > 9) || (score > range))
			{
				// The raw offset is used instead. An offset of -2..2 still selects one of the
				// cases below, and anything else gives scoreNotAvailable.
				idx = score;
				DordalinApp.errorLog(TAG, "Invalid score/range");
			}
			else
			{
				// Example: min 0, max 9, score 9 gives row 9, column 9 = +2, which reads as
				// scoreMuchBetter.
				idx = scoreRangeCategories[range][score];
			}
			// Every table entry lies within -2..+2, so only the raw offsets from the invalid
			// branch can reach the default case.
			switch (idx)
			{
				case (-2): // much worse
					string = res.getString(R.string.scoreMuchWorse);
					break;
				case (-1): // worse
					string = res.getString(R.string.scoreWorse);
					break;
				case (0): // average
					string = res.getString(R.string.scoreAverage);
					break;
				case (1): // Somewhat better
					string = res.getString(R.string.scoreBetter);
					break;
				case (2): // best
					string = res.getString(R.string.scoreMuchBetter);
					break;
				default:
					string = res.getString(R.string.scoreNotAvailable);
			}
		}
		return string;
	}

	@Override
	public String generateCategoryGradeString(Product product)
	{
		// Fills the scoreRelative pattern with the letter of the category's min score first, then
		// the letter of its max score.
		return String.format(DordalinApp.getApp().getStringResource(R.string.scoreRelative),
				ScoreUtil.getScoreLetter(product.getMinScore()), ScoreUtil.getScoreLetter(product.getMaxScore()));
	}
}
