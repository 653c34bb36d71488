/*
 * Wraps one shared Facebook client for sign-in and wall posts. The app id and scopes are set
 * first, by setAppId or by server details through setAuthDetails. authorize stores the caller's
 * activity, request code and listener, fetches the details when they are missing, and then
 * authorizeConnect either reuses a cached token or logs out and runs the Facebook authorize
 * dialog. A successful dialog caches the token and expiry and sets the authorized flag, which
 * postOnWall checks before posting on a background thread.
 */
package com.dordalin.android.lib.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dordalin.android.lib.common.data.ExternalAuthData;
import com.dordalin.android.lib.common.data.ValueList;
import com.dordalin.android.lib.common.externalauth.IExternalAuthProvider;
import com.dordalin.android.lib.common.externalauth.IExternalAuthResult;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinSubscriberActivity;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.IFacebookResult;

import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

public class FacebookConnect implements IExternalAuthProvider {
    /**
     * Outcome passed to onFacebookPostResult: success, an authorization problem that needs a new
     * sign-in, or any other failure.
     */
    static public enum PostOnFacebookWallResponse {
        ePostOnWallGeneralError,
        ePostOnWallSuccess,
        ePostOnWallAuthError,
    };
	
	/**
	 * Static, so the app id and scopes are shared across instances; the private constructor leaves
	 * getInstance as the only source of an instance.
	 */
	private static String mApplicationId = null; 
    private static String[] mScopeArray = null;
    
	private static FacebookConnect INSTANCE = null;
	private Facebook mFacebook = null;
	private Boolean mIsAuthorized = false;
    private String mUserAccessToken = null;
    private Long mUserAccessTokenExpire = null;

    private DordalinSubscriberActivity mLastRequestActivity = null;
    private IExternalAuthResult mLastRequestListener = null;
    private int mActivityCode = 0;

    private FacebookConnect() { ; };
    
