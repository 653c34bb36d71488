package com.dordalin.common.request;

import com.dordalin.common.response.ChefResponse;
import com.dordalin.common.response.ProductViewResponse;
import com.dordalin.nutritionapp.DordalinApp;
import com.dordalin.nutritionapp.R;

import org.apache.http.HttpResponse;

/**
 * Signed request with no params. Its reply is parsed the same way as ProductViewRequest's.
 */
public class RandomProductViewRequest extends ChefSignedRequest {
	
	public RandomProductViewRequest(){
		super(DordalinApp.getStringResource(R.string.ChefRequest_Product_Random));
	}
	
	@Override
	public ChefResponse createResponse(HttpResponse response)
	{
		return new ProductViewResponse(response);
	}

}
