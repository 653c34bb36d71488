// Stand-in for Google Analytics v4 (play-services-analytics, not served). Trackers send nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

	private static GoogleAnalytics sInstance;

	private final Logger mLogger = new Logger();

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GoogleAnalytics();
		}
		return sInstance;
	}

	public void setLocalDispatchPeriod(int seconds) {
	}

	public void setDryRun(boolean dryRun) {
	}

	public Logger getLogger() {
		return mLogger;
	}

	/**
	 * The tracking id is ignored, and each call gives a new Tracker that sends nothing.
	 */
	public Tracker newTracker(String trackingId) {
		return new Tracker();
	}
}
