/*
 * Contract for one grade system. Callers get a grader from GraderFactory and pass it a product or
 * a score for each grade image or text they show. GradeSize chooses between the normal and the big
 * image.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.util.graders;

import com.dordalin.android.lib.common.data.Product;

/**
 * Turns a product's score into the images and texts of one grade system.
 */
public interface IGrader
{
	public enum GradeSize
	{
		eNormal,
		eBig
	}

	/**
	 * The grade image of the product; selected marks a grade picked from a list of grades.
	 */
	public int getGradeResource(GradeSize size, Product product, boolean selected);

	/**
	 * The letter of a score, "" when it has none.
	 */
	public String getGradeText(Integer score);

	/**
	 * How the product grades against the others of its category.
	 */
	public String getRelativeScoreString(Product product);

	/**
	 * The range of grades in the product's category.
	 */
	public String generateCategoryGradeString(Product product);
}
