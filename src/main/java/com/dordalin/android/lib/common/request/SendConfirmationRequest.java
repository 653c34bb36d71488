/*
 * Signed request whose one parameter is the email address to confirm.
 */
package com.dordalin.android.lib.common.request;

/**
 * Sends the account confirmation mail again.
 */
public class SendConfirmationRequest extends ChefSignedRequest {
	public SendConfirmationRequest(String email) {
		super("fdct/user/send/confirmation/");

		addParam("email", email);
	}
}
