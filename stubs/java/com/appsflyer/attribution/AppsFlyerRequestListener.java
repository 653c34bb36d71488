// Stand-in for the AppsFlyer SDK's request listener interface (not served).
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {

	void onSuccess();

	void onError(int errorCode, String errorDesc);
}
