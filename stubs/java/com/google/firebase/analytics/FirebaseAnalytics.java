// Stand-in for Firebase Analytics (not served). Events and properties are dropped; no caller reads
// them back.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public final class FirebaseAnalytics {

	private static FirebaseAnalytics sInstance;

	private FirebaseAnalytics() {
	}

	/**
	 * Context is ignored here; Firebase's getInstance builds from it.
	 */
	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new FirebaseAnalytics();
		}
		return sInstance;
	}

	public void setSessionTimeoutDuration(long milliseconds) {
	}

	public void setUserProperty(String name, String value) {
	}

	public void logEvent(String name, Bundle params) {
	}
}
