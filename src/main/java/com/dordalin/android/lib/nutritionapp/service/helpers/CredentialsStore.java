/*
 * Keeps the app's login credentials, session details, device and push-registration data, and
 * assorted flags and counters in one private SharedPreferences file, reached only through static
 * getters and setters. Every accessor goes through getPreferences, so all values share one store
 * and the key constants are the storage format: renaming one orphans data already saved on
 * devices. The auth setters always clear first and then write, so data for only one login method
 * is kept at a time. Several getters also write as they read: device id generation, migration of
 * legacy token keys, and the one-shot first-launch and guest-allowed checks.
 */
package com.dordalin.android.lib.nutritionapp.service.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dordalin.android.lib.common.util.DeviceIdUtil;
import com.dordalin.android.lib.common.util.PackageInfoUtil;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.torverel.ivorysdk.core.Ivory_Java;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Static-only holder with no instance state; all state lives in the preferences file.
 */
public class CredentialsStore {

	/**
	 * Login methods; getText is the value written to the auth-type key, so stored values are these
	 * lowercase strings rather than the constant names.
	 */
	public enum AuthType {
		eGuest("guest"),
		eEmail("email"),
		eFacebook("facebook"),
		eGoogle("google");

		private String text;

		AuthType(String text) {
			this.text = text;
		}

		public String getText() {
			return text;
		}

		/**
		 * Matches case-insensitively, so "Email" and "email" both give eEmail; null or an
		 * unrecognised string gives null, which getAuthType then returns as no login.
		 */
		public static AuthType fromString(String textValue) {

			if(textValue == null)
				return null;

			for(AuthType authType : AuthType.values()) {
				if(textValue.equalsIgnoreCase(authType.getText()))
					return authType;
			}

			return null;
		}
	}

    /**
     * Values for the rate-us state key; getRateUsState falls back to pending when nothing is
     * stored, and setRateUsState writes any string without checking it against these.
     */
    public static final String RATE_US_STATE_PENDING = "pending";
	public static final String RATE_US_STATE_RATED = "rated";
	public static final String RATE_US_STATE_NEVER = "never";
	public static final String RATE_US_STATE_LATER = "later";

	/**
	 * Default returned by getUserName and getPassword when no value is stored, including right
	 * after setAuthClear.
	 */
	public static final String PREFERENCES_PARAM_VALUE_GUEST = "guest";

	private static final String PREFERENCES_NAME_CREDENTIALS = "Credentials";
	private static final String PREFERENCES_PARAM_AUTH_TYPE = "auth-type";
	private static final String PREFERENCES_PARAM_NAME_USER = "username";
	private static final String PREFERENCES_PARAM_NAME_PWD = "password";
	private static final String PREFERENCES_PARAM_EXTERNAL_AUTH_AUTH_TOKEN = "external-auth-auth-token";

	/**
	 * Current external-auth token keys; the legacy keys below are read only as a fallback by the
	 * two token getters.
	 */
	private static final String PREFERENCES_PARAM_EXTERNAL_AUTH_ACCESS_TOKEN = "external-auth-access-token";
	private static final String PREFERENCES_PARAM_EXTERNAL_AUTH_TOKEN_EXPIRES = "exernal-auth-access-token-expire";

	/**
	 * Legacy token keys; the token getters move any value found here to the external-auth keys and
	 * delete the original.
	 */
	private static final String PREFERENCES_PARAM_FACEBOOK_TOKEN = "facebook-access-token";
	private static final String PREFERENCES_PARAM_FACEBOOK_TOKEN_EXPIRES = "facebook-access-token-expire";

	private static final String PREFERENCES_PARAM_DEVICE_ID = "device-id";
	private static final String PREFERENCES_PARAM_PUSH_SERVER_SENDER = "push-server_sender";
	private static final String PREFERENCES_PARAM_PUSH_TOKEN_SENT = "push-token-sent";
	private static final String PREFERENCES_PARAM_PUSH_TOKEN = "push-token";
	private static final String PREFERENCES_PARAM_PUSH_TOKEN_PARAMS = "push-token-params";
	private static final String PREFERENCES_PARAM_NOTIFICATIONS_GEO = "notification-geo";

