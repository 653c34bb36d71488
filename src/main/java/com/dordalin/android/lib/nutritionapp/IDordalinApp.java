/*
 * Lists what the shared library needs from the app that hosts it: keys, server flags and
 * app-specific resources. The library reads them through DordalinApp. For instance, TrumpetHelper
 * picks Trumpet's test environment from isTestServer, and IvoryAdsManager checks isIvoryAdsAllowed
 * before starting ads.
 */
package com.dordalin.android.lib.nutritionapp;

import android.app.Application;

/**
 * What the shared library asks of the application that hosts it (keys, server settings and
 * app-specific art). DordalinFreeApp implements it and hands itself to DordalinApp.
 */
public interface IDordalinApp
{
	Application getApp();
	
	String getAgentString();
	String getSecretPhrase();
	String getFlurryKey();
	String getGoogleAnalytics();
	String getGCMSender();
	String getGTMKey();
	Integer getGtmBinaryResourceId();
	String getLicenseServerPublicKey();
	AppSpecificResources getAppSepcificResources();
	String getWebsiteDomain();
	String adAdpatedAppKey();
	String adAdpatedZone();
	
	void observerActivitiesLifecycle(Application.ActivityLifecycleCallbacks callbacks);
	
	boolean isIvoryAdsAllowed();
	boolean isTestServer();
	boolean isActivationRequired();
}
