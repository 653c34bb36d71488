/*
 * Hosts the registration screens in one container, swapping menu, signup, login and reset-password
 * fragments and finishing with a result code and an action extra for the caller. At creation the
 * intent picks the menu variant and may hand over a failed login, which either starts device
 * activation or, after a short delay, is replayed according to the stored auth type. Server
 * replies go first to the visible fragment and are then handled here: login success finishes the
 * activity, while login failure clears stored auth and shows an error, or retries external
 * authorization. Screen switches go through setActiveFragement so the title follows the fragment.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.registration;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.UserData;
import com.dordalin.android.lib.common.externalauth.ExternalAuthFactory;
import com.dordalin.android.lib.common.externalauth.IExternalAuthProvider;
import com.dordalin.android.lib.common.externalauth.IExternalAuthResult;
import com.dordalin.android.lib.common.util.AnimUtil;
import com.dordalin.android.lib.common.util.Util;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsHelper;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.RequestType;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.service.helpers.CredentialsStore;
import com.dordalin.android.lib.nutritionapp.service.helpers.CredentialsStore.AuthType;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinFragment;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinSubscriberActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.deviceactivation.DeviceActivationActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;
import com.dordalin.android.lib.nutritionapp.ui.dialog.DialogFactory;
import com.dordalin.android.lib.nutritionapp.ui.dialog.DialogFactory.DialogType;

import java.util.Date;

/**
 * The four fragment types report their button presses and outcomes through these interfaces, and
 * the activity decides which fragment comes next or finishes with a result.
 */
