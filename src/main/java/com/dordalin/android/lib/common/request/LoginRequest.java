/*
 * Unsigned login request that sends the username, the password and a device id header; its reply
 * is parsed as a LoginResponse.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.LoginResponse;
import com.dordalin.android.lib.nutritionapp.service.helpers.CredentialsStore;

import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;

/**
 * Creates a login request to dordalin chef
 *
 */
public class LoginRequest extends ChefRequest {
	/**
	 * As a plain ChefRequest, isLoginRequired is false, so a 401 on the login itself never
	 * triggers another login.
	 */
	public LoginRequest(String username, String password){
		super("fdct/login/auth/");
		addParam("username", username);
		addParam("password", password);
		// The device id goes straight into mHeaders, so it skips the null check that addParam
		// applies.
		mHeaders.add(new BasicNameValuePair("X-Fdct-Udid", CredentialsStore.getDeviceId()));	
	}
	@Override
	public ChefResponse createResponse(HttpResponse response){
		return new LoginResponse(response);
	}
}