	/**
	 * Session keys; setSessionDetails, the session getters and clearSessionData must all use these
	 * same constants, since each field's stored name is whatever string its constant holds.
	 */
	private static final String settingsLoginExpires = "SessionID";
	private static final String settingsLoginSession = "Expires";
	private static final String settingsLoginUserID = "UserID";
	private static final String settingsLoginTimeDelta = "ServerTimeDelta";
    private static final String PREFERENCES_PARAM_RATE_US_APP_VERSION = "rate-us-app-version";
    private static final String PREFERENCES_PARAM_RATE_US_STATE = "rate-us-state";
    private static final String PREFERENCES_PARAM_RATE_US_DURATION_COUNT = "rate-us-duration-count";
    private static final String PREFERENCES_PARAM_RATE_US_LAST_DATE_COUNTED_MS = "rate-us-last-date-counted";
	private static final String PREFERENCES_PARAM_DEVICE_ACTIVATED = "device-activated";
	private static final String PREFERENCES_PARAM_GUEST_ALLOWED_CHECKED = "guest-allowed-checked";
	private static final String PREFERENCES_PARAM_GUEST_ALLOWED = "guest-allowed";
	private static final String FIRST_LAUNCH_EVER = "first-launch";
	private static final String PERMISSION_DENIED_POST_DIALOG_PREFIX = "permission-denied-post-dialog-";
	private static final String STORE_PROMOTION_NOT_NOW_TIME = "store-promotion-not-now-time";
	private static final String USER_BIRTHDAY_CACHED = "user-birthday-cached";
	private static final String OWNED_IAP_PRODUCTS_LIST = "owned-iap-products-list";
	private static final String OWNED_SUBSCRIPTIONS_PRODUCTS_LIST = "owned-subscriptions-products-list";
	private static final String NEW_OWNERSHIP_ANNOUNCED = "new-ownership-announced";
	private static final String RATING_METRIC_FOOD_TRACKED_COUNTER = "rating-metric-food-tracked-counter";
	private static final String RATING_METRIC_FOOD_SCANNED_COUNTER = "rating-metric-food-scanned-counter";
	private static final String DEV_EXPERIMENTAL_HOSTNAME = "dev-experimental-hostname";
	private static final String IS_PLAY_PASS_PRODUCT_OWNED = "is-play-pass-product-owned";
	private static final String LAST_PLAY_PASS_SYNC_USER_ID = "last-play-pass-sync-user-id";
	private static final String IS_LAST_PLAY_PASS_SYNC_FAILED = "is-last-play-pass-sync-failed";
	private static final String IS_FORCE_GOOGLE_PLAY_PASS = "is-force-google-play-pass";
    private static final String DEV_APP_BUNDLES_USE_STAGING_SERVER = "dev-app-bundles-use-staging-server";
    private static final String REPORT_USER_REQUEST_TIMESTAMP = "report-user-request-timestamp";
	private static final String APP_OPEN_AND_RESUME_UPGRADE_PROMPT_DISPLAY_COUNT = "app-open-and-resume-upgrade-prompt-display-count";

    /**
     * Looks up the file from the application context on each call; the platform hands back the
     * same instance for a given name, so writes through one editor are seen by later reads here.
     * The app object must be set up before any accessor runs.
     */
    private static SharedPreferences getPreferences() {

		Context ctx = DordalinApp.getApp().getApplication();

		return ctx.getSharedPreferences(PREFERENCES_NAME_CREDENTIALS, Context.MODE_PRIVATE);
	}

	/**
	 * Each call makes a new editor, so its changes become visible only after that editor's commit
	 * or apply.
	 */
	private static SharedPreferences.Editor getEditor() {
		return getPreferences().edit();
	}

	// Auth type

	public static AuthType getAuthType() {
		SharedPreferences prefs = getPreferences();

		String authType = prefs.getString(PREFERENCES_PARAM_AUTH_TYPE, null);
		AuthType appType = AuthType.fromString(authType);

		return appType;
	}

	/**
	 * Full logout: clears credentials and external tokens, and also the session.
	 */
	public static void setAuthClear() {
		setAuthClear(true);
	}

	/**
	 * Resets every login field; storing null for a string key removes it, so getUserName and
	 * getPassword then fall back to guest and the token getters to null or 0. Each setter commits
	 * on its own, so these are separate writes. Passing false keeps the session keys.
	 */
	public static void setAuthClear(boolean clearSession) {

		setAuthType(null);
		setUserName(null);
		setPassword(null);

		setExternalAuthAccessToken(null, null, 0L);

		if (clearSession) {
			clearSessionData();
		}
	}

