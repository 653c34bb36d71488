/*
 * Signed request with no form fields that asks the server for a random product; the reply is
 * parsed like any product view, as a ProductViewResponse.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.ProductViewResponse;

import org.apache.http.HttpResponse;

public class RandomProductViewRequest extends ChefSignedRequest {
	
	public RandomProductViewRequest(){
		super("fdct/product/view/random/");
	}
	
	@Override
	public ChefResponse createResponse(HttpResponse response)
	{
		return new ProductViewResponse(response);
	}

}
