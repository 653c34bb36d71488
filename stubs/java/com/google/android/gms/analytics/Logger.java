// Stand-in for Google Analytics v4's Logger (not served). The level is accepted and ignored.
package com.google.android.gms.analytics;

public class Logger {

	public enum LogLevel {
		VERBOSE, INFO, WARNING, ERROR
	}

	public void setLogLevel(LogLevel level) {
	}
}
