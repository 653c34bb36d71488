// Stand-in for the AppsFlyer SDK's AppsFlyerLib (not served). There is no attribution server:
// start reports success at once, events are dropped, and only the state callers read back (the
// stopped flag and this install's UID) is kept.
package com.appsflyer;

import android.content.Context;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {

	private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

	private final String mUid = UUID.randomUUID().toString();
	private boolean mStopped = true;

	public static AppsFlyerLib getInstance() {
		return INSTANCE;
	}

	public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
		return this;
	}

	/**
	 * Success is reported synchronously and nothing is sent here, while the SDK reports only after
	 * its launch request is answered, or calls onError.
	 */
	public void start(Context context, String devKey, AppsFlyerRequestListener listener) {
		mStopped = false;
		if (listener != null) {
			listener.onSuccess();
		}
	}

	public void stop(boolean shouldStop, Context context) {
		mStopped = shouldStop;
	}

	public boolean isStopped() {
		return mStopped;
	}

	public String getAppsFlyerUID(Context context) {
		return mUid;
	}

	public void setDisableAdvertisingIdentifiers(boolean disable) {
	}

	public void setCustomerUserId(String userId) {
	}

	public void setAdditionalData(Map<String, Object> customData) {
	}

	public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
	}
}
