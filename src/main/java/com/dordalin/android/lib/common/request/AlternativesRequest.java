/*
 * Signed request that asks for the alternatives to one product; its reply is parsed as an
 * AlternativesResponse.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.response.AlternativesResponse;
import com.dordalin.android.lib.common.response.ChefResponse;

import org.apache.http.HttpResponse;

public class AlternativesRequest extends ChefSignedRequest {
	public AlternativesRequest(String productId){
		super("fdct/product/view/alternatives/");
		// A null productId adds no field, because addParam drops null values.
		addParam("productid", productId);	
	}
	@Override
	public ChefResponse createResponse(HttpResponse response){
		return new AlternativesResponse(response);
	}
}