	/**
	 * Clearing must come first: it nulls the auth type, which is then set to guest.
	 */
	public static void setAuthGuest() {
		setAuthClear();
		setAuthType(AuthType.eGuest);
	}

	public static void setAuthDordalin(String username, String password) {
		setAuthDordalin(username, password, true);
	}

	/**
	 * With clearSession false, the stored session id and user id survive the switch to email
	 * login, while old tokens and credentials are still cleared.
	 */
	public static void setAuthDordalin(String username, String password, boolean clearSession) {
	    setAuthClear(clearSession);
		setAuthType(AuthType.eEmail);
		setUserName(username);
		setPassword(password);
	}

	/**
	 * Always clears the session, unlike the email path. Any AuthType is accepted; nothing here
	 * checks that it is an external one.
	 */
	public static void setExternalAuth(AuthType appType, String authToken, String accessToken, long tokenExpires) {
		setAuthClear();

		setAuthType(appType);
		setExternalAuthAccessToken(authToken, accessToken, tokenExpires);
	}

	/**
	 * Writes getText rather than the enum name so fromString can read it back; null removes the
	 * key.
	 */
	private static void setAuthType(AuthType authType) {
		SharedPreferences.Editor editor = getEditor();

		if (authType != null)
			editor.putString(PREFERENCES_PARAM_AUTH_TYPE, authType.getText());
		else
			editor.putString(PREFERENCES_PARAM_AUTH_TYPE, null);

		editor.commit();
	}

	/**
	 * Gives guest instead of null when unset.
	 */
	public static String getUserName() {
		SharedPreferences prefs = getPreferences();
		return prefs.getString(PREFERENCES_PARAM_NAME_USER, PREFERENCES_PARAM_VALUE_GUEST);
	}

	private static void setUserName(String username) {
		SharedPreferences.Editor editor = getEditor();
		editor.putString(PREFERENCES_PARAM_NAME_USER, username);
		editor.commit();
	}

	public static String getPassword() {
		SharedPreferences prefs = getPreferences();
		return prefs.getString(PREFERENCES_PARAM_NAME_PWD, PREFERENCES_PARAM_VALUE_GUEST);
	}

	private static void setPassword(String password) {
		SharedPreferences.Editor editor = getEditor();
		editor.putString(PREFERENCES_PARAM_NAME_PWD, password);
		editor.commit();
	}

	public static String getExternalAuthAuthToken() {
		SharedPreferences prefs = getPreferences();
		return prefs.getString(PREFERENCES_PARAM_EXTERNAL_AUTH_AUTH_TOKEN, null);
	}

	/**
	 * When the current key is empty, falls back to the legacy key and migrates it in one commit,
	 * so the next read finds it under the current key. The fallback runs whenever the current key
	 * is absent, so a legacy value still present is returned even after the current token was
	 * cleared.
	 */
	public static String getExternalAuthAccessToken() {
		SharedPreferences prefs = getPreferences();
		String token = prefs.getString(PREFERENCES_PARAM_EXTERNAL_AUTH_ACCESS_TOKEN, null);

		// check facebook compatibility
		if (token == null) {
			token = prefs.getString(PREFERENCES_PARAM_FACEBOOK_TOKEN, null);

			if (token != null) {
				SharedPreferences.Editor editor = getEditor();
				editor.putString(PREFERENCES_PARAM_EXTERNAL_AUTH_ACCESS_TOKEN, token);
				editor.remove(PREFERENCES_PARAM_FACEBOOK_TOKEN);
				editor.commit();
			}
		}

		return token;
	}

	/**
	 * Zero means unset here, so a stored expiry of exactly 0 also triggers the legacy lookup; a
	 * legacy value is migrated the same way as the token.
	 */
	public static long getExternalAuthAccessTokenExpire() {
		SharedPreferences prefs = getPreferences();
		long expire = prefs.getLong(PREFERENCES_PARAM_EXTERNAL_AUTH_TOKEN_EXPIRES, 0);

		// check facebook compatibility
		if (expire == 0) {
			expire = prefs.getLong(PREFERENCES_PARAM_FACEBOOK_TOKEN_EXPIRES, 0);

			if (expire != 0) {
				SharedPreferences.Editor editor = getEditor();
				editor.putLong(PREFERENCES_PARAM_EXTERNAL_AUTH_TOKEN_EXPIRES, expire);
				editor.remove(PREFERENCES_PARAM_FACEBOOK_TOKEN_EXPIRES);
				editor.commit();
			}
		}

		return expire;
	}