    /**
     * Lazily creates the single instance on first call, under a lock so concurrent first calls get
     * the same object.
     */
    public synchronized static FacebookConnect getInstance() {
        if (INSTANCE == null) {
            synchronized (FacebookConnect.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FacebookConnect();
                }
            }
        }
        return INSTANCE;
    }
    
    public void setAppId(String applicationId, String[] scopeArray) {
    	mScopeArray = scopeArray;
    	// A null id leaves the client as it is, though the scopes are still replaced. A new client
    	// is made only when none exists or the id is not the one stored, and this also drops the
    	// authorized flag so that the new client has to sign in.
    	if (applicationId != null) {
			if (mFacebook == null || mApplicationId != applicationId) {
		    	mApplicationId = applicationId;
		    	mIsAuthorized = false;
		    	mFacebook = new Facebook(applicationId);
			}
		}
    }
    
    public void authorizeConnect(final Activity activity, final int activityCode, final IFacebookResult facebookResult) {
        // A cached token and expiry are handed to the client and kept only while it reports a
        // valid session. Without both, or with an expired session, all cached state is cleared, so
        // the flag below is true only for a still-valid cached sign-in.
        if(mUserAccessToken != null && mUserAccessTokenExpire != null) {
        	mFacebook.setAccessToken(mUserAccessToken);
        	mFacebook.setAccessExpires(mUserAccessTokenExpire);
            if (mFacebook.isSessionValid() == false) {
            	resetAuthorization();
            }
        } else {
        	resetAuthorization();
        }
        
        if (mIsAuthorized) {
            facebookResult.onFacebookResponse(mIsAuthorized);
        } else {
			try {
				// Logging out first clears any earlier session before the dialog; failures here
				// are ignored so that the sign-in still goes ahead.
				mFacebook.logout(activity);
			} catch (MalformedURLException e) {
			} catch (IOException e) {
			} catch (Exception e) {
			}
			
			try {
	            mFacebook.authorize(activity, mScopeArray, activityCode, new Facebook.DialogListener() {
	                @Override
	                public void onComplete(Bundle values) {
	                	// Caching the token and expiry lets the next authorizeConnect skip the
	                	// dialog while the session stays valid.
	                	mIsAuthorized = true;
	                    mUserAccessToken = mFacebook.getAccessToken();
	                    mUserAccessTokenExpire = mFacebook.getAccessExpires();
	                    
	                    facebookResult.onFacebookResponse(mIsAuthorized);
	                }
	                @Override
	                public void onFacebookError(FacebookError e) {
	                    // The flag is still false here, since this branch only runs when
	                    // unauthorized, so errors and cancel report failure.
	                    facebookResult.onFacebookResponse(mIsAuthorized);
	                }
	                @Override
	                public void onError(DialogError e) {
	                    facebookResult.onFacebookResponse(mIsAuthorized);
	                }
	                @Override
	                public void onCancel() {
	                    facebookResult.onFacebookResponse(mIsAuthorized);
	                }
	            });
            } catch (Exception e) {        		        
            	facebookResult.onFacebookResponse(false);
            }
        }
    }
    public void postOnWall(final Context context, final Bundle facebookData, final IFacebookResult facebookResult) {
    	// The post runs on a new thread, so each onFacebookPostResult callback arrives off the
    	// calling thread.
    	new Thread(new Runnable() {
			@Override
			public void run() {
				if (!mIsAuthorized) {
					facebookResult.onFacebookPostResult(PostOnFacebookWallResponse.ePostOnWallAuthError);
					return;
				} else {
	                try {                                        
	                    String fbPostResponse = mFacebook.request("me/feed", facebookData, "POST");
	                    JSONObject json = new JSONObject(fbPostResponse);
	                    
					try {
	                        // Look for post in JSON response to see if it exists. If not, we caught an error.
	                        String postId = json.getString("id");
	                    } catch (Exception e) {
	                        // something went wrong, we have an error.
	                        // read the details from the error object.
	                        JSONObject error = json.getJSONObject("error");
	                        // A missing error object or field throws to the outer catch, which
	                        // reports a general error.
	                        String eMessage = error.getString("message");
	                        String eType = error.getString("type");
	                        int eCode = error.getInt("code");
	                        int userMessage = error.getInt("error_subcode");
	                        
	                        // Subcode 458 clears both the cached state and the client's own token,
	                        // so the next authorizeConnect goes through the dialog.
	                        if (userMessage == 458) {
	                        	resetAuthorization();
	                            mFacebook.setAccessToken(null);
	                            mFacebook.setAccessExpires(0);
	                            facebookResult.onFacebookPostResult(PostOnFacebookWallResponse.ePostOnWallAuthError);
	                            return;
	                        } else {
	                        	facebookResult.onFacebookPostResult(PostOnFacebookWallResponse.ePostOnWallGeneralError);
	                        	return;
	                        }             
	                    }
	                } catch (Exception e) {
	                	facebookResult.onFacebookPostResult(PostOnFacebookWallResponse.ePostOnWallGeneralError);
	                	return;
	    			}
				}
				facebookResult.onFacebookPostResult(PostOnFacebookWallResponse.ePostOnWallSuccess);
			}
    	}).start();
    }
    public boolean isDetailsMissing() {
    	// True until both an app id and a scope array are set; in that case authorize fetches the
    	// details from the server.
    	return (mApplicationId == null || mScopeArray == null);
    }
    public boolean isAuthorize() {
    	return mIsAuthorized;
    }
    public String[] getScopeArray() {
    	return mScopeArray;
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Hands activity results to the client so that the authorize dialog started with
    	// activityCode can complete; nothing happens before setAppId has created a client.
    	if (mFacebook != null) mFacebook.authorizeCallback(requestCode, resultCode, data);
    }
    public void resetAuthorization() {
    	// Clears only the cached state; the client keeps its own token, which postOnWall clears
    	// separately on subcode 458.
    	mIsAuthorized = false;
		mUserAccessToken = null;
	    mUserAccessTokenExpire = null;
    }
    public String getUserAccessToken() {
    	return mUserAccessToken;
    }
    public long getUserAccessTokenExpire() {
    	return mUserAccessTokenExpire;
    }

    // IExternalAuthProvider: the log-in flow over authorizeConnect.

    @Override
    public void setAuthDetails(ExternalAuthData authData) {
    	// The server's details carry the app id and a comma separated scope; the pending sign-in
    	// goes on with them.
    	ValueList valueList = authData.getValueList();
    	String scope = valueList.getValue("scope-read");
    	setAppId(valueList.getValue("application-id"), scope != null ? scope.split(",") : null);
    	authorize(true);
    }

    @Override
    public boolean isAuthorized() {
    	return mIsAuthorized;
    }

    @Override
    public void authorize(DordalinSubscriberActivity activity, int activityCode, IExternalAuthResult resultListener) {
    	// Saved in fields because the request may have to wait for the details fetch, after which
    	// setAuthDetails resumes it through authorize(true).
    	mLastRequestActivity = activity;
    	mLastRequestListener = resultListener;
    	mActivityCode = activityCode;
    	authorize(false);
    }

    /**
     * isInternal is true when called back with the details; if they are still missing, that is
     * reported as a failure instead of fetching them again.
     */
    private void authorize(boolean isInternal) {
    	// On a caller's first miss, this shows a waiting popup, asks the service for the facebook
    	// details and returns, so the sign-in only goes on once the details come back.
    	if (isDetailsMissing() || mFacebook == null) {
    		if (isInternal) {
    			mLastRequestListener.onAuthResult(false, false);
    			return;
    		}
    		Util.showWaitingPopup(mLastRequestActivity);
    		DordalinServiceHelper.getInstance().externalAuthDetailsFetch(mLastRequestActivity, "facebook");
    		return;
    	}
    	// Copied into a local so that a later authorize call replacing mLastRequestListener does
    	// not redirect this result.
    	final IExternalAuthResult listener = mLastRequestListener;
    	authorizeConnect(mLastRequestActivity, mActivityCode, new IFacebookResult() {
    		@Override
    		public void onFacebookResponse(Boolean response) {
    			listener.onAuthResult(response, false);
    		}
    		@Override
    		public void onFacebookPostResult(PostOnFacebookWallResponse response) {
    		}
    	});
    }

    @Override
    public void clearAuthorization() {
    	resetAuthorization();
    }

    @Override
    public void clearAccounts() {
    	// authorizeConnect logs out before every new sign-in, so no account stays chosen.
    	resetAuthorization();
    }

    /**
     * Facebook signs in with the access token alone.
     */
    @Override
    public String getUserAuthToken() {
    	return null;
    }
}
