package com.dordalin.common.request;

import com.dordalin.common.response.AlternativesResponse;
import com.dordalin.common.response.ChefResponse;
import com.dordalin.nutritionapp.DordalinApp;
import com.dordalin.nutritionapp.R;

import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;

/**
 * Asks for alternatives to one product, identified by its product id.
 */
public class AlternativesRequest extends ChefSignedRequest {
	public AlternativesRequest(String productId){
		super(DordalinApp.getStringResource(R.string.ChefRequest_Product_Alternatives));
		mParams.add(new BasicNameValuePair("productid",productId));	
	}
	@Override
	public ChefResponse createResponse(HttpResponse response){
		// The reply is parsed as AlternativesResponse, not the base ChefResponse.
		return new AlternativesResponse(response);
	}
}