	/**
	 * Writes all three fields in one commit; setAuthClear passes null, null, 0, which removes both
	 * strings and stores 0 as the unset expiry.
	 */
	private static void setExternalAuthAccessToken(String authToken, String accessToken, long tokenExpires) {
		SharedPreferences.Editor editor = getEditor();

		editor.putString(PREFERENCES_PARAM_EXTERNAL_AUTH_AUTH_TOKEN, authToken);
		editor.putString(PREFERENCES_PARAM_EXTERNAL_AUTH_ACCESS_TOKEN, accessToken);
		editor.putLong(PREFERENCES_PARAM_EXTERNAL_AUTH_TOKEN_EXPIRES, tokenExpires);
		editor.commit();
	}

	/**
	 * Generated on the first call and persisted; later calls return the stored value, so the id
	 * stays the same until the preferences file is wiped.
	 */
	public static String getDeviceId() {
		SharedPreferences prefs = getPreferences();
		String deviceId = prefs.getString(PREFERENCES_PARAM_DEVICE_ID, null);

		if (deviceId == null) {
			deviceId = DeviceIdUtil.buildDeviceID();

			SharedPreferences.Editor editor = getEditor();
			editor.putString(PREFERENCES_PARAM_DEVICE_ID, deviceId);
			editor.commit();
		}
		
		return deviceId;
	}

	public static String getPushServerSender() {
		SharedPreferences prefs = getPreferences();
		return prefs.getString(PREFERENCES_PARAM_PUSH_SERVER_SENDER, null);
	}

	/**
	 * False until setPushTokenSent(true) is stored; setAuthClear leaves all push keys untouched.
	 */
	public static boolean getPushTokenSent() {
		SharedPreferences prefs = getPreferences();
		return prefs.getBoolean(PREFERENCES_PARAM_PUSH_TOKEN_SENT, false);
	}

	public static String getPushToken() {
		SharedPreferences prefs = getPreferences();
		return prefs.getString(PREFERENCES_PARAM_PUSH_TOKEN, null);
	}

	public static String getPushParams() {
		SharedPreferences prefs = getPreferences();
		return prefs.getString(PREFERENCES_PARAM_PUSH_TOKEN_PARAMS, null);
	}

	/**
	 * Saves a snapshot of the current generateServerSender result, which isPushDetailsChanged
	 * later compares against.
	 */
	public static void setPushServerSender() {
		SharedPreferences.Editor editor = getEditor();
		editor.putString(PREFERENCES_PARAM_PUSH_SERVER_SENDER, generateServerSender());
		editor.commit();
	}

	/**
	 * True when either the sender snapshot or the params saved with the push token differ from
	 * freshly generated values. If nothing was saved yet, equals against null is false, so it
	 * reports a change. It turns false only after both setPushServerSender and setPushToken have
	 * run under the current login and app version.
	 */
	public static boolean isPushDetailsChanged() {
		String pushServerSender = generateServerSender();
		String savedPushServerSender = getPushServerSender();

		String pushParams = generatePushParameters();
		String savedPushParams = getPushParams();

		return (!pushServerSender.equals(savedPushServerSender) || !pushParams.equals(savedPushParams));
	}

	public static void setPushTokenSent(boolean tokenSent) {
		SharedPreferences.Editor editor = getEditor();
		editor.putBoolean(PREFERENCES_PARAM_PUSH_TOKEN_SENT, tokenSent);
		editor.commit();
	}

	/**
	 * Saves the current params in the same commit as the token, so isPushDetailsChanged can later
	 * compare against them.
	 */
	public static void setPushToken(String token) {
		SharedPreferences.Editor editor = getEditor();
		editor.putString(PREFERENCES_PARAM_PUSH_TOKEN, token);
		editor
				.putString(PREFERENCES_PARAM_PUSH_TOKEN_PARAMS,
						generatePushParameters());
		editor.commit();
	}

	/**
	 * Defaults to true when never set.
	 */
	public static Boolean getGeoIndicator() {
		SharedPreferences prefs = getPreferences();
		return prefs.getBoolean(PREFERENCES_PARAM_NOTIFICATIONS_GEO, true);
	}

