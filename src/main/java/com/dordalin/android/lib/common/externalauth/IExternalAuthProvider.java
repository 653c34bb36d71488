/*
 * Sets out what each external sign-in provider must do, from starting the sign-in through
 * reporting its tokens to clearing them.
 */
package com.dordalin.android.lib.common.externalauth;

import android.content.Intent;

import com.dordalin.android.lib.common.data.ExternalAuthData;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinSubscriberActivity;

/**
 * An external sign-in (Google, Facebook). authorize fetches the provider's details from the
 * server first when it lacks them; they arrive through setAuthDetails, and the sign-in screen's
 * result through onActivityResult.
 */
public interface IExternalAuthProvider {
	void setAuthDetails(ExternalAuthData authData);
	boolean isAuthorized();
	/**
	 * activityCode is the request code that is later matched in onActivityResult; resultListener
	 * receives the outcome.
	 */
	void authorize(DordalinSubscriberActivity activity, int activityCode, IExternalAuthResult resultListener);
	void clearAuthorization();
	void clearAccounts();
	String getUserAccessToken();
	String getUserAuthToken();
	long getUserAccessTokenExpire();
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
