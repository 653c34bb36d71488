/*
 * Creates an account from user name, password and zipcode as an unsigned ChefRequest, adding the
 * device id as the X-Fdct-Udid header. It hands the raw HttpResponse to LoginResponse, the same
 * reply type the external login uses.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.LoginResponse;
import com.dordalin.android.lib.nutritionapp.service.helpers.CredentialsStore;

import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;

/**
 * Creates an email account. The reply carries the new fdct:user.
 */
public class SignupRequest extends ChefRequest {
	public SignupRequest(String username, String password, String zipcode) {
		super("fdct/user/signup/");

		addParam("username", username);
		addParam("password", password);
		addParam("zipcode", zipcode);
		// The device id travels as a header, as on login.
		mHeaders.add(new BasicNameValuePair("X-Fdct-Udid", CredentialsStore.getDeviceId()));
	}

	@Override
	public ChefResponse createResponse(HttpResponse response) {
		return new LoginResponse(response);
	}
}
