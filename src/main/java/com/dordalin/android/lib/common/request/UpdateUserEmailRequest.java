/*
 * Signed request with the new address and the current password; no reply parser is defined here.
 */
package com.dordalin.android.lib.common.request;

/**
 * Changes the email address; the password must match.
 */
public class UpdateUserEmailRequest extends ChefSignedRequest {
	public UpdateUserEmailRequest(String email, String password) {
		super("fdct/user/update/email/");

		addParam("email", email);
		addParam("password", password);
	}
}
