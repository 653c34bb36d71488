package com.torverel.trumpet;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.torverel.trumpet.ads.AdsProvider;
import com.torverel.trumpet.analytics.AnalyticsProvider;
import com.torverel.trumpet.analytics.AnalyticsWrapper;
import com.torverel.trumpet.data.PromoFiltersKt;
import com.torverel.trumpet.data.PromoUpdatesHelper;
import com.torverel.trumpet.data.api.InboxResponse;
import com.torverel.trumpet.data.api.TrumpetAPI;
import com.torverel.trumpet.model.App;
import com.torverel.trumpet.model.CTAAction;
import com.torverel.trumpet.model.Environment;
import com.torverel.trumpet.model.GlobalConfig;
import com.torverel.trumpet.model.Promo;
import com.torverel.trumpet.ui.LayoutType;
import com.torverel.trumpet.ui.cta.CtaUtils;
import com.torverel.trumpet.ui.expanded.TrumpetExpandedScreen;
import com.torverel.trumpet.ui.newsfeed.TrumpetNewsfeedActivity;
import com.torverel.trumpet.util.AppExecutors;
import com.torverel.trumpet.util.Prefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import kotlin.Unit;
import retrofit2.Response;

/**
 * Trumpet: promos (in-app messages) downloaded from the promotions API and shown in carousels, the
 * newsfeed and the expanded screen, with a notification badge for new content.
 *
 * The instance exists as soon as it is asked for; until initialize hands it the host app it holds
 * no promos and shows no badge.
 */
public class MM_Trumpet {

    public interface EventsListener {
        void onPromosLoaded();
        void onPromosFailedToLoad();
        void onCarouselEmptyState();
        void onNewsfeedEmptyState();
        void onCarouselDisplayed();
        void onNewsfeedDisplayed();
        void onNewsfeedDismissed();
        void onNotificationBadgeDisplayed();
        void onNotificationBadgeDismissed();
        void onExpandedScreenDisplayed();
        void onExpandedScreenDismissed();
    }

    /**
     * Promos are paths below this base, which TrumpetHelper replaces with the app's server.
     */
    private static final String DEFAULT_API_URL = "https://cdn.promo-feed.example/";

    private static MM_Trumpet sInstance;

    private final Handler mMainThread = new Handler(Looper.getMainLooper());
    private final List<EventsListener> mListeners = new CopyOnWriteArrayList<>();
    private final Gson mGson = new Gson();

    private Context mContext;
    private App mApp;
    private AnalyticsWrapper mAnalyticsWrapper;
    public AdsProvider adsProvider;
    private Environment mEnvironment = Environment.PRODUCTION;
    private String mApiUrl = DEFAULT_API_URL;
    private volatile GlobalConfig mGlobalConfig = GlobalConfig.Companion.getDEFAULT();
    private volatile List<Promo> mAllPromos;
    private String mCarouselTitle;

    private MM_Trumpet() {
    }

    public static synchronized void instantiate(Context context) {
        getInstance(context);
    }

    public static synchronized MM_Trumpet getInstance() {
        if (sInstance == null) {
            sInstance = new MM_Trumpet();
        }
        return sInstance;
    }

    public static synchronized MM_Trumpet getInstance(Context context) {
        MM_Trumpet trumpet = getInstance();
        if (context != null && trumpet.mContext == null) {
            trumpet.setContext(context.getApplicationContext());
        }
        return trumpet;
    }

    private void setContext(Context context) {
        mContext = context;
        // Picasso's own start-up hook is a content provider that this app does not declare.
        try {
            Picasso.get();
        } catch (IllegalStateException e) {
            Picasso.setSingletonInstance(new Picasso.Builder(context).build());
        }
    }

    /**
     * Calling it again replaces the app details and providers, for example when the user's
     * subscription changes.
     */
    public synchronized void initialize(Application application, App app, AnalyticsProvider analyticsProvider,
            AdsProvider adsProvider, Environment environment) {
        if (mContext == null) {
            setContext(application);
        }
        mApp = app;
        mAnalyticsWrapper = new AnalyticsWrapper(analyticsProvider, app);
        this.adsProvider = adsProvider;
        mEnvironment = environment != null ? environment : Environment.PRODUCTION;
    }

    /**
     * The promotions API's base address, ending with a slash.
     */
    public void setApiUrl(String apiUrl) {
        mApiUrl = apiUrl;
    }

    public App getApp() {
        return mApp;
    }

    public boolean isInitialized() {
        return mApp != null && mContext != null;
    }

