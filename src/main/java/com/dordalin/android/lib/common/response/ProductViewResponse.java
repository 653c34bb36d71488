package com.dordalin.android.lib.common.response;

import android.os.Parcelable;

import com.dordalin.android.lib.common.data.IResponseData;
import com.dordalin.android.lib.common.data.Product;
import com.dordalin.android.lib.common.data.ProductNotFound;

import java.util.Stack;

import org.apache.http.HttpResponse;

/**
 * Class that provides the response for a product view. The data object is the Product
 * parsed from the response, or the ProductNotFound the server sends instead.
 */
public class ProductViewResponse extends ChefResponse {

	private Product 	mProduct		= null;
	private ProductNotFound mProductNotFound = null;
	
	public ProductViewResponse(HttpResponse response) {
		super(response);
	}
	
	/**
	 * Null until parse() has seen a product element.
	 */
	public Product 			getProduct() 		{ 	return this.mProduct; 			}
	public Parcelable 		getData() 			{ 	return (mProduct != null) ? mProduct : mProductNotFound; 	}
	
	protected IResponseData identifyEntity(Stack<String> path, String localName) {
		IResponseData newEntity = null;
		
		// "fdct:product" creates the Product that parses that subtree; a later top-level product
		// element replaces it.
		if (localName.compareTo("fdct:product") == 0) { 
			mProduct = new Product(); 
			newEntity = mProduct;
		}
		else if (localName.compareTo("fdct:product-not-found") == 0) { 
			mProductNotFound = new ProductNotFound(); 
			newEntity = mProductNotFound;
		}
		return newEntity;
	}
}
