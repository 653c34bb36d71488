/*
 * Signed status report for an app-bundles subscription: the account id, expiry and status as given
 * text, and whether the app config should be included.
 */
package com.dordalin.android.lib.common.request;

/**
 * Reports the user's app-bundles subscription.
 */
public class UpdateAppBundlesStatus extends ChefSignedRequest {
	public UpdateAppBundlesStatus(String appBundlesUserId, String expirationDate, String status, boolean includeAppConfig) {
		super("fdct/store/update/appbundles/");

		addParam("appbundlesuserid", appBundlesUserId);
		addParam("expires", expirationDate);
		addParam("status", status);
		addParam("appconfig", includeAppConfig ? "true" : "false");
	}
}
