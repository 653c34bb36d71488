package com.dordalin.common.request;

import com.dordalin.common.response.ChefResponse;
import com.dordalin.common.response.LoginResponse;
import com.dordalin.nutritionapp.DordalinApp;
import com.dordalin.nutritionapp.R;

import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;

/**
 * Creates a login request to dordalin chef
 *
 */
public class LoginRequest extends ChefRequest {
	/**
	 * Extends ChefRequest, so no timestamp, signature or session cookie headers are added.
	 */
	public LoginRequest(String username, String password, String deviceId){
		super(DordalinApp.getStringResource(R.string.ChefRequest_Login));
		mParams.add(new BasicNameValuePair("username",username));
		mParams.add(new BasicNameValuePair("password",password));
		// The device id travels as a header, not as a form param.
		mHeaders.add(new BasicNameValuePair("X-Fdct-Udid", deviceId));	
	}
	@Override
	public ChefResponse createResponse(HttpResponse response){
		return new LoginResponse(response);
	}
}
