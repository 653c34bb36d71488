/*
 * Signed request that sends this device's push token and its extra push parameters as two text
 * values.
 */
package com.dordalin.android.lib.common.request;

/**
 * Registers the push token of this device.
 */
public class RegisterDeviceRequest extends ChefSignedRequest {
	public RegisterDeviceRequest(String pushToken, String pushParams) {
		super("fdct/device/register/");

		addParam("token", pushToken);
		addParam("params", pushParams);
	}
}