	/**
	 * The argument is unboxed, so passing null throws NullPointerException.
	 */
	public static void setGeoIndicator(Boolean notificationsGeo) {
		SharedPreferences.Editor editor = getEditor();
		editor.putBoolean(PREFERENCES_PARAM_NOTIFICATIONS_GEO, notificationsGeo);
		editor.commit();
	}
	
	/**
	 * Joins API url, auth type, user name, push sender and app version with colons, e.g.
	 * url:eEmail:user1:S:2.3. The auth type goes in through the enum's toString, so it is the
	 * constant name such as eEmail, or "null" with no login; a change in any of these fields makes
	 * the snapshot differ.
	 */
	public static String generateServerSender()	{
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append(DordalinApp.getApp().getApiUrl(false));
		strBuilder.append(":");
		strBuilder.append(getAuthType());
		strBuilder.append(":");
		strBuilder.append((getUserName() != null ? getUserName() : ""));
		strBuilder.append(":");
		strBuilder.append(DordalinApp.getApp().getActualApp().getGCMSender());
		strBuilder.append(":");
		strBuilder.append(PackageInfoUtil.getPackageVersionName());
		
		return strBuilder.toString();		
	}

	/**
	 * Always yields alert=true,badge=false,sound=true, so saved params differ only if this format
	 * changes.
	 */
	public static String generatePushParameters() {
		return String.format("alert=%s,badge=%s,sound=%s",
				"true", "false", "true");
	}

	/**
	 * Writes all four values in one commit before passing userId to the consent SDK, so the id is
	 * already stored when that call runs. sessionNumber goes under the settingsLoginExpires
	 * constant, which no getter here reads.
	 */
	public static void setSessionDetails(String sessionId, String userId, int sessionNumber, long deltaSeconds) 
	{
		SharedPreferences.Editor editor = getEditor();

		editor.putString(settingsLoginSession, sessionId);
		editor.putString(settingsLoginUserID, userId);
		editor.putInt(settingsLoginExpires, sessionNumber);
		editor.putLong(settingsLoginTimeDelta, deltaSeconds);

		editor.commit();

		Ivory_Java.Instance.Consents.SetConsentId("user_id", userId);
	}

	public static String getSessionId() {
		SharedPreferences prefs = getPreferences();
		return prefs.getString(settingsLoginSession, null);
	}

	public static String getSessionUserId() {
		SharedPreferences prefs = getPreferences();
		return prefs.getString(settingsLoginUserID, null);
	}

	/**
	 * 0 when no session is stored or after clearSessionData.
	 */
	public static long getSessionServerDeltaSeconds() {
		SharedPreferences prefs = getPreferences();
		return prefs.getLong(settingsLoginTimeDelta, 0L);
	}

	/**
	 * Removes only the four keys setSessionDetails writes; login type, credentials and tokens stay
	 * in place.
	 */
	public static void clearSessionData() {
		SharedPreferences.Editor editor = getEditor();
		editor.remove(settingsLoginUserID);
		editor.remove(settingsLoginExpires);
		editor.remove(settingsLoginSession);
		editor.remove(settingsLoginTimeDelta);
		editor.commit();
	}

    public static String getRateUsAppVersion() {
        SharedPreferences prefs = getPreferences();
        return prefs.getString(PREFERENCES_PARAM_RATE_US_APP_VERSION, null);
    }

    /**
     * Restarts the rate-us cycle for appVersion: state back to pending, last counted time to 0 and
     * the count to 0, all in one commit.
     */
    public static void clearRateUsInfo(String appVersion) {
        SharedPreferences.Editor editor = getEditor();

        editor.putString(PREFERENCES_PARAM_RATE_US_APP_VERSION, appVersion);
        editor.putString(PREFERENCES_PARAM_RATE_US_STATE, RATE_US_STATE_PENDING);
        editor.putLong(PREFERENCES_PARAM_RATE_US_LAST_DATE_COUNTED_MS, 0L);
        editor.putInt(PREFERENCES_PARAM_RATE_US_DURATION_COUNT, 0);

        editor.commit();
    }

    /**
     * Falls back to pending, so a fresh install and a reset both read as pending.
     */
    public static String getRateUsState() {
        SharedPreferences prefs = getPreferences();
        return prefs.getString(PREFERENCES_PARAM_RATE_US_STATE, RATE_US_STATE_PENDING);
    }

    public static void setRateUsState(String state) {
        SharedPreferences.Editor editor = getEditor();

        editor.putString(PREFERENCES_PARAM_RATE_US_STATE, state);
        editor.commit();
    }

