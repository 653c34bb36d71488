package com.dordalin.common.response;

import android.os.Parcelable;

import com.dordalin.common.data.IResponseData;
import com.dordalin.common.data.Product;

import java.util.Stack;

import org.apache.http.HttpResponse;

/**
 * Class that provides the response for a product view. The data object is the Product
 * parsed from the response.
 */
public class ProductViewResponse extends ChefResponse {

	private Product 	mProduct		= null;
	
	public ProductViewResponse(HttpResponse response) {
		super(response);
	}
	
	/**
	 * Null until parse() has seen a product element.
	 */
	public Product 			getProduct() 		{ 	return this.mProduct; 			}
	public Parcelable 		getData() 			{ 	return (Parcelable) getProduct(); 	}
	
	protected IResponseData identifyEntity(Stack<String> path, String localName) {
		IResponseData newEntity = null;
		
		// "fdct:product" creates the Product that parses that subtree; a later top-level product
		// element replaces it.
		if (localName.compareTo("fdct:product") == 0) { 
			mProduct = new Product(); 
			newEntity = mProduct;
		}
		return newEntity;
	}
}
