/*
 * Maps an auth type, or its name as sent in the server's details, to the provider object for that
 * external sign-in.
 */
package com.dordalin.android.lib.common.externalauth;

import com.dordalin.android.lib.common.externalauth.providers.GooglePlusConnect;
import com.dordalin.android.lib.common.util.FacebookConnect;
import com.dordalin.android.lib.nutritionapp.service.helpers.CredentialsStore.AuthType;

/**
 * The provider of each external sign-in, by auth type or by the name the server's details carry
 * ("google-plus", "facebook"). Null for any other.
 */
public class ExternalAuthFactory {

	public static IExternalAuthProvider getProvider(AuthType authType) {
		if (authType == AuthType.eGoogle) {
			return GooglePlusConnect.getInstance();
		}
		if (authType == AuthType.eFacebook) {
			return FacebookConnect.getInstance();
		}
		// Any other type, null included, gives null, so callers must check the result.
		return null;
	}

	public static IExternalAuthProvider getProvider(String authType) {
		// "google-plus" is matched here, case-insensitively, before fromString sees the name; any
		// other name, null included, goes through fromString and the enum overload.
		if ("google-plus".equalsIgnoreCase(authType)) {
			return getProvider(AuthType.eGoogle);
		}
		return getProvider(AuthType.fromString(authType));
	}
}
