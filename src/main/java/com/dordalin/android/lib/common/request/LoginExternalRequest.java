/*
 * Builds the external sign-in call: the provider's type and two tokens as parameters, plus the
 * device id as the X-Fdct-Udid header. It is sent as a plain ChefRequest, not a signed one. Its
 * createResponse takes the Apache HttpResponse itself and hands it to LoginResponse.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.LoginResponse;
import com.dordalin.android.lib.nutritionapp.service.helpers.CredentialsStore;

import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;

/**
 * Logs in with a token from an external sign-in provider. Like a login, the reply carries the session and the fdct:user.
 */
public class LoginExternalRequest extends ChefRequest {
	public LoginExternalRequest(String authType, String authToken, String accessToken) {
		super("fdct/login/external/auth/");

		addParam("authtype", authType);
		addParam("authtoken", authToken);
		addParam("accesstoken", accessToken);
		// The device id travels as a header, as on login.
		mHeaders.add(new BasicNameValuePair("X-Fdct-Udid", CredentialsStore.getDeviceId()));
	}

	@Override
	public ChefResponse createResponse(HttpResponse response) {
		return new LoginResponse(response);
	}
}
