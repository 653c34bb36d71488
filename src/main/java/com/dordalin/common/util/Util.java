package com.dordalin.common.util;

public class Util {

	public static String formatUri (String suri) {
		if (!suri.startsWith("http://") && !suri.startsWith("https://")) {
			suri = "http://" + suri;
		}
		return suri;
	}
	
	public static String escapeQuotes(String input) {
		// Surrounds the input with double quotes; null gives "null" in quotes.
		return String.format("\"%s\"", input);
	}
}
