// Stand-in for SafeDK's DexBridge (the SafeDK SDK is not served). SafeDK hooks the application
// before its onCreate; with no SafeDK there is nothing to hook.
package com.safedk.android.internal;

import android.app.Application;

public class DexBridge {

	public static void appClassOnCreateBefore(Application application) {
	}
}
