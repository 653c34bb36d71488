// Stand-in for Google Sign-In's GoogleSignInResult (play-services-auth, not served).
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class GoogleSignInResult implements Result {

	private final GoogleSignInAccount mAccount;
	private final Status mStatus;

	public GoogleSignInResult(GoogleSignInAccount account, Status status) {
		mAccount = account;
		mStatus = status;
	}

	@Override
	public Status getStatus() {
		return mStatus;
	}

	public boolean isSuccess() {
		return mStatus.isSuccess();
	}

	public GoogleSignInAccount getSignInAccount() {
		return mAccount;
	}
}
