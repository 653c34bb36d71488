/*
 * Signed request that carries both the current and the new password; no reply parser is defined.
 */
package com.dordalin.android.lib.common.request;

/**
 * Changes the password; the current one must match.
 */
public class PasswordUpdateRequest extends ChefSignedRequest {
	public PasswordUpdateRequest(String password, String newPassword) {
		super("fdct/user/update/password/");

		addParam("password", password);
		addParam("newpassword", newPassword);
	}
}
