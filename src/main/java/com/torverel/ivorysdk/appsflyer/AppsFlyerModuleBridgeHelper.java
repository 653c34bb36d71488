/*
 * Connects native code to the AppsFlyer SDK and makes its start depend on the user's consents.
 * Analytics_Initialize refuses to start without Performance consent. Otherwise it initializes the
 * SDK and turns advertising identifiers on or off from the Targeting consent. It then registers a
 * consent-change listener and starts the SDK asynchronously. The start outcome goes back through
 * the native OnInitializedNative or OnInitializeFailedNative. _startState is shared by the start
 * callback, the consent listener and Analytics_Disable, and decides whether ids are refreshed or
 * the SDK is stopped.
 */
package com.torverel.ivorysdk.appsflyer;

import android.content.ContextWrapper;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.torverel.ivorysdk.core.Ivory_Java;
import com.torverel.ivorysdk.core.JSONHelper;
import com.torverel.ivorysdk.core.PlatformHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public final class AppsFlyerModuleBridgeHelper {

    /**
     * none before start or after a start error, starting while the start request is pending,
     * started after success with consent, stopped after disable or loss of consent.
     */
    enum AppsFlyerStartState {none, starting, started, stopped}

    private AppsFlyerStartState _startState = AppsFlyerStartState.none;

    private void UpdateCMPFlags() {
        // Any Targeting status other than ConsentGiven, including one not yet answered, disables
        // advertising identifiers.
        AppsFlyerLib.getInstance().setDisableAdvertisingIdentifiers(Ivory_Java.Instance.Consents.GetUserConsentStatus(Ivory_Java.ConsentCategory.Targeting) != Ivory_Java.ConsentStatus.ConsentGiven);
    }

    private void UpdateCMPIds() {
        String appsFlyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(PlatformHelper.Instance.GetApplication());

        // A missing UID is recorded as the literal string "null", so the consent id is always set.
        if (appsFlyerId == null) {
            appsFlyerId = "null";
        }

		Ivory_Java.Instance.Consents.SetConsentId("appsflyer_uid", appsFlyerId);
    }

    private boolean Analytics_Initialize(String applicationKey) {
        // Only warns and continues, so the consent status read below may come from a module that
        // is not ready.
        if (!Ivory_Java.Instance.Consents.IsReady()) {
            Ivory_Java.Instance.Debug.AddWarning("AppsFlyer Analytics_Initialize is called but Consents modules is not initialized.", false);
        }

        // Returns before any SDK call, so without Performance consent the SDK is neither
        // initialized nor started.
        if (Ivory_Java.Instance.Consents.GetUserConsentStatus(Ivory_Java.ConsentCategory.Performance) != Ivory_Java.ConsentStatus.ConsentGiven) {
            OnInitializeFailedNative("User has not given consent to Performance consent category");
            return false;
        }

        // Conversion and attribution data are only logged, never stored or forwarded.
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d("LOG_TAG", "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (String attrName : attributionData.keySet()) {
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + attributionData.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("LOG_TAG", "error onAttributionFailure : " + errorMessage);
            }
        };

        ContextWrapper applicationContext = PlatformHelper.Instance.GetApplication();
        AppsFlyerLib.getInstance().init(applicationKey, conversionDataListener, applicationContext);

        // Applied after init and before start, so the advertising-identifier setting is in place
        // for the first request.
        UpdateCMPFlags();

        // On every consent change the flags are re-applied and ids refreshed only if started. The
        // SDK is stopped only when Performance consent is gone and the state is started. A start
        // still pending is left alone here; onSuccess checks consent again itself.
        Ivory_Java.Instance.Events.SystemAddRemovableListener(Ivory_Java.SystemEvents.CONSENTS_SdkConsentChanged, (sender, args) ->
        {
            UpdateCMPFlags();

            if (_startState == AppsFlyerStartState.started) {
                UpdateCMPIds();
            }

            if (Ivory_Java.Instance.Consents.GetUserConsentStatus(Ivory_Java.ConsentCategory.Performance) != Ivory_Java.ConsentStatus.ConsentGiven) {
                if (_startState == AppsFlyerStartState.started) {
                    _startState = AppsFlyerStartState.stopped;

                    ContextWrapper context = PlatformHelper.Instance.GetActivity();

                    if (context == null) {
                        context = PlatformHelper.Instance.GetApplication();
                    }

                    AppsFlyerLib.getInstance().stop(true, context);
                }
            }

            return false;
        });

        // Set before start() so that a consent change during the pending request sees starting
        // rather than none.
        _startState = AppsFlyerStartState.starting;

        // Prefers the current activity and falls back to the application context when no activity
        // is available.
        ContextWrapper context = PlatformHelper.Instance.GetActivity();

        if (context == null) {
            context = applicationContext;
        }

        AppsFlyerLib.getInstance().start(context, applicationKey, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                // The native side gets OnInitializedNative in both branches; only _startState
                // shows whether the SDK was stopped because consent was withdrawn during the
                // start.
                UpdateCMPIds();
                if (Ivory_Java.Instance.Consents.GetUserConsentStatus(Ivory_Java.ConsentCategory.Performance) != Ivory_Java.ConsentStatus.ConsentGiven) {
                    Ivory_Java.Instance.Debug.AddWarning("User has not given consent to Performance consent category", false);
                    _startState = AppsFlyerStartState.stopped;

                    ContextWrapper context = PlatformHelper.Instance.GetActivity();

                    if (context == null) {
                        context = PlatformHelper.Instance.GetApplication();
                    }

                    AppsFlyerLib.getInstance().stop(true, context);
                    OnInitializedNative();
                } else {
                    _startState = AppsFlyerStartState.started;
                    OnInitializedNative();
                }
            }

            @Override
            public void onError(int errorCode, String errorDesc) {
                // Resetting to none means a later consent change will neither refresh ids nor try
                // to stop the SDK.
                _startState = AppsFlyerStartState.none;
                OnInitializeFailedNative(errorDesc);
            }
        });

        return true;
    }

    private void Analytics_Disable() {
        // The consent listener stays registered, but it only ever stops the SDK, so a later
        // consent change cannot restart it.
        _startState = AppsFlyerStartState.stopped;

        ContextWrapper context = PlatformHelper.Instance.GetActivity();

        if (context == null) {
            context = PlatformHelper.Instance.GetApplication();
        }
        AppsFlyerLib.getInstance().stop(true, context);
    }

    private void Analytics_RenderDebug() {
        Ivory_Java.Instance.Debug.ImGuiText("IsStopped:" + (AppsFlyerLib.getInstance().isStopped() ? "true" : "false"));
        Ivory_Java.Instance.Debug.ImGuiText("_startState:" + _startState.toString());
    }

    private void SetUserId(String userId) {
        AppsFlyerLib.getInstance().setCustomerUserId(userId);
        Ivory_Java.Instance.Consents.SetConsentId("appsflyer_user_id", userId);
    }

    /**
     * Accumulates every property set so far; setting the same name again overwrites its earlier
     * value.
     */
    private final Map<String, Object> _userProperties = new HashMap<>();

    /**
     * Each call sends a new map holding every property set so far.
     */
    private void SetUserProperty(String name, String value) {
        _userProperties.put(name, value);
        // Copied so the SDK receives a snapshot that later puts into _userProperties do not
        // change.
        Map<String, Object> customData = new HashMap<>(_userProperties);
        AppsFlyerLib.getInstance().setAdditionalData(customData);
    }

    private void LogEvent(String eventName) {
        AppsFlyerLib.getInstance().logEvent(PlatformHelper.Instance.GetApplication(), eventName, null);
    }

    private void LogEvent(String eventName, String eventData) {
        try {
            // If eventData is not valid JSON, the stack trace is printed and the event is not
            // logged.
            Map<String, Object> params = JSONHelper.JsonStringToMap(eventData, false);

            AppsFlyerLib.getInstance().logEvent(PlatformHelper.Instance.GetApplication(), eventName, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * trackerName is parsed as the JSON parameter map exactly as LogEvent parses eventData, and
     * parse failures are handled the same way.
     */
    private void LogTrackedEvent(String eventName, String trackerName) {
        try {
            Map<String, Object> params = JSONHelper.JsonStringToMap(trackerName, false);

            AppsFlyerLib.getInstance().logEvent(PlatformHelper.Instance.GetApplication(), eventName, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Declared native, so these start-outcome callbacks are implemented in a native library loaded
     * outside this class.
     */
    private native void OnInitializedNative();
    private native void OnInitializeFailedNative(String errorMessage);
}
