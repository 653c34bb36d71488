/*
 * Plain, unsigned ChefRequest: only the user name is sent, and no reply parser is defined.
 */
package com.dordalin.android.lib.common.request;

/**
 * Asks the server to mail a password reset to the user name, which is an email address.
 */
public class ResetPasswordRequest extends ChefRequest {
	public ResetPasswordRequest(String username) {
		super("fdct/user/reset/password/");

		addParam("username", username);
	}
}
