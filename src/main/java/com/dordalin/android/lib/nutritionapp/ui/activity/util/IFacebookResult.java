/*
 * Callback for FacebookConnect: onFacebookResponse gets the sign-in outcome and
 * onFacebookPostResult the outcome of a wall post.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.util;

import com.dordalin.android.lib.common.util.FacebookConnect;

public interface IFacebookResult {
	void onFacebookResponse(Boolean response);
	void onFacebookPostResult(FacebookConnect.PostOnFacebookWallResponse response);
}
