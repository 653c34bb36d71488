/*
 * Runs pending finalizers, then ends the process with exit status 0.
 */
package com.dordalin.common.util;

public class KillApp {

	public static void kill()
	{
		System.runFinalization();
		System.exit(0);
	}
}
