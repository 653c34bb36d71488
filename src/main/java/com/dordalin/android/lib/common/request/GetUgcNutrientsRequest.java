/*
 * Signed request for the nutrient fields of user-made products, whose reply is parsed into
 * UgcNutrientsData.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.data.UgcNutrientsData;
import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.DataResponse;
import com.dordalin.android.lib.common.response.IHttpResponseWrapper;

/**
 * The nutrient fields a user fills in for a new product, for the category when given. The reply
 * is an fdct:nutrient-list.
 */
public class GetUgcNutrientsRequest extends ChefSignedRequest {
	public GetUgcNutrientsRequest(Integer categoryId) {
		super("fdct/product/view/ugcnutrients/");

		// With a null categoryId the categoryid parameter is left out altogether rather than sent
		// empty, so no category reaches the server.
		if (categoryId != null) {
			addParam("categoryid", categoryId.toString());
		}
	}

	@Override
	public ChefResponse createResponse(IHttpResponseWrapper response) {
		return new DataResponse(response, "fdct:nutrient-list", UgcNutrientsData::new);
	}
}