    /**
     * A never-set or reset value comes back as a calendar at the epoch in the default time zone,
     * not null.
     */
    public static Calendar getRateUsLastDateCounted() {

        SharedPreferences prefs = getPreferences();
        long timeMs = prefs.getLong(PREFERENCES_PARAM_RATE_US_LAST_DATE_COUNTED_MS, 0L);

        Calendar cal = new GregorianCalendar();
        cal.setTimeInMillis(timeMs);

        return cal;
    }

    /**
     * cal must not be null; only its instant is kept, not its time zone.
     */
    public static void setRateUsLastDateCounted(Calendar cal) {

        SharedPreferences.Editor editor = getEditor();

        editor.putLong(PREFERENCES_PARAM_RATE_US_LAST_DATE_COUNTED_MS, cal.getTimeInMillis());
        editor.commit();
    }

    public static int getRateUsDurationsCount() {

        SharedPreferences prefs = getPreferences();
        return prefs.getInt(PREFERENCES_PARAM_RATE_US_DURATION_COUNT, 0);
    }

    /**
     * Stores count as given, overwriting the old value.
     */
    public static void setRateUsDurationsCount(int count) {

        SharedPreferences.Editor editor = getEditor();

        editor.putInt(PREFERENCES_PARAM_RATE_US_DURATION_COUNT, count);
        editor.commit();
    }

	public static boolean getDeviceActivated() {
		SharedPreferences prefs = getPreferences();
		return prefs.getBoolean(PREFERENCES_PARAM_DEVICE_ACTIVATED, false);
	}

	public static void setDeviceActivated(boolean activated) {
		SharedPreferences.Editor editor = getEditor();
		editor.putBoolean(PREFERENCES_PARAM_DEVICE_ACTIVATED, activated);
		editor.commit();
	}

	/**
	 * Checks only once per install: the first call records whether the current auth type is guest,
	 * and the string marker then stops later calls from recomputing, even if the login changes.
	 * The marker is tested only for null.
	 */
	public static void checkAndMarkGuestAllowed() {
		SharedPreferences preferences = getPreferences();

		String isGuestCheckedStr = preferences.getString(PREFERENCES_PARAM_GUEST_ALLOWED_CHECKED, null);

		if (isGuestCheckedStr == null) {
			boolean guestAllowed = getAuthType() == AuthType.eGuest;

			SharedPreferences.Editor editor = getEditor();

			editor.putBoolean(PREFERENCES_PARAM_GUEST_ALLOWED, guestAllowed);
			editor.putString(PREFERENCES_PARAM_GUEST_ALLOWED_CHECKED, "true");
			editor.commit();
		}
	}

	/**
	 * False until checkAndMarkGuestAllowed has run once.
	 */
	public static boolean getGuestAllowed() {
		SharedPreferences preferences = getPreferences();

		return preferences.getBoolean(PREFERENCES_PARAM_GUEST_ALLOWED, false);
	}

	/**
	 * Not a pure query: the first call ever clears the flag, so every later call returns false.
	 * That first call also sets new-ownership-announced to true, and it still returns false if an
	 * auth type is already stored.
	 */
	public static boolean isFirstLaunchEver() {
		SharedPreferences preferences = getPreferences();

		boolean isFirstLaunchEver = preferences.getBoolean(FIRST_LAUNCH_EVER, true);

		SharedPreferences.Editor editor = getEditor();

		editor.putBoolean(FIRST_LAUNCH_EVER, false);
		editor.commit();

        if (isFirstLaunchEver) {
            setNewOwnershipAnnounced(true);
        }

		if( isFirstLaunchEver && getAuthType() != null)
			isFirstLaunchEver = false;

		return isFirstLaunchEver;
	}

	/**
	 * Appends the permission name to the prefix, e.g. prefix plus android.permission.CAMERA, so
	 * each permission gets its own flag.
	 */
	private static String generatePermissionDeniedPostDialogName(String permissionName) {
		return String.format("%s%s", PERMISSION_DENIED_POST_DIALOG_PREFIX, permissionName);
	}

	public static boolean getPermissionDeniedPostDialogShown(String permissionName) {
		String propertyName = generatePermissionDeniedPostDialogName(permissionName);

		SharedPreferences preferences = getPreferences();

		return preferences.getBoolean(propertyName, false);
	}

