/*
 * A callback through which a provider reports how an external sign-in ended.
 */
package com.dordalin.android.lib.common.externalauth;

/**
 * The answer of an external sign-in. skipErrorPopup asks the caller not to show an error of its
 * own, as the provider has shown one or the user cancelled.
 */
public interface IExternalAuthResult {
	void onAuthResult(boolean success, boolean skipErrorPopup);
}
