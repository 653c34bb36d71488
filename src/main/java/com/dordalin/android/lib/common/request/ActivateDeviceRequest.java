package com.dordalin.android.lib.common.request;

/**
 * Activates this device with the token the user received.
 */
public class ActivateDeviceRequest extends ChefSignedRequest {
	public ActivateDeviceRequest(String token) {
		super("fdct/device/activate/");

		addParam("token", token);
	}
}
