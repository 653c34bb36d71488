package com.dordalin.common.request;

import com.dordalin.common.response.ChefResponse;
import com.dordalin.common.response.HealthyMeResponse;
import com.dordalin.nutritionapp.DordalinApp;
import com.dordalin.nutritionapp.R;

import org.apache.http.HttpResponse;

/**
 * Signed request with no params; only the URL selects it.
 */
public class HealthyMeRequest extends ChefSignedRequest {
	public HealthyMeRequest(){
		super(DordalinApp.getStringResource(R.string.ChefRequest_HealthyMe));
	}
	@Override
	public ChefResponse createResponse(HttpResponse response)
	{
		// The reply is parsed as HealthyMeResponse.
		return new HealthyMeResponse(response);
	}
}
