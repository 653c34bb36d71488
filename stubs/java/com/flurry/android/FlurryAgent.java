// Stand-in for Flurry Analytics' FlurryAgent (not served). Nothing is sent or recorded; no caller
// reads anything back.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class FlurryAgent {

	private FlurryAgent() {
	}

	public static void setUserId(String userId) {
	}

	public static void setContinueSessionMillis(long millis) {
	}

	/**
	 * No session is opened here and the key is ignored.
	 */
	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}

	public static void logEvent(String eventId) {
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
	}

	public static void onError(String errorId, String message, String errorClass) {
	}
}
