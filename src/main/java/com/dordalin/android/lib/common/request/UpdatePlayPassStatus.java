/*
 * Signed request with two flags sent as "true" or "false": whether Play Pass is active, and
 * whether the app config should be included.
 */
package com.dordalin.android.lib.common.request;

/**
 * Reports whether Play Pass is active for the user.
 */
public class UpdatePlayPassStatus extends ChefSignedRequest {
	public UpdatePlayPassStatus(boolean isActive, boolean includeAppConfig) {
		super("fdct/store/update/playpass/");

		addParam("active", isActive ? "true" : "false");
		addParam("appconfig", includeAppConfig ? "true" : "false");
	}
}
