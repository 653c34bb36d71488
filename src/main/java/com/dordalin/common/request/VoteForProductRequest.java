/*
 * Signed request that records a vote on a product, with the path taken from a string resource; the
 * reply is a plain ChefResponse.
 */
package com.dordalin.common.request;

import com.dordalin.common.response.ChefResponse;
import com.dordalin.nutritionapp.DordalinApp;
import com.dordalin.nutritionapp.R;

import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;

public class VoteForProductRequest extends ChefSignedRequest {
	public VoteForProductRequest(String productid, String vote){
		super(DordalinApp.getStringResource(R.string.ChefRequest_Product_Vote));
		// These fields go straight into mParams, so a null productid or vote is still added
		// instead of being dropped.
		mParams.add(new BasicNameValuePair("productid",productid));
		mParams.add(new BasicNameValuePair("vote",vote));
	}
	
	@Override
	public ChefResponse createResponse(HttpResponse response){
		return new ChefResponse(response);
	}
}