    /**
     * Fetches the inbox and the global config in the background. A newer inbox version than the
     * last one marks new content and shows the notification badge. Listeners then hear
     * onPromosLoaded, or onPromosFailedToLoad when the inbox could not be fetched.
     */
    public void downloadPromos() {
        if (!isInitialized()) {
            return;
        }
        final Context context = mContext;
        final String base = mApiUrl + "trumpet/" + mEnvironment.getValue() + "/";
        final String packageName = mApp.getPackageName();
        final String language = mApp.getLanguage();
        AppExecutors.INSTANCE.getIoExecutor().execute(() -> {
            try {
                Response<Map<String, Map<String, GlobalConfig>>> configs =
                        TrumpetAPI.INSTANCE.globalConfigs(base + "global-config.json").execute();
                if (configs.isSuccessful() && configs.body() != null) {
                    GlobalConfig config = pickConfig(configs.body(), packageName, language);
                    if (config != null) {
                        mGlobalConfig = config;
                    }
                }
            } catch (Exception e) {
                // The built-in config stays.
            }

            InboxResponse inbox;
            try {
                Response<InboxResponse> response =
                        TrumpetAPI.INSTANCE.messages(base + packageName + "/inbox.json").execute();
                inbox = response.isSuccessful() ? response.body() : null;
            } catch (Exception e) {
                inbox = null;
            }
            if (inbox == null || inbox.getPromos() == null) {
                emitEvent(EventsListener::onPromosFailedToLoad);
                return;
            }

            mAllPromos = new ArrayList<>(inbox.getPromos());
            Prefs.INSTANCE.setInbox(context, mGson.toJson(inbox));
            if (inbox.getVersion() > Prefs.INSTANCE.getInboxVersion(context)) {
                Prefs.INSTANCE.setInboxVersion(context, inbox.getVersion());
                PromoUpdatesHelper.onNewContentDownloaded(context);
                if (!getPromos().isEmpty()) {
                    Prefs.INSTANCE.setNotificationBadgeShown(context, true);
                    emitEvent(EventsListener::onNotificationBadgeDisplayed);
                }
            }
            emitEvent(EventsListener::onPromosLoaded);
        });
    }

    private static GlobalConfig pickConfig(Map<String, Map<String, GlobalConfig>> configs, String packageName, String language) {
        Map<String, GlobalConfig> byLanguage = configs.get(packageName);
        if (byLanguage == null) {
            byLanguage = configs.get("default");
        }
        if (byLanguage == null) {
            return null;
        }
        GlobalConfig config = byLanguage.get(language);
        return config != null ? config : byLanguage.get("default");
    }

    /**
     * The promos this app may show now (see isShownTo), in the inbox's order.
     */
    public List<Promo> getPromos() {
        if (!isInitialized()) {
            return Collections.emptyList();
        }
        List<Promo> all = mAllPromos;
        if (all == null) {
            String stored = Prefs.INSTANCE.getInbox(mContext);
            InboxResponse inbox = stored != null ? mGson.fromJson(stored, InboxResponse.class) : null;
            all = inbox != null && inbox.getPromos() != null ? inbox.getPromos() : Collections.emptyList();
            mAllPromos = all;
        }
        List<Promo> promos = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Promo promo : all) {
            if (PromoFiltersKt.isShownTo(promo, mApp, now)) {
                promos.add(promo);
            }
        }
        return promos;
    }

    public Promo getPromo(String promoId) {
        for (Promo promo : getPromos()) {
            if (promo.getId().equals(promoId)) {
                return promo;
            }
        }
        return null;
    }

    public void showNewsFeed(FragmentActivity activity, String placement) {
        activity.startActivity(new Intent(activity, TrumpetNewsfeedActivity.class)
                .putExtra(TrumpetNewsfeedActivity.EXTRA_PLACEMENT, placement));
    }

    /**
     * Runs the promo's CTA as a tap on its button would; a promo without a button action opens
     * its expanded screen.
     */
    public void handleCTAButtonAction(FragmentActivity activity, String promoId, String placement) {
        Promo promo = getPromo(promoId);
        if (promo == null) {
            return;
        }
        CTAAction action = promo.getCtaButton() != null ? promo.getCtaButton().getAction() : null;
        if (action == null || action.getType() == com.torverel.trumpet.model.ActionType.OPEN_EXPANDED) {
            TrumpetExpandedScreen.show(activity, promo, null, placement);
            return;
        }
        getAnalyticsWrapper().trackCTAAll(promo, null, placement, null, null);
        CtaUtils.handleAction(activity, action);
    }

    public boolean shouldShowNotificationBadge() {
        return isInitialized() && Prefs.INSTANCE.isNotificationBadgeShown(mContext);
    }

    public void dismissNotificationBadge() {
        if (shouldShowNotificationBadge()) {
            Prefs.INSTANCE.setNotificationBadgeShown(mContext, false);
            emitEvent(EventsListener::onNotificationBadgeDismissed);
        }
    }

    public GlobalConfig getGlobalConfig() {
        return mGlobalConfig;
    }

    /**
     * A title the host app sets for carousels; null leaves the global config's title.
     */
    public String getCarouselTitle() {
        return mCarouselTitle;
    }

    public void setCarouselTitle(String carouselTitle) {
        mCarouselTitle = carouselTitle;
    }

    /**
     * Before initialize, events go to a provider that never gets consent, so none is sent.
     */
    public AnalyticsWrapper getAnalyticsWrapper() {
        AnalyticsWrapper wrapper = mAnalyticsWrapper;
        if (wrapper == null) {
            wrapper = new AnalyticsWrapper(new AnalyticsProvider() {
                @Override
                public void trackTrumpetEvent(String event, android.os.Bundle params) {
                }

                @Override
                public void ensureAnalyticsConsent(kotlin.jvm.functions.Function0<Unit> onConsentProvided) {
                }
            }, new App("", "", false, Locale.getDefault().getCountry(), Locale.getDefault().getLanguage()));
        }
        return wrapper;
    }

    public void registerEventsListener(EventsListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterEventsListener(EventsListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Runs the event on the main thread for every listener registered at that moment.
     */
    public void emitEvent(Consumer<EventsListener> event) {
        mMainThread.post(() -> {
            for (EventsListener listener : mListeners) {
                event.accept(listener);
            }
        });
    }
}
