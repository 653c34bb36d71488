/*
 * Runs Google sign-in as an external auth provider, using one shared instance that holds the
 * requesting activity, listener, request code and auth state. authorize records the caller; if the
 * application id or scopes are not known yet, it asks the service helper to fetch them, and
 * setAuthDetails later stores them, builds the GoogleApiClient and retries. Sign-in starts an
 * intent with the stored request code, and the host must pass the result to onActivityResult,
 * which keeps the server auth code and reports to the listener. After clearAccounts, the next
 * attempt first connects, signs out in onConnected, then starts sign-in again.
 */
package com.dordalin.android.lib.common.externalauth.providers;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import androidx.annotation.NonNull;

import com.dordalin.android.lib.common.data.ExternalAuthData;
import com.dordalin.android.lib.common.data.ValueList;
import com.dordalin.android.lib.common.externalauth.IExternalAuthProvider;
import com.dordalin.android.lib.common.externalauth.IExternalAuthResult;
import com.dordalin.android.lib.common.util.Util;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinSubscriberActivity;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public class GooglePlusConnect implements IExternalAuthProvider, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Created lazily by the synchronized getInstance, so every caller shares this state and the
     * last authorize call decides which activity and listener get results.
     */
    private static GooglePlusConnect INSTANCE = null;
    
    private String mApplicationId = null;
    private String[] mScopeArray = null;

    private DordalinSubscriberActivity mLastRequestActivity = null;
    private IExternalAuthResult mLastRequestListener = null;
    private Integer mActivityCode = null;
    /**
     * Set by clearAccounts and reset in onConnected; while true, authorize connects the client to
     * sign out instead of starting the sign-in intent.
     */
    private boolean mClearAccounts = false;

    private Boolean mIsAuthorized = false;
    private String mUserAuthToken = null;
    private String mUserAccessToken = null;
    private Long mUserAccessTokenExpire = null;

    private GoogleApiClient mApiClient = null;
    private ConnectionResult mConnectionResult = null;
    
    private GooglePlusConnect() {
    }

    public synchronized static GooglePlusConnect getInstance() {
        if (INSTANCE == null) {
            if (INSTANCE == null) {
                INSTANCE = new GooglePlusConnect();
            }

        }

        return INSTANCE;
    }
    
    @Override
    public void setAuthDetails(ExternalAuthData authData) {
        // scope-read is expected as space-separated scopes; for example, a value holding two
        // scopes becomes a two-element array.
        ValueList valueList = authData.getValueList();
        String scope = valueList.getValue("scope-read");
        String applicationId = valueList.getValue("application-id");

        mScopeArray = scope.split(" ");
        
        // The client is rebuilt only when none exists yet or the application id differs from the
        // stored one; rebuilding also drops the authorized flag because the server auth code is
        // requested for that id.
        if ((mApiClient == null) || ((mApplicationId != null) && (mApplicationId.compareTo(applicationId) != 0))) {
        	mApplicationId = applicationId;
        	
        	mIsAuthorized = false;
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestServerAuthCode(mApplicationId)
                    .requestEmail()
                    .build();

            // The client is built with the activity from the most recent authorize call, so
            // authorize must have run before the details arrive.
            mApiClient = new GoogleApiClient.Builder(mLastRequestActivity)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }

        // Internal retry that reuses the activity, listener and request code stored by the earlier
        // authorize call.
        authorize(true);
    }

    @Override
    public boolean isAuthorized() {
        return mIsAuthorized;
    }

    @Override
    public void authorize(DordalinSubscriberActivity activity, int activityCode, IExternalAuthResult resultListener) {
        mLastRequestActivity = activity;
        mLastRequestListener = resultListener;
        mActivityCode = activityCode;

        authorize(false);
    }

    private void authorize(boolean isInternal) {
        // Without an id and scopes, an internal call reports failure to the listener at once. Both
        // kinds of call then show the waiting popup, request the google-plus details and return
        // without signing in.
        if (isDetailsMissing()) {
            if (isInternal) {
                mIsAuthorized = false;
                mLastRequestListener.onAuthResult(mIsAuthorized, false);
            }
            Util.showWaitingPopup(mLastRequestActivity);
            DordalinServiceHelper.getInstance().externalAuthDetailsFetch(mLastRequestActivity, "google-plus");
            return;
        }

        // An existing authorization is reported straight away without contacting Google.
        if (mIsAuthorized) {
            mLastRequestListener.onAuthResult(mIsAuthorized, false);
        } else {
            mIsAuthorized = false;

            try {
                // Disconnecting first makes connect run again, so onConnected fires and performs
                // the sign-out.
                if (mClearAccounts) {
                    if (mApiClient.isConnected()) {
                        mApiClient.disconnect();
                    }
                    mApiClient.connect();
                } else {
                    Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mApiClient);
                    // The sign-in result comes back through the host activity's onActivityResult,
                    // with mActivityCode as the request code.
                    mLastRequestActivity.startActivityForResult(signInIntent, mActivityCode);
                }
            } catch (Exception e) {
                // Any failure while starting the flow is reported as not authorized, and the
                // client is disconnected.
                mLastRequestListener.onAuthResult(mIsAuthorized, false);
                mApiClient.disconnect();
            }
        }
    }

    @Override
    public void clearAuthorization() {
        mIsAuthorized = false;
        mUserAuthToken = null;
        mUserAccessToken = null;
        mUserAccessTokenExpire = null;
    }
    
    @Override
    public void clearAccounts() {
        clearAuthorization();
        
        mClearAccounts = true;
    }

    @Override
    public String getUserAccessToken() {
        return mUserAccessToken;
    }

    @Override
    public String getUserAuthToken() {
        return mUserAuthToken;
    }

    @Override
    public long getUserAccessTokenExpire() {
        // Returns 0 when no expiry is stored.
        return mUserAccessTokenExpire != null ? mUserAccessTokenExpire : 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On success only the server auth code is kept, and the listener call is posted to the
        // requesting activity's UI thread.
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

        if ((result != null) && result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            mUserAuthToken = acct.getServerAuthCode();

            mIsAuthorized = true;
            mLastRequestActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLastRequestListener.onAuthResult(mIsAuthorized, false);
                }
            });
        } else {
            // A failed sign-in is reported as false and the client is disconnected, ignoring any
            // error from the disconnect.
            mLastRequestListener.onAuthResult(false, false);
            try {
                mApiClient.disconnect();
            } catch (Exception e) {
            }
        }
    }

    private boolean isDetailsMissing() {
        return ((mApplicationId == null) || (mScopeArray == null));
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        mIsAuthorized = false;
        // A failure that has a resolution is started against the requesting activity with the same
        // request code; otherwise the listener is told sign-in failed.
        if (result.hasResolution()) {
            mConnectionResult = result;
            startResolution();
        } else {
            mIsAuthorized = false;
            mLastRequestListener.onAuthResult(mIsAuthorized, false);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
    	// Acts only on the clear-accounts path: the flag is reset before signOut, so the following
    	// authorize(true) takes the sign-in intent route.
    	if (mClearAccounts) {
    		mClearAccounts = false;
    		Auth.GoogleSignInApi.signOut(mApiClient).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(@NonNull Status status) {
                	authorize(true);
                }
            });
    	}
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    private void startResolution() {
        try {
            // The resolution reports back through the host activity with mActivityCode; if its
            // intent cannot be sent, the client simply connects again.
            mConnectionResult.startResolutionForResult(mLastRequestActivity, mActivityCode);
        } catch (IntentSender.SendIntentException e) {
            // There was an error with the resolution intent. Try again.
            mApiClient.connect();
        }
    }

}
