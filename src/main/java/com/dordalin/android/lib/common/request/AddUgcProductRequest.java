package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.data.Product;
import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.DataResponse;
import com.dordalin.android.lib.common.response.IHttpResponseWrapper;

/**
 * Adds a product a user entered. The reply is the new fdct:product.
 */
public class AddUgcProductRequest extends ChefSignedRequest {
	public AddUgcProductRequest(Product product) {
		super("fdct/product/add/ugc/");

		addParam("upc", product.getProductUpc());
		addParam("name", product.getProductName());
		addParam("brand", product.getBrand());
		addParam("category", product.getCategory());
	}

	@Override
	public ChefResponse createResponse(IHttpResponseWrapper response) {
		return new DataResponse(response, "fdct:product", Product::new);
	}
}
