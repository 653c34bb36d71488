/*
 * Builds the signed activation call, sending the token as a parameter and the device id from
 * CredentialsStore as the X-Fdct-Udid header.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.nutritionapp.service.helpers.CredentialsStore;

import org.apache.http.message.BasicNameValuePair;

/**
 * Activates this device with the token the user received. The device id travels as a header, as
 * on login, since activation comes before any session.
 */
public class ActivateDeviceRequest extends ChefSignedRequest {
	public ActivateDeviceRequest(String token) {
		super("fdct/device/activate/");

		addParam("token", token);
		mHeaders.add(new BasicNameValuePair("X-Fdct-Udid", CredentialsStore.getDeviceId()));
	}
}
