/*
 * Builds the signed upload of a product picture, naming the product by both its id and its UPC.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.data.Product;

import java.io.InputStream;

/**
 * Adds a user's picture of a product, sent as the multipart part "image".
 */
public class AddUgcProductImageRequest extends ChefSignedRequest {
	public AddUgcProductImageRequest(Product product, InputStream image) {
		super("fdct/product/add/ugcimage/");

		addParam("productid", product.getProductId());
		addParam("upc", product.getProductUpc());
		mStreamData = image;
	}
}
