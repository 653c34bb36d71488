// Stand-in for Google Sign-In's GoogleSignInApi (play-services-auth, not served). See Auth for how
// an account is chosen: the sign-in intent is answered RESULT_OK with the extra "email".
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

public interface GoogleSignInApi {

	/**
	 * Both constants belong to this stub alone, and the library's interface does not declare them.
	 */
	String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";
	String EXTRA_EMAIL = "email";

	Intent getSignInIntent(GoogleApiClient client);

	GoogleSignInResult getSignInResultFromIntent(Intent data);

	/**
	 * The library's interface also declares revokeAccess and silentSignIn, which this stub lacks.
	 */
	PendingResult<Status> signOut(GoogleApiClient client);

	final class Standin implements GoogleSignInApi {

		@Override
		public Intent getSignInIntent(GoogleApiClient client) {
			return new Intent(ACTION_SIGN_IN);
		}

		/**
		 * Only the answer's data is handed in, so an answer that names an account counts as a
		 * sign-in; a cancelled one carries none.
		 */
		@Override
		public GoogleSignInResult getSignInResultFromIntent(Intent data) {
			String email = data != null ? data.getStringExtra(EXTRA_EMAIL) : null;
			if (email == null || email.isEmpty()) {
				return new GoogleSignInResult(null, Status.RESULT_CANCELED);
			}
			try {
				// GoogleSignInAccount (served) has no public constructor; its JSON form is the one
				// public way to build an account with a server auth code.
				JSONObject json = new JSONObject()
						.put("id", email)
						.put("email", email)
						.put("serverAuthCode", "google:" + email)
						.put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600))
						.put("obfuscatedIdentifier", email)
						.put("grantedScopes", new JSONArray());
				// The account expires one hour after this call, counted in epoch seconds, and its
				// server auth code is made up here rather than issued by Google.
				return new GoogleSignInResult(GoogleSignInAccount.zab(json.toString()), Status.RESULT_SUCCESS);
			} catch (JSONException e) {
				return new GoogleSignInResult(null, Status.RESULT_INTERNAL_ERROR);
			}
		}

		/**
		 * Nothing is remembered between sign-ins, so signing out completes at once.
		 */
		@Override
		public PendingResult<Status> signOut(GoogleApiClient client) {
			return new PendingResult<Status>() {
				@Override public Status await() { return Status.RESULT_SUCCESS; }
				@Override public Status await(long time, TimeUnit unit) { return Status.RESULT_SUCCESS; }
				@Override public void cancel() { }
				@Override public boolean isCanceled() { return false; }
				@Override public void setResultCallback(ResultCallback<? super Status> callback) {
					callback.onResult(Status.RESULT_SUCCESS);
				}
				@Override public void setResultCallback(ResultCallback<? super Status> callback, long time, TimeUnit unit) {
					callback.onResult(Status.RESULT_SUCCESS);
				}
			};
		}
	}
}
