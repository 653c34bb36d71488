// Stand-in for SafeDK's Logger (the SafeDK SDK is not served). SafeDK's instrumentation logs each
// wrapped call; here the line goes to the Android log at debug level.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {

	public static void d(String message) {
		Log.d("SafeDK", message);
	}
}