	/**
	 * Only ever sets the flag to true; no method here resets it.
	 */
	public static void setPermissionDeniedPostDialogShown(String permissionName) {
		String propertyName = generatePermissionDeniedPostDialogName(permissionName);

		SharedPreferences.Editor editor = getEditor();
		editor.putBoolean(propertyName, true);
		editor.commit();
	}

    /**
     * Returns the epoch date, not null, when never set.
     */
    public static Date getStorePromotionNotNowTime() {
        return new Date(getPreferences().getLong(STORE_PROMOTION_NOT_NOW_TIME, 0L));
    }

    public static void setStorePromotionNotNowTime(Date timeNotNow) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(STORE_PROMOTION_NOT_NOW_TIME, timeNotNow.getTime());
        editor.commit();
    }

	public static String getUserBirthdayCached() {
		SharedPreferences preferences = getPreferences();
		return preferences.getString(USER_BIRTHDAY_CACHED, null);
	}

	/**
	 * Uses apply, so the disk write is asynchronous, though later reads in this process see the
	 * value at once; the same holds for every apply-based setter below.
	 */
	public static void setUserBirthdayCache(String birthday) {
		SharedPreferences.Editor editor = getEditor();
		editor.putString(USER_BIRTHDAY_CACHED, birthday);
		editor.apply();
	}

    /**
     * Stored as one comma-joined string, so product ids must not contain commas. Returns null
     * rather than an empty list when nothing is stored, and the list from Arrays.asList is
     * fixed-size.
     */
    public static List<String> getOwnedIapProducts() {
        SharedPreferences preferences = getPreferences();
        String iapProductsList = preferences.getString(OWNED_IAP_PRODUCTS_LIST, null);
        if (!TextUtils.isEmpty(iapProductsList)) {
            String[] products = iapProductsList.split(",");
            return Arrays.asList(products);
        }
        return null;
    }

    /**
     * A null or empty list stores null, which removes the key, so the getter then returns null.
     */
    public static void setOwnedIapProducts(List<String> productsList) {
        String productsListString = null;
        if (productsList != null && !productsList.isEmpty()) {
            productsListString = TextUtils.join(",", productsList);
        }
        SharedPreferences.Editor editor = getEditor();
        editor.putString(OWNED_IAP_PRODUCTS_LIST, productsListString);
        editor.apply();
    }

    /**
     * Same comma format and null-when-empty behaviour as getOwnedIapProducts.
     */
    public static List<String> getOwnedSubscriptionsProducts() {
        SharedPreferences preferences = getPreferences();
        String subscriptionsProductsList = preferences.getString(OWNED_SUBSCRIPTIONS_PRODUCTS_LIST, null);
        if (!TextUtils.isEmpty(subscriptionsProductsList)) {
            String[] products = subscriptionsProductsList.split(",");
            return Arrays.asList(products);
        }
        return null;
    }

    public static void setOwnedSubscriptionsProducts(List<String> productsList) {
        String productsListString = null;
        if (productsList != null && !productsList.isEmpty()) {
            productsListString = TextUtils.join(",", productsList);
        }
        SharedPreferences.Editor editor = getEditor();
        editor.putString(OWNED_SUBSCRIPTIONS_PRODUCTS_LIST, productsListString);
        editor.apply();
    }
	
	public static boolean isNewOwnershipAnnounced(){
		SharedPreferences preferences = getPreferences();
		return preferences.getBoolean(NEW_OWNERSHIP_ANNOUNCED, false);		
	}
	
	public static void setNewOwnershipAnnounced(boolean isAnnounced){
		SharedPreferences.Editor editor = getEditor();
		editor.putBoolean(NEW_OWNERSHIP_ANNOUNCED, isAnnounced);
		editor.apply();
	}

	public static int getRatingMetricFoodTrackedCount() {
		SharedPreferences prefs = getPreferences();
		return prefs.getInt(RATING_METRIC_FOOD_TRACKED_COUNTER, 0);
	}

	/**
	 * Stores the argument as the new total, overwriting rather than adding to the stored count.
	 */
	public static void setRatingMetricFoodTrackedCount(int addedCounts) {
		SharedPreferences.Editor editor = getEditor();
		editor.putInt(RATING_METRIC_FOOD_TRACKED_COUNTER, addedCounts);
		editor.apply();
	}

	public static int getRatingMetricFoodScannedCount() {
		SharedPreferences prefs = getPreferences();
		return prefs.getInt(RATING_METRIC_FOOD_SCANNED_COUNTER, 0);
	}

	public static void setRatingMetricFoodScannedCount(int ratingMetricFoodScannedCounter) {
		SharedPreferences.Editor editor = getEditor();
		editor.putInt(RATING_METRIC_FOOD_SCANNED_COUNTER, ratingMetricFoodScannedCounter);
		editor.apply();
	}

	/**
	 * 0 until first set.
	 */
	public static int getAppOpenAndResumeUpgradePromptDisplayCount() {
		SharedPreferences prefs = getPreferences();
		return prefs.getInt(APP_OPEN_AND_RESUME_UPGRADE_PROMPT_DISPLAY_COUNT, 0);
	}

	public static void setAppOpenAndResumeUpgradePromptDisplayCount(int displayCount) {
		SharedPreferences.Editor editor = getEditor();
		editor.putInt(APP_OPEN_AND_RESUME_UPGRADE_PROMPT_DISPLAY_COUNT, displayCount);
		editor.apply();
	}
	
	/**
	 * null when unset.
	 */
	public static String getExperimentalHostname() {
		SharedPreferences prefs = getPreferences();
		return prefs.getString(DEV_EXPERIMENTAL_HOSTNAME, null);
	}

	public static void setExperimentalHostname(String experimentalHostname) {
		SharedPreferences.Editor editor = getEditor();
		editor.putString(DEV_EXPERIMENTAL_HOSTNAME, experimentalHostname);
		editor.apply();
	}

	/**
	 * These flags all default to false when never written.
	 */
	public static boolean isPlayPassProductOwned() {
		SharedPreferences prefs = getPreferences();
		return prefs.getBoolean(IS_PLAY_PASS_PRODUCT_OWNED, false);
	}

	public static void setPlayPassProductOwned(boolean isPlayPassProductOwned) {
		SharedPreferences.Editor editor = getEditor();
		editor.putBoolean(IS_PLAY_PASS_PRODUCT_OWNED, isPlayPassProductOwned);
		editor.apply();
	}

	public static boolean isLastPlayPassSyncFailed() {
		SharedPreferences prefs = getPreferences();
		return prefs.getBoolean(IS_LAST_PLAY_PASS_SYNC_FAILED, false);
	}

	public static void setLastPlayPassSyncFailed(boolean isLastPlayPassSyncFailed) {
		SharedPreferences.Editor editor = getEditor();
		editor.putBoolean(IS_LAST_PLAY_PASS_SYNC_FAILED, isLastPlayPassSyncFailed);
		editor.apply();
	}

	/**
	 * null until a sync user id is stored.
	 */
	public static String getLastPlayPassSyncUserId() {
		SharedPreferences prefs = getPreferences();
		return prefs.getString(LAST_PLAY_PASS_SYNC_USER_ID, null);
	}

	public static void setLastPlayPassSyncUserId(String userId) {
		SharedPreferences.Editor editor = getEditor();
		editor.putString(LAST_PLAY_PASS_SYNC_USER_ID, userId);
		editor.apply();
	}

	public static boolean isForceGooglePlayPass() {
		SharedPreferences prefs = getPreferences();
		return prefs.getBoolean(IS_FORCE_GOOGLE_PLAY_PASS, false);
	}

	public static void setForceGooglePlayPass(boolean isForceGooglePlayPass) {
		SharedPreferences.Editor editor = getEditor();
		editor.putBoolean(IS_FORCE_GOOGLE_PLAY_PASS, isForceGooglePlayPass);
		editor.apply();
	}

    public static boolean isAppBundlesUseStagingServer() {
        SharedPreferences prefs = getPreferences();
        return prefs.getBoolean(DEV_APP_BUNDLES_USE_STAGING_SERVER, false);
    }

    public static void setAppBundlesUseStagingServer(boolean useStagingServer) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(DEV_APP_BUNDLES_USE_STAGING_SERVER, useStagingServer);
        editor.apply();
    }

    /**
     * 0 when never recorded.
     */
    public static long getReportUserRequestTimestamp() {
        SharedPreferences prefs = getPreferences();
        return prefs.getLong(REPORT_USER_REQUEST_TIMESTAMP, 0L);
    }

    /**
     * Overwrites any earlier timestamp; with apply the disk write may finish after this returns.
     */
    public static void setReportUserRequestTimestamp(long timestamp) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(REPORT_USER_REQUEST_TIMESTAMP, timestamp);
        editor.apply();
    }
}
