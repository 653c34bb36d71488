/*
 * Supplies a shared nutrition-app library (DordalinApp) with this app's configuration: agent
 * string, server signature, analytics, messaging and ad keys, and icon resources, all read from
 * Android resources. getSecretPhrase, getGoogleAnalytics and getGCMSender choose a test or
 * production resource through isTestServer(). attachBaseContext installs MultiDex before onCreate
 * runs. onCreate then stores the instance statically and registers it with DordalinApp. The
 * getters call getString, so they need the base context already attached.
 */
package com.dordalin.nutritionapp;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.dordalin.android.lib.nutritionapp.AppSpecificResources;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.IDordalinApp;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class DordalinFreeApp extends Application implements IDordalinApp {

    /**
     * Being final and false, it makes isTestServer() return false, so the three test-resource
     * branches are never taken; changing it switches all three getters together.
     */
    private final boolean TEST_SERVER = false;
    /**
     * Static, so getApp() returns the same instance to every caller; it is assigned only in
     * onCreate().
     */
    private static Application mApp;

    @Override
    public Application getApp() {
        return mApp;
    }
    /**
     * Built lazily by getAppSepcificResources(); null means it has not been built yet.
     */
    private AppSpecificResources mAppSpecificResources = null;

    @Override
    public String getAgentString() { return getString(R.string.user_agent); }

    @Override
    public String getSecretPhrase() {
        return isTestServer() ? getString(R.string.server_signature_test) : getString(R.string.server_signature);
    }

    @Override
    public String getFlurryKey() {
        return getString(R.string.flurry_key);
    }

    @Override
    public String getGoogleAnalytics() {
        return isTestServer() ? getString(R.string.google_analytics_test) : getString(R.string.google_analytics);
    }

    @Override
    public String getGCMSender() {
        return isTestServer() ? getString(R.string.GCM_sender_test) : getString(R.string.GCM_sender);
    }

    @Override
    public String getGTMKey() {
        return getString(R.string.google_tm_container_id);
    }

    @Override
    public Integer getGtmBinaryResourceId() { return R.raw.gtm;  }

    @Override
    public String getLicenseServerPublicKey() { return getString(R.string.license_public_key); }

    @Override
    public synchronized AppSpecificResources getAppSepcificResources() {
        if (mAppSpecificResources == null) {
            mAppSpecificResources = new AppSpecificResources(
                    R.drawable.ic_splash_logo,
                    getString(R.string.app_shortcut),
                    R.drawable.ic_app_icon,
                    null,
                    null,
                    R.drawable.ic_app_icon_trimmed,
                    R.drawable.ic_menu_premium,
                    null,
                    R.drawable.ic_app_icon_trimmed
                    );
        }
        return mAppSpecificResources;
    }

    @Override
    public String getWebsiteDomain() {
        return getString(R.string.app_index_website_domain);
    }

    @Override
    public String adAdpatedAppKey() {
        return getString(R.string.ad_adapted_key);
    }
    @Override
    public String adAdpatedZone() {
        return getString(R.string.ad_adapted_zone);
    }

    @Override
    public void observerActivitiesLifecycle(ActivityLifecycleCallbacks callbacks) {
        // Forwards to Application's registration so DordalinApp can observe every activity's
        // lifecycle through this app object.
        registerActivityLifecycleCallbacks(callbacks);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext() because it needs the attached context, and before
        // onCreate() so that classes in secondary dex files can be loaded afterwards.
        MultiDex.install(this);
    }

    @Override
    public boolean isIvoryAdsAllowed() {
       return true;
    }

    @Override
    public boolean isTestServer() { return TEST_SERVER; }

    @Override
    public boolean isActivationRequired() { return false; }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/dordalin/nutritionapp/DordalinFreeApp;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
        // Until onCreate() runs, getApp() returns null. It is set before the handoff below, so
        // DordalinApp can call back into getApp().
        mApp = this;
        DordalinApp.getApp().setActuallApp(this);
    }
}
