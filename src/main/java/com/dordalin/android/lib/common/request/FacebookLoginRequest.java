/*
 * Builds the login request that hands a Facebook access token to the external auth endpoint, with
 * authtype facebook, and reads the reply as a LoginResponse.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.LoginResponse;

import org.apache.http.HttpResponse;

public class FacebookLoginRequest extends ChefRequest {
	public FacebookLoginRequest(String accesstoken) {
		super("fdct/login/external/auth/");
		
		addParam("authtype", "facebook");
		addParam("accesstoken", accesstoken);
	}

	@Override
	public ChefResponse createResponse(HttpResponse response) {
		return (new LoginResponse(response));
	}

}
