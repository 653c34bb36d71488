/*
 * Receives broadcasts whose "arguments" extra holds JSON and routes on that JSON's "action" field.
 * The initialize action builds App and Environment, creates MM_Trumpet with the two nested
 * providers, registers this receiver as its events listener and starts a promo download. The other
 * actions use MM_Trumpet.getInstance() to show the news feed, handle a CTA click or open a
 * deeplink, gated on an activity found by reflection. The CTA action also casts the instance's
 * adsProvider, so initialize must arrive before any of them. Listener callbacks send promo lists
 * and view-closed notices back out as broadcasts.
 */
package com.torverel.trumpet.broadcasts;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.torverel.trumpet.MM_Trumpet;
import com.torverel.trumpet.ads.AdsProvider;
import com.torverel.trumpet.analytics.AnalyticsProvider;
import com.torverel.trumpet.deeplinks.MM_TrumpetDeeplinksHelper;
import com.torverel.trumpet.model.App;
import com.torverel.trumpet.model.Environment;
import com.torverel.trumpet.model.Promo;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges broadcasts on "com.torverel.ivorysdk.SEND" and MM_Trumpet. The JSON in the "arguments"
 * extra drives initialization, the news feed, CTA clicks and deeplinks. Trumpet events go back out
 * on the same action, with action values this receiver does not handle.
 */
public class MM_BroadcastReceiver extends BroadcastReceiver implements MM_Trumpet.EventsListener {

    /**
     * Class name and static field name read by getMainActivity through reflection. The initialize
     * action may overwrite both, and the new values stay on this receiver object for every later
     * action.
     */
    private String _activityClass = "com.unity3d.player.UnityPlayer";
    private String _activityField = "currentActivity";

    /**
     * Turns Trumpet analytics calls into outgoing broadcasts whose arguments JSON carries the
     * action "analytics_log-event".
     */
    static class MM_BroadcastAnalyticsProvider implements AnalyticsProvider {

        // ------------------------------------------------------------------------------------
        // Private members

        private Context _context;

        // ------------------------------------------------------------------------------------
        // Life cycle

        MM_BroadcastAnalyticsProvider(Context context) {
            _context = context;
        }

        // ------------------------------------------------------------------------------------
        // Analytics / Trumpet events

