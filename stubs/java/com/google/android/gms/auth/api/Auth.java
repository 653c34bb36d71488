// Stand-in for Google Sign-In's Auth entry point (play-services-auth, not served; GoogleApiClient,
// GoogleSignInOptions and GoogleSignInAccount are the served play-services-base classes). There is
// no Google account service: the sign-in "screen" is an activity started for result with action
// com.google.android.gms.auth.api.signin.SIGN_IN, and an answer RESULT_OK with the extra "email"
// signs that account in; its server auth code is "google:<email>".
package com.google.android.gms.auth.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Set;

public final class Auth {

	private Auth() {
	}

	/**
	 * The API's client only tracks whether it is connected; connecting always succeeds, as there
	 * is no service to bind. The binding and the connection are reported on the GoogleApiClient's
	 * looper, as the client expects.
	 */
	static final class SignInClient implements Api.Client {

		private final Handler mHandler;
		private final GoogleApiClient.ConnectionCallbacks mConnectedListener;
		private boolean mConnected;

		SignInClient(Looper looper, GoogleApiClient.ConnectionCallbacks connectedListener) {
			mHandler = new Handler(looper);
			mConnectedListener = connectedListener;
		}

		@Override public void connect(final BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
			mHandler.post(() -> {
				mConnected = true;
				callbacks.onReportServiceBinding(new ConnectionResult(ConnectionResult.SUCCESS));
				mConnectedListener.onConnected(null);
			});
		}
		@Override public void disconnect() { mConnected = false; }
		@Override public void disconnect(String reason) { mConnected = false; }
		@Override public boolean isConnected() { return mConnected; }
		@Override public boolean isConnecting() { return false; }
		@Override public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) { callbacks.onSignOutComplete(); }
		@Override public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) { }
		@Override public int getMinApkVersion() { return 0; }
		@Override public Intent getSignInIntent() { return null; }
		@Override public IBinder getServiceBrokerBinder() { return null; }
		@Override public String getEndpointPackageName() { return "com.google.android.gms"; }
		@Override public String getLastDisconnectMessage() { return null; }
		@Override public Set<Scope> getScopesForConnectionlessNonSignIn() { return Collections.emptySet(); }
		@Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { }
		@Override public boolean providesSignIn() { return false; }
		@Override public boolean requiresAccount() { return false; }
		@Override public boolean requiresGooglePlayServices() { return false; }
		@Override public boolean requiresSignIn() { return false; }
		@Override public Feature[] getAvailableFeatures() { return new Feature[0]; }
		@Override public Feature[] getRequiredFeatures() { return new Feature[0]; }
	}

	public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API",
			new Api.AbstractClientBuilder<SignInClient, GoogleSignInOptions>() {
				@Override
				public SignInClient buildClient(Context context, Looper looper, ClientSettings settings,
						GoogleSignInOptions options, GoogleApiClient.ConnectionCallbacks connectedListener,
						GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
					// The options, settings and failure listener are dropped. The library's client
					// binds to Google Play services and can fail to connect, but this one never
					// reports a failure.
					return new SignInClient(looper, connectedListener);
				}
			},
			new Api.ClientKey<SignInClient>());

	/**
	 * In the library this API is backed by Play services. Here it is the Standin, which builds the
	 * account from the answer's email extra alone.
	 */
	public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi.Standin();
}
