/*
 * Runs StartScript through JUnit from a plain main method, prints each failure's stack trace to
 * standard error, and exits 0 when every step passed, else 1.
 */
package com.dordalin.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command: runs StartScript under Robolectric, as the README's
 * `mvn -q test-compile exec:exec@start -Dsteps="..."` does.
 */
public class StartApp {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(StartScript.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
