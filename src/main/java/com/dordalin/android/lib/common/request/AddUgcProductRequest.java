/*
 * Builds the signed create-product call from the product's text fields and its nutrient values,
 * then reads the reply as a Product.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.data.Nutrient;
import com.dordalin.android.lib.common.data.ObjectNutrient;
import com.dordalin.android.lib.common.data.Product;
import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.DataResponse;
import com.dordalin.android.lib.common.response.IHttpResponseWrapper;

/**
 * Adds a product a user entered, with what the user filled in. The reply is the new fdct:product.
 */
public class AddUgcProductRequest extends ChefSignedRequest {
	public AddUgcProductRequest(Product product) {
		super("fdct/product/add/ugc/");

		addParam("upc", product.getProductUpc());
		addParam("name", product.getProductName());
		addParam("brand", product.getBrand());
		addParam("category", product.getCategory());
		addParam("foodtype", product.getFoodType());
		addParam("servingsize", product.getServingSizeText());
		addParam("ingredients", product.getIngredientsText());
		// One serving's values: calories as a whole number, the others as nutrient.<name>.
		for (ObjectNutrient nutrient : product.getNutrients()) {
			if (Nutrient.NUTRIENT_CALORIES.equals(nutrient.getName())) {
				// Math.round drops the fraction, so a calorie value of 152.6 is sent as "153".
				addParam("calories", String.valueOf(Math.round(nutrient.getValue())));
			} else {
				// Every other nutrient keeps its fraction as String.valueOf prints it, for example
				// nutrient.<name>=3.5.
				addParam("nutrient." + nutrient.getName(), String.valueOf(nutrient.getValue()));
			}
		}
	}

	@Override
	public ChefResponse createResponse(IHttpResponseWrapper response) {
		return new DataResponse(response, "fdct:product", Product::new);
	}
}
