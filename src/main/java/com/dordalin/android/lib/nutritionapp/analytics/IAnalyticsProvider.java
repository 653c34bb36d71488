/*
 * AnalyticsHelper calls these methods for each provider it built. Its logEvent calls always pass
 * null as the value. Its e-commerce calls pass "store" as the category and "app" as the action,
 * and it does not check init's return value.
 */
package com.dordalin.android.lib.nutritionapp.analytics;

import com.dordalin.android.lib.common.data.StorePurchaseOption;

/**
 * One analytics backend. AnalyticsHelper forwards every call to each provider it created.
 */
public interface IAnalyticsProvider
{
	/**
	 * Called once before any other method; sessionTimeout is in seconds.
	 */
	boolean init(String deviceId, int sessionTimeout);
	
	void activityStart(String name, String label);
	void activityEnd(String name);
	
	void logEvent(String category, String action, String label, Integer value);
	
	void onError(String errorId, String message, String errorClass);
	
	void logECommerceImpression(String category, String action, StorePurchaseOption[] options);
	void logECommerceAddToCart(String category, String action, StorePurchaseOption option);
	void logECommerceCheckout(String category, String action, StorePurchaseOption[] options);
	void logECommercePurchase(String category, String action, StorePurchaseOption option, String transactionId);
}
