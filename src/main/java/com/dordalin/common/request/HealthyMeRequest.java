/*
 * Signed request with no form fields for the user's healthyme view; the reply is parsed as a
 * HealthyMeResponse.
 */
package com.dordalin.common.request;

import com.dordalin.android.lib.common.request.ChefSignedRequest;
import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.common.response.HealthyMeResponse;

import org.apache.http.HttpResponse;

public class HealthyMeRequest extends ChefSignedRequest {
	public HealthyMeRequest(){
		super("fdct/user/view/healthyme/");
	}
	@Override
	public ChefResponse createResponse(HttpResponse response)
	{
		return new HealthyMeResponse(response);
	}
}
