/*
 * Checked exception with a message only; ChefResponse.parse() wraps parsing failures in it.
 */
package com.dordalin.android.lib.common.util;

public class DordalinException extends Exception{

	public DordalinException(String message) {
		super(message);
	}
}