        @Override
        public void trackTrumpetEvent(String name, Bundle parameters) {
            Intent intent = new Intent("com.torverel.ivorysdk.SEND");

            JSONObject argumentsJson = new JSONObject();

            try {
                argumentsJson.put("action", "analytics_log-event");

                argumentsJson.put("name", name);

                JSONObject parametersJsonObject = new JSONObject();
                // Each Bundle value passes through JSONObject.wrap, so lists, arrays and maps
                // become JSON structures rather than plain strings.
                for (String key : parameters.keySet()) {
                    Object value = parameters.get(key);
                    parametersJsonObject.put(key, JSONObject.wrap(value));
                }

                argumentsJson.put("parameters", parametersJsonObject);

                intent.putExtra("arguments", argumentsJson.toString());

                // Any JSONException while building the payload skips the send, so one bad
                // parameter drops the whole event.
                _context.sendBroadcast(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void ensureAnalyticsConsent(@NotNull Function0<Unit> onConsentProvided) {
            // Consent is not asked for here: the callback runs at once, on the calling thread.
            onConsentProvided.invoke();
        }

        /**
         * Sends a fixed event name and puts the message at the top level of the JSON, not inside a
         * "parameters" object as trackTrumpetEvent does.
         */
        public void trackTrumpetApiError(String message) {
            Intent intent = new Intent("com.torverel.ivorysdk.SEND");

            JSONObject argumentsJson = new JSONObject();

            try {
                argumentsJson.put("action", "analytics_log-event");

                argumentsJson.put("name", "trumpet_api_error");
                argumentsJson.put("message", message);

                intent.putExtra("arguments", argumentsJson.toString());

                _context.sendBroadcast(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ads provider that turns on every display flag but supplies no banner view, so refreshAd and
     * cleanUp have nothing to act on.
     */
    static class MM_BroadcastAdsProvider implements AdsProvider {

        /**
         * Starts empty. The CTA-click action stores its "consentStatus" value here, and
         * provideConsentJsForWebView returns it unchanged.
         */
        public String consentStatus = "";

        @Override
        public void ensureAdsConsent(@NotNull Function0<Unit> onConsentUpdate) {
            onConsentUpdate.invoke();
        }

        public String provideConsentJsForWebView() {
            return consentStatus;
        }

        @Override
        public boolean isAdsEnabled() {
            return true;
        }

        @Override
        public boolean getShowAdsInNewsfeed() {
            return true;
        }

        @Override
        public boolean getShowAdsInExpandedScreen() {
            return true;
        }

        @Nullable
        @Override
        public View provideBannerAd(@NotNull Context context, @NotNull ViewGroup adContainer) {
            return null;
        }

        @Override
        public void refreshAd(@NotNull View adView) {
        }

        @Override
        public void cleanUp() {
        }
    }

    /**
     * Reads a static field of the configured class. A missing class, a missing field or a value
     * that is not an Activity throws, is caught and printed, and null is returned. A null field
     * value also gives null.
     */
    private Activity getMainActivity() {
        Activity activity = null;
        try {
            Class<?> activityClass = Class.forName(_activityClass);
            Field activityField = activityClass.getDeclaredField(_activityField);
            // Needed because the field may not be public.
            activityField.setAccessible(true);
            // Passing null as the target works only for a static field. An instance field throws
            // here and ends in the catch.
            activity = (Activity) activityField.get(null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // The whole dispatch sits in one try. A missing key makes getString or getBoolean throw
        // JSONException, which stops all remaining handling for this broadcast and is only
        // printed.
        try {
            String action = intent.getAction();
            String arguments = intent.getStringExtra("arguments");

            // The intent's own action is only checked for null. Routing uses the "action" key
            // inside the JSON, and a JSON without that key throws at the first comparison.
            if (action != null && arguments != null) {
                JSONObject argumentsJson = new JSONObject(arguments);

                if (argumentsJson.getString("action").equals("mm_commons_trumpet-initialize")) {
                    String environmentName = argumentsJson.getString("environment");
                    String appName = argumentsJson.getString("name");
                    String appBundleId = argumentsJson.getString("bundleId");
                    // Android's getBoolean also accepts the strings "true" and "false".
                    boolean isSubscriberBoolean = argumentsJson.getBoolean("isSubscriber");

                    // Optional overrides for the reflective activity lookup. They are applied
                    // before any branch of this broadcast calls getMainActivity.
                    if (argumentsJson.has("activityClass")) {
                        _activityClass = argumentsJson.getString("activityClass");
                    }

                    if (argumentsJson.has("activityField")) {
                        _activityField = argumentsJson.getString("activityField");
                    }

                    Configuration config = context.getResources().getConfiguration();
                    Locale defaultLocale = config.locale;

                    // Each value falls back to the device configuration locale when the JSON omits
                    // it. For example, with no "country" key and locale en_US, appCountry becomes
                    // "US".
                    String appCountry = (argumentsJson.has("country"))? argumentsJson.getString("country") : defaultLocale.getCountry();
                    String appLanguage = (argumentsJson.has("language"))? argumentsJson.getString("language") : defaultLocale.getLanguage();

                    Environment environment = Environment.Companion.getByValue(environmentName);
                    App app = new App(appName, appBundleId, isSubscriberBoolean, appCountry, appLanguage);

                    AnalyticsProvider analyticsProvider = new MM_BroadcastAnalyticsProvider(context);
                    AdsProvider adsProvider = new MM_BroadcastAdsProvider();

                    // instantiate must run before getInstance is used. The listener is registered
                    // before initialize and downloadPromos so that promo-loaded callbacks from
                    // this download can reach this receiver.
                    MM_Trumpet.instantiate(context);

                    MM_Trumpet.getInstance().registerEventsListener(this);

                    // The cast holds because MM_ContentProvider registers this receiver on the
                    // Application.
                    MM_Trumpet.getInstance().initialize((Application) context.getApplicationContext(), app, analyticsProvider, adsProvider, environment);

                    MM_Trumpet.getInstance().downloadPromos();
                }

                if (argumentsJson.getString("action").equals("mm_commons_trumpet-show-news-feed")) {
                    // With no activity found, the request is dropped without any reply broadcast.
                    if (getMainActivity() != null) {
                        String placementId = argumentsJson.getString("placementId");
                        MM_Trumpet.getInstance().showNewsFeed((FragmentActivity) getMainActivity(), placementId);
                    }
                }

                if (argumentsJson.getString("action").equals("mm_commons_trumpet-cta-clicked")) {
                    Activity mainActivity = getMainActivity();

                    // The cast relies on initialize having installed an MM_BroadcastAdsProvider.
                    // Consent is stored before the activity check, so it is updated even when no
                    // activity is found.
                    MM_BroadcastAdsProvider adsProvider = (MM_BroadcastAdsProvider) MM_Trumpet.getInstance().adsProvider;
                    adsProvider.consentStatus = argumentsJson.getString("consentStatus");

                    adsProvider.provideConsentJsForWebView();

                    if (mainActivity != null) {
                        String promoId = argumentsJson.getString("promoId");
                        String placement = argumentsJson.getString("placement");
                        MM_Trumpet.getInstance().handleCTAButtonAction((FragmentActivity) mainActivity, promoId, placement);
                    }
                }

                if (argumentsJson.getString("action").equals("mm_commons_trumpet-handle-deeplink")) {
                    Activity mainActivity = getMainActivity();

                    // The deeplink is read before the activity check, so a missing key throws even
                    // when no activity exists. The activity only gates the call, and the helpers
                    // receive the receiver's context.
                    String deeplink = argumentsJson.getString("deeplink");

                    if (mainActivity != null) {
                        Intent trumpetDeeplinkNotificationIntent = MM_TrumpetDeeplinksHelper.getTrumpetDeeplinkIntent(context, deeplink);
                        MM_TrumpetDeeplinksHelper.handleTrumpetNotificationDeeplink(context, trumpetDeeplinkNotificationIntent);
                    }
                }
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    @Override
    public void onNotificationBadgeDisplayed() {

    }

    @Override
    public void onNotificationBadgeDismissed() {

    }

    @Override
    public void onPromosLoaded() {
        // The promo list is built and sent on a separate thread named "promos.broadcast" instead
        // of inside the callback.
        Thread thread = new Thread() {
            public void run() {
                Activity mainActivity = getMainActivity();

                if (mainActivity != null) {
                    JSONObject argumentsJsonObject = new JSONObject();

                    try {
                        Intent intent = new Intent("com.torverel.ivorysdk.SEND");
                        argumentsJsonObject.put("action", "mm_commons_trumpet_promos-updated");

                        List<Promo> promos = MM_Trumpet.getInstance().getPromos();

                        JSONArray promosJsonArray = new JSONArray();
                        // Only each promo's id is sent. For example, two loaded promos give an
                        // array of two objects, each holding just "id".
                        for (Promo promo : promos) {
                            JSONObject promoJsonObject = new JSONObject();
                            promoJsonObject.put("id", promo.getId());
                            promosJsonArray.put(promoJsonObject);
                        }

                        // The array is stored in its string form, so listeners get a JSON string
                        // nested inside the JSON, not a nested array.
                        argumentsJsonObject.put("promos", promosJsonArray.toString());

                        intent.putExtra("arguments", argumentsJsonObject.toString());
                        // Sent through the activity, so nothing goes out when getMainActivity
                        // returns null.
                        mainActivity.sendBroadcast(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        thread.setName("promos.broadcast");
        thread.start();
    }

    @Override
    public void onPromosFailedToLoad() {

    }

    @Override
    public void onNewsfeedDisplayed() {

    }

    /**
     * Reports the news feed closing with the action "mm_commons_trumpet_view-closed" and the name
     * "newsfeed". The expanded-screen callback below sends the same action with the name
     * "expanded".
     */
    @Override
    public void onNewsfeedDismissed() {
        Activity mainActivity = getMainActivity();

        if (mainActivity != null) {
            Intent intent = new Intent("com.torverel.ivorysdk.SEND");

            JSONObject argumentsJsonObject = new JSONObject();

            try {
                argumentsJsonObject.put("action", "mm_commons_trumpet_view-closed");
                argumentsJsonObject.put("name", "newsfeed");

                intent.putExtra("arguments", argumentsJsonObject.toString());

                mainActivity.sendBroadcast(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNewsfeedEmptyState() {

    }

    @Override
    public void onExpandedScreenDisplayed() {

    }

    @Override
    public void onExpandedScreenDismissed() {
        // As with the news feed, no notice is sent when the reflective lookup finds no activity.
        Activity mainActivity = getMainActivity();

        if (mainActivity != null) {
            Intent intent = new Intent("com.torverel.ivorysdk.SEND");

            JSONObject argumentsJsonObject = new JSONObject();

            try {
                argumentsJsonObject.put("action", "mm_commons_trumpet_view-closed");
                argumentsJsonObject.put("name", "expanded");

                intent.putExtra("arguments", argumentsJsonObject.toString());

                mainActivity.sendBroadcast(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCarouselDisplayed() {

    }

    @Override
    public void onCarouselEmptyState() {
    }
}