public class RegistrationActivity extends DordalinSubscriberActivity implements 
RegistrationMenuFragment.IRegistrationMenuResult,
RegistrationLoginFragment.IRegistrationLoginResult,
RegistrationSignupFragment.IRegistrationSignupResult,
RegistrationResetPasswordFragment.IRegistrationResetPasswordResult {
	
	private static final String TAG = "RegistrationActivity"; 
	
	/**
	 * Intent extra holding a parcelable ServiceResponse from a failed login; when present,
	 * creation skips the normal menu start and handles that failure instead.
	 */
	public static final String PARAM_NAME_LOGIN_FAIL_RESPONSE = "login-fail-response";
	/**
	 * Intent extra holding a RegistrationMode ordinal, read with eAll as default; the value is
	 * used directly as an index into RegistrationMode.values(), so only 0 to 2 are accepted.
	 */
	public static final String PARAM_NAME_REGISTRATION_MODE = "register-mode";
	
	/**
	 * Key of the result extra set on success; its value is one of the three action constants
	 * below, so callers can tell a fresh signup, a plain login and a guest login apart.
	 */
	public static final String REGISTRATION_ACTION_PARAM_NAME = "register-action";
	public static final String REGISTRATION_ACTION_REGISTER_LOGIN = "register-and-login";
	public static final String REGISTRATION_ACTION_LOGIN = "login";
	public static final String REGISTRATION_ACTION_GUEST = "guest";
	
	/**
	 * Set by SignupSuccess so that the following loginSuccess reports register-and-login instead
	 * of login.
	 */
	private boolean 			mNewUser = false;
	/**
	 * Address chosen in the eGraceEnd dialog, kept until the confirmation-email reply formats its
	 * popup body, then reset to null.
	 */
	private String 				mGraceEndEmail = null;
	
	/**
	 * Turned off only when a Facebook or Google login failure is replayed at startup; read through
	 * shouldTrackPageView.
	 */
	private boolean 			mShouldTrackPageView = true;
	
	private RegistrationMode	 mRegistrationMode = null;
	
	/**
	 * The ordinal of each constant travels in the intent and picks the menu title, so reordering
	 * the constants changes what existing callers get.
	 */
	public enum RegistrationMode {
		eAll,
		eSignup,
		eLogin,
	}
	
	/**
	 * Ordinals are passed to setResult as the result code, so eRegistrationCancel is 0, the same
	 * value as Activity.RESULT_CANCELED, and reordering changes what callers receive.
	 */
	public enum RegistrationActivityResultCode {
		eRegistrationCancel,
		eRegistrationError,
		eRegistrationSuccess,
	}
		
	private TextView mTitle = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.registration_center);
		mTitle = (TextView) findViewById(R.id.registration_title);
		
		//check if we need to go straight to the login screen rather than the menu from the start		
		Intent intent = getIntent();
		
		//set registration mode
		mRegistrationMode = RegistrationMode.values()[ intent.getIntExtra(PARAM_NAME_REGISTRATION_MODE, RegistrationMode.eAll.ordinal()) ];
		
		// A null response means a normal start at the menu; otherwise the failed login passed in
		// by the caller is handled below.
		ServiceResponse loginFailResponse = (ServiceResponse) intent.getParcelableExtra(PARAM_NAME_LOGIN_FAIL_RESPONSE);
		
		if(null == loginFailResponse) {
			//just show the menu
			mShouldTrackPageView = true;
			setActiveFragement(RegistrationMenuFragment.createInstance(mRegistrationMode), false);
		} else {
			
			mShouldTrackPageView = true;
						
			//check if device activation is required
			if(loginFailResponse.getResultCode() == 403) {
				String resultReason = loginFailResponse.getResultReason();
				// A 403 with reason device-activation-required, compared ignoring case, marks the
				// device unactivated, puts the menu behind and launches activation;
				// onActivityResult then retries the login.
				if((resultReason != null) && (resultReason.compareToIgnoreCase("device-activation-required") == 0)) {
					//must activate the device first
					CredentialsStore.setDeviceActivated(false);
					setActiveFragement(RegistrationMenuFragment.createInstance(mRegistrationMode), false);
					ActivityUtil.startDeviceActivationActivity(this);
					return;
				}
			}
			
			//calling like this will lead to login automatically - route the original login fail result to the login service handler
			loginFailResponse.setRequestType(RequestType.eLogin);
			
			// Picks the screen from the stored auth type: Facebook and Google show the menu and
			// replay the failure with fromExternalLogin true so reauthorization is attempted,
			// email opens login prefilled with the stored credentials and the failure, and a null
			// or other type shows the menu.
			final Runnable run = new Runnable() {
				@Override
				public void run() {
					CredentialsStore.AuthType authType = CredentialsStore.getAuthType();
					if(null == authType) {
						setActiveFragement(RegistrationMenuFragment.createInstance(mRegistrationMode), false);
						return;
					}
					switch(authType) {
					case eFacebook:
					case eGoogle:
						mShouldTrackPageView = false;
						setActiveFragement(RegistrationMenuFragment.createInstance(mRegistrationMode), false);
						internalServiceCallback(loginFailResponse, null, true);
						break;
					case eEmail:
						// An exception from creating the login fragment is swallowed, and in this
						// path no fragment has been set yet, so the container stays empty.
						try {
							RegistrationLoginFragment loginFragment = RegistrationLoginFragment.createInstance(CredentialsStore.getUserName(),
									CredentialsStore.getPassword(),
									loginFailResponse,
									false);
							setActiveFragement(loginFragment, true);
						} catch(Exception e) {
							//NOP
						}
						break;
					default:
						setActiveFragement(RegistrationMenuFragment.createInstance(mRegistrationMode), false);
						break;
					}
				}
				
			};
			
			// Runs after 300 ms; a finishing activity drops the work, and a paused one queues it
			// as a pending resume action so the fragment transaction is not committed while the
			// activity is paused.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if(isFinishing()) {
						return;
					}
					if(isPaused()) {
						addPendingResumeAction(run);
					} else {
						run.run();
					}
				}
			}, 300);						
		}
		
		
	}
	
	public boolean shouldTrackPageView() {
		return mShouldTrackPageView;
	}
	
	//handle back press
	@Override
	public void onBackPressed() {
		//we are moving between different registration fragments - this is allowed
		DordalinFragment activeFragment = getActiveFragment();
		// Back goes from login or signup to the menu, from reset-password to an empty login
		// screen, and from the menu finishes with eRegistrationCancel; any other content is
		// ignored because the base handler is never called.
		if(activeFragment instanceof RegistrationLoginFragment) {
			//move to menu
			setActiveFragement(RegistrationMenuFragment.createInstance(mRegistrationMode), true);
		} else if(activeFragment instanceof RegistrationSignupFragment) {
			//move to menu			
			setActiveFragement(RegistrationMenuFragment.createInstance(mRegistrationMode), true);
		} else if(activeFragment instanceof RegistrationResetPasswordFragment) {
			//move to login
			try {
				setActiveFragement(RegistrationLoginFragment.createInstance(null, null, null, false), true);
			} catch(Exception e) {}
		} else if(activeFragment instanceof RegistrationMenuFragment) {
			//move to parent
			setRegistrationResult(RegistrationActivityResultCode.eRegistrationCancel, null);			
		}
	}
	
	/**
	 * The result code is the enum ordinal and data may be null, as on cancel.
	 */
	public void setRegistrationResult(RegistrationActivityResultCode resultCode, Intent data) {
		setResult(resultCode.ordinal(), data);
		finish();
	}
	
	//menu screen button press
	@Override
	public void menuSignupPressed() {
		setActiveFragement(RegistrationSignupFragment.createInstance(), true);
	}

	@Override
	public void menuLoginPressed() {
		try {
			setActiveFragement(RegistrationLoginFragment.createInstance(null, null, null, false), true);
		} catch(Exception e) {}
	}
	
	@Override
	public void menuExternalAuthPressed(AuthType which) {
		performExternalAuth(which, true);
	}
	
	/**
	 * With clear true every provider account is removed, as from the menu; with false only tokens
	 * are cleared so the same account can reauthorize after the server rejected it.
	 */
	private void performExternalAuth(final AuthType which, boolean clear) {
		
		final IExternalAuthProvider provider = ExternalAuthFactory.getProvider(which);
		if(clear) {
			//clear authentication - may happen when called from menu (as opposed to after login failure on the server side)
			provider.clearAccounts();
		} else {
			//just clear the authentication tokens - leave the accounts (may happen after failure from the server that authentication is invalid)
			provider.clearAuthorization();
		}
		
		// onActivityResult forwards results with the eFacebook and eGoogle request codes to the
		// matching provider, which then invokes this callback.
		provider.authorize(RegistrationActivity.this, 
				ActivityUtil.getExternalAuthActivityCode(which).ordinal(), 
				new IExternalAuthResult() {
			public void onAuthResult(final boolean success, final boolean skipErrorPopup) {
				// The result is applied through runOnUiThread so dialogs and popups are touched on
				// the UI thread whichever thread the provider reports on.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DordalinApp.debugLog(TAG, "onExternalAuth");
						if(success) {
							//logged in with external login - login to Dordalin server
							
							removeAllDialogs();
							// On success the provider tokens are stored before the server login,
							// and that login's reply arrives through handleServiceCallback while
							// the waiting popup is shown.
							CredentialsStore.setExternalAuth(which, provider.getUserAuthToken(), provider.getUserAccessToken(), provider.getUserAccessTokenExpire());
							Util.showWaitingPopup(RegistrationActivity.this);
							DordalinServiceHelper.getInstance().login(RegistrationActivity.this);
						} else {
							//display error
							removeAllDialogs();
							// On failure the stored auth is cleared; the error dialog is skipped
							// when the provider asks for no popup.
							CredentialsStore.setAuthClear();
							if(!skipErrorPopup) {
								Bundle params = new Bundle();
								params.putString("title", getString(R.string.popup_generalError_title));
								params.putString("body", getString(R.string.popup_generalError_body));
								params.putBoolean("show-ok", true);
								showDordalinDialog(DialogType.eDialogText, params, "external-login-general-error");
							}
						}
					}
				});
			}
		});
	}
	
	@Override
	public void menuLaterPressed() {
		// The answer comes back in onDialogResult as eRegistrationMenuLater, where the negative
		// choice logs in as guest.
		Bundle params = new Bundle();
		params.putString("title", getString(R.string.popup_manu_later_title));
		params.putString("body", getString(R.string.popup_manu_later_body));
		params.putBoolean("show-ok", true);
		params.putString("cancel-label", getString(R.string.registration_later_later));
		showDordalinDialog(DialogType.eRegistrationMenuLater, params, null);
	}
	
	//signup screen button press
	@Override
	public void SignupCancelPressed() {
		setActiveFragement(RegistrationMenuFragment.createInstance(mRegistrationMode), true);
	}

	@Override
	public void SignupSuccess(final String username, final String password) {
		// Marks the session as a new signup, then opens login prefilled with the new credentials
		// and the last flag set to true, posted through runOnUiThread.
		mNewUser = true;		
		runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				try {
					setActiveFragement(RegistrationLoginFragment.createInstance(username, password, null, true), false);
				} catch(Exception e) {}
			}
		});
	}
	
	@Override
	public void loginSuccess() {		
		Intent resultIntent = new Intent();
		// Example: after SignupSuccess the caller receives register-and-login; after a menu login
		// without signup it receives login.
		resultIntent.putExtra(REGISTRATION_ACTION_PARAM_NAME, mNewUser ? 
				REGISTRATION_ACTION_REGISTER_LOGIN : REGISTRATION_ACTION_LOGIN);			
		setRegistrationResult(RegistrationActivityResultCode.eRegistrationSuccess, resultIntent);		
	}
	
	
	//login screen button press
	@Override
	public void LoginCancelPressed() {
		setActiveFragement(RegistrationMenuFragment.createInstance(mRegistrationMode), true);
	}

	@Override
	public void LoginResetPressed(String email) {
		setActiveFragement(RegistrationResetPasswordFragment.createInstance(email), true);
	}

	//reset password screen button press
	@Override
	public void ResetCancelPressed() {
		// Carries the address typed on the reset screen back into the login screen; null if
		// another fragment is showing.
		String email = null;
		if(getActiveFragment() instanceof RegistrationResetPasswordFragment) {
			email = ((RegistrationResetPasswordFragment) getActiveFragment()).getCurrentEmail();
		}
		
		try {
			setActiveFragement(RegistrationLoginFragment.createInstance(email, null, null, false), true);
		} catch(Exception e) {}
	}
	
	@Override
	protected ServiceHandlerResult handleServiceCallback(ServiceResponse response, boolean hasContext, Object userData) {
		// Only replies to requests tracked with a context are handled. Returning false lets other
		// handlers see the others.
		if(!hasContext) {
			return new ServiceHandlerResult(false);
		} else {
			return new ServiceHandlerResult(internalServiceCallback(response, userData, false));
		}
	}
	
	/**
	 * Steps run in order: device-activation check, login analytics, the visible fragment's own
	 * handler, then the per-request handling below; true means the response was consumed.
	 */
	protected boolean internalServiceCallback(final ServiceResponse response, Object userData, boolean fromExternalLogin) {
		
		DordalinApp.verboseLog(TAG, String.format("service response: %s %d %d", response.getRequestType().getText(), response.getHttpCode(), response.getResultCode()));
		
		DordalinFragment visibleFragment = getActiveFragment();
		
		if(response.getRequestType() == RequestType.eLogin) {
			//check if we require device activation
			if(response.getHttpCode() == 200) {
				// Activation is detected only when HTTP is 200 and the body's result code is 403
				// with the activation reason; the device is marked unactivated and activation is
				// started.
				if(response.getResultCode() == 403) {
					String resultReason = response.getResultReason();
					if((resultReason != null) && (resultReason.compareToIgnoreCase("device-activation-required") == 0)) {
						//must activate the device first
						CredentialsStore.setDeviceActivated(false);							
						ActivityUtil.startDeviceActivationActivity(this);
						return true;
					}
				}
			}
		}
		
		// Analytics only for a successful login with a stored auth type: a user created less than
		// 30 s ago counts as signup, otherwise login. Example: created 10,000 ms ago gives signup,
		// 45,000 ms ago gives login; a missing user or creation date counts as login.
		if(RequestType.eLogin == response.getRequestType()) {
			//login request completed - analytics
			CredentialsStore.AuthType authType = CredentialsStore.getAuthType();
			if(response.isSuccess() && (null != authType)) {
				UserData user = response.getUser();
				boolean justCreated = false;
				if(null != user) {
					Date created = user.getUserCreated();
					if(null == created) {
						//we don't know when server created this user - treat as login
					} else {
						long now = System.currentTimeMillis();
						if(now - created.getTime() < (30*1000)) {
							justCreated = true;
						} else {
							justCreated = false;
						}
					}
				}	
				
				if(justCreated) {
					//just registered
					AnalyticsHelper.logSignup(authType);
				} else {
					AnalyticsHelper.logLogin(authType);
				}	
			}
		}
		
		if(null != visibleFragment) {
			// The visible fragment gets the first chance; if it consumes the response, no popup or
			// result is produced here.
			if(visibleFragment.handleServiceCallback(response, userData)) {
				return true;
			}
		}
		
		switch(response.getRequestType()) {
		
		case eSendConfirmationEmail:
			// On success the popup body is formatted with mGraceEndEmail, which is then cleared;
			// on failure false lets the generic handler show the error.
			if(response.isSuccess()) {					
				runOnUiThread(new Runnable() {					
					@Override
					public void run() {
						Bundle params = new Bundle();
						params.putString("title", getString(R.string.popup_confirm_email_sent_title));
						params.putString("body", String.format(getString(R.string.popup_confirm_email_sent_body), mGraceEndEmail));
						params.putString("ok-label", getString(R.string.popup_default_button_label_dismiss));
						showDordalinDialog(DialogType.eConfirmationEmailSent, params, null);
						mGraceEndEmail = null;
					}
				});
				return true;
			} else {
				//error should be shown by generic handler
				return false;
			}
		// Always reports the login as handled: success with email, Facebook or Google finishes via
		// loginSuccess, guest finishes with the guest action, and success with no stored auth type
		// falls into the error branch.
		case eLogin:
			//done from either exteral auth (facebook, google, or manual)
			runOnUiThread(new Runnable() {					
				@Override
				public void run() {
					CredentialsStore.AuthType auth = CredentialsStore.getAuthType();
					if(response.isSuccess() && (null != auth)) {
						switch(auth) {
						case eEmail:
						case eFacebook:	
						case eGoogle:
							loginSuccess();
							break;
						case eGuest:
							Intent resultIntent = new Intent();
							resultIntent.putExtra(REGISTRATION_ACTION_PARAM_NAME, REGISTRATION_ACTION_GUEST);
							setRegistrationResult(RegistrationActivityResultCode.eRegistrationSuccess, resultIntent);
							break;
						}
					} else {
						// Only the startup replay passes fromExternalLogin true; for Facebook or
						// Google it reauthorizes while keeping accounts, and the resulting login's
						// reply arrives with the flag false.
						if(fromExternalLogin && (auth == AuthType.eFacebook)) {
							//an error occurred - possibly facebook authentication might have been messed up - try and login once again
							// performExternalAuth has the logic to reauth
							performExternalAuth(AuthType.eFacebook, false);
							return;
						}
						if(fromExternalLogin && (auth == AuthType.eGoogle)) {
							//an error occurred - possibly google authentication might have been messed up - try and login once again
							// performExternalAuth has the logic to reauth
							performExternalAuth(AuthType.eGoogle, false);
							return;
						}
						
						//assume registration error via email
						CredentialsStore.setAuthClear();					
						Bundle params = new Bundle();
						params.putString("title", getString(R.string.dialogApiErrorTitle));
						params.putString("body", String.format(getString(R.string.dialogApiErrorMsg), response.getHttpCode(), 
								response.getResultCode()));
						params.putBoolean("show-ok", true);
						showDordalinDialog(DialogType.eDialogText, params, null);
					}					
				}
			});
			return true;
		
		default:
			return false;
		
		}		
	}
	
	/**
	 * The active fragment is whatever currently sits in fragment_content.
	 */
	private DordalinFragment getActiveFragment() {
		return findFragment(R.id.fragment_content);
	}
	
	/**
	 * Replaces the content fragment, fading only when animate is set, and updates the title to
	 * match the new fragment.
	 */
	private void setActiveFragement(DordalinFragment F, boolean animate) {
		FragmentManager mgr = getSupportFragmentManager();
		FragmentTransaction t = mgr.beginTransaction();
		t.setTransition(animate ? FragmentTransaction.TRANSIT_FRAGMENT_FADE : FragmentTransaction.TRANSIT_NONE);
		t.replace(R.id.fragment_content, F);
		t.commit();
		
		setRegistrationTitle(F, animate);
	}
	
	private void setRegistrationTitle(DordalinFragment F, boolean animate) {
		
		// An empty title remains for any fragment type not listed; the menu title depends on
		// mRegistrationMode.
		String txt = "";
		if(F instanceof RegistrationMenuFragment) {
			switch(mRegistrationMode) {
			case eAll:
				txt = getString(R.string.registration_title_all);
				break;
			case eLogin:
				txt = getString(R.string.registration_title_login);
				break;
			case eSignup:
				txt = getString(R.string.registration_title_signup);
				break;
			}
			
		} else if(F instanceof RegistrationSignupFragment) {
			txt = getString(R.string.registration_signup_title);
		} else if(F instanceof RegistrationLoginFragment) {
			txt = getString(R.string.registration_login_title);
		} else if(F instanceof RegistrationResetPasswordFragment) {
			txt = getString(R.string.registration_reset_password_title);
		}
		
		// Without animation the text is set at once; otherwise the title fades from full to 0.2
		// opacity over 100 ms, the text is swapped, then it fades back over 100 ms.
		if(!animate) {
			mTitle.setText(txt);
			return;
		}
		final String title = txt;
		
		new AnimUtil().fade(mTitle, 1.0f, 0.2f).start(100, null,
				new Runnable() {
					@Override
					public void run() {
						mTitle.setText(title);
						new AnimUtil().fade(mTitle, 0.2f, 1.0f).start(100, null,
								null);
					}
				});		
	}

	//override base fragment methods
	@Override
	public void onDialogResult(DialogType which, boolean positive, Bundle params) {
		
		DordalinFragment activeFragment = getActiveFragment();		
		
		switch(which) {
		
		case eResetPasswordOk:
			//handle here - preserve the email for the login fragment
			if(activeFragment instanceof RegistrationResetPasswordFragment) {
				String email = ((RegistrationResetPasswordFragment) activeFragment).getCurrentEmail();
				try {
					setActiveFragement(RegistrationLoginFragment.createInstance(email, null, null, false), true);
				} catch(Exception e) {}
			}
			break;
			
		case eRegistrationSignupEmailConfirm:
			//handle here too
			if(activeFragment instanceof RegistrationSignupFragment) {
				((RegistrationSignupFragment) activeFragment).onEmailConfirmResult(positive);
			}
			break;
			
		case eRegistrationSignupFailure:
			//NOP - stay on signup
			break;
			
		case eRegistrationLoginFailure:
			// Positive opens login unless it is already showing; negative returns to the menu.
			if(positive) {
				//go to login screen
				if(!(activeFragment instanceof RegistrationLoginFragment)) {
					try {
						setActiveFragement(RegistrationLoginFragment.createInstance(null, null, null, false), false);
					} catch(Exception e) {}
				}
			} else {
				//go back to menu
				setActiveFragement(RegistrationMenuFragment.createInstance(mRegistrationMode), false);
			}
			break;		
			
		case eRegistrationMenuLater:
			// Positive keeps the user on the menu; negative stores guest auth and logs in, and the
			// eLogin reply then finishes with the guest action.
			if(positive) {
				//means user insists claiming he wants to continue...
			} else {				
				CredentialsStore.setAuthGuest();
				DordalinServiceHelper.getInstance().login(this);				
			}
			break;
			
		case eGraceEnd:
			// Positive sends a confirmation email to the address in the dialog params, remembered
			// for the popup shown on success.
			if(positive) {
				Util.showWaitingPopup(this);
				mGraceEndEmail = params.getString("email");
				DordalinServiceHelper.getInstance().sendEmailConfirmation(this, mGraceEndEmail);						
			}
			break;
			
		default:
			// Dialog types not handled here go to the base activity.
			super.onDialogResult(which, positive, params);
			break;
		}
		
	}

	//back from activation must initiate a login process
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == ActivityUtil.DordalinActivityRequestCode.eDeviceActivation.ordinal()) {
			// The waiting popup of the log-in that asked for the activation goes.
			removeAllDialogs();
			if(resultCode != DeviceActivationActivity.DeviceActivationActivityResultCode.eActivated.ordinal()) {
				return;			
			}
			// The retry login is queued as a pending resume action so it runs once the activity
			// has resumed.
			addPendingResumeAction(new Runnable() {					
				@Override
				public void run() {				
					DordalinServiceHelper.getInstance().login(RegistrationActivity.this);
				}
			});			
		} else if(requestCode == ActivityUtil.DordalinActivityRequestCode.eFacebook.ordinal() || requestCode == ActivityUtil.DordalinActivityRequestCode.eGoogle.ordinal()) {
			// The sign-in screens answer their provider, which reports to performExternalAuth.
			ExternalAuthFactory.getProvider(requestCode == ActivityUtil.DordalinActivityRequestCode.eFacebook.ordinal() ? AuthType.eFacebook : AuthType.eGoogle).onActivityResult(requestCode, resultCode, data);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
		
	}

	@Override
	protected boolean isActivityFitToBeLastWhileNavigatingBack() {
		return true;
	}
}
