/*
 * Maps an http or https link on the app's API host and port to the same link under the fdct scheme
 * with authority localhost, in the form FdctSchemaUrl.Parse reads.
 */
package com.dordalin.android.lib.common.util.fdct;

import android.net.Uri;

import com.dordalin.android.lib.nutritionapp.DordalinApp;

/**
 * Turns web links into app links where the app can open them itself.
 */
public class FdctUrlFactory
{
	/**
	 * A link to the app's own server (as a page the server sent links back to it) becomes
	 * fdct://localhost with the same path and query. Anything else gives null.
	 */
	public static Uri convertToFdct(Uri url)
	{
		if (url == null || url.getHost() == null || url.getScheme() == null)
		{
			return null;
		}
		String scheme = url.getScheme();
		if (!scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https"))
		{
			return null;
		}

		Uri server = Uri.parse(DordalinApp.getApp().getApiUrl(false));
		if (server.getHost() == null || !server.getHost().equalsIgnoreCase(url.getHost()) || server.getPort() != url.getPort())
		{
			return null;
		}

		// Path, query and fragment are kept. Only the scheme and authority change, so any user
		// info and port are dropped.
		return url.buildUpon().scheme(FdctSchemaUrl.SCHEME).encodedAuthority("localhost").build();
	}
}
