package com.dordalin.android.lib.common.request;

/**
 * The nutrient fields a user fills in for a new product, for the category when given.
 */
public class GetUgcNutrientsRequest extends ChefSignedRequest {
	public GetUgcNutrientsRequest(Integer categoryId) {
		super("fdct/product/view/ugcnutrients/");

		if (categoryId != null) {
			addParam("categoryid", categoryId.toString());
		}
	}
}
