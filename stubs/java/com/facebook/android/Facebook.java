// Stand-in for the old Facebook Android SDK's Facebook class (com.facebook.android, not served).
// No dialog and no Graph API: authorize starts an activity for result (action
// com.facebook.android.AUTHORIZE), and an answer RESULT_OK with the extra "id" signs that account
// in with the access token "facebook:<id>", valid for one hour. Wall posts are refused.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.net.MalformedURLException;

public class Facebook {

	public static final String ACTION_AUTHORIZE = "com.facebook.android.AUTHORIZE";
	public static final String EXTRA_ID = "id";
	private static final long TOKEN_LIFETIME_MS = 60 * 60 * 1000L;

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	private final String mAppId;
	private String mAccessToken;
	private long mAccessExpires;
	private int mAuthActivityCode;
	private DialogListener mAuthDialogListener;

	public Facebook(String appId) {
		mAppId = appId;
	}

	public void setAccessToken(String token) {
		mAccessToken = token;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public void setAccessExpires(long time) {
		mAccessExpires = time;
	}

	public long getAccessExpires() {
		return mAccessExpires;
	}

	/**
	 * A token with expiry 0 never expires.
	 */
	public boolean isSessionValid() {
		return mAccessToken != null && (mAccessExpires == 0 || System.currentTimeMillis() < mAccessExpires);
	}

	public String logout(Context context) throws MalformedURLException, IOException {
		// The token is only cleared locally and "true" is returned, while the old SDK also asks
		// the server to expire the session.
		mAccessToken = null;
		mAccessExpires = 0;
		return "true";
	}

	public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
		mAuthActivityCode = activityCode;
		mAuthDialogListener = listener;
		Intent intent = new Intent(ACTION_AUTHORIZE)
				.putExtra("client_id", mAppId)
				.putExtra("scope", permissions);
		// Only an activity for result is started, with client_id and scope extras, while the old
		// SDK tries the Facebook app's single sign-on first and falls back to a login dialog.
		activity.startActivityForResult(intent, activityCode);
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
		if (requestCode != mAuthActivityCode || mAuthDialogListener == null) {
			return;
		}
		DialogListener listener = mAuthDialogListener;
		mAuthDialogListener = null;
		String id = data != null ? data.getStringExtra(EXTRA_ID) : null;
		if (resultCode == Activity.RESULT_OK && id != null && !id.isEmpty()) {
			mAccessToken = "facebook:" + id;
			mAccessExpires = System.currentTimeMillis() + TOKEN_LIFETIME_MS;
			Bundle values = new Bundle();
			values.putString("access_token", mAccessToken);
			listener.onComplete(values);
		} else if (resultCode == Activity.RESULT_OK) {
			listener.onFacebookError(new FacebookError("no account in the answer"));
		} else {
			listener.onCancel();
		}
	}

	/**
	 * There is no Graph API here, so every request is answered with a Graph-style error.
	 */
	public String request(String graphPath, Bundle params, String httpMethod) throws MalformedURLException, IOException {
		return "{\"error\":{\"message\":\"No Graph API in this build\",\"type\":\"OAuthException\",\"code\":1,\"error_subcode\":0}}";
	}
}
