// Stand-in for Google Analytics v4's Tracker (not served). Hits are dropped.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

	public void setSessionTimeout(long seconds) {
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
	}

	public void setScreenName(String screenName) {
	}

	public void set(String key, String value) {
	}

	public void send(Map<String, String> hit) {
	}
}
