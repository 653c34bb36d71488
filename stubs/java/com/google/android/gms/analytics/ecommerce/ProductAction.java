// Stand-in for Google Analytics v4's ecommerce ProductAction (not served). The Tracker stand-in
// drops every hit, so the fields the app sets are not kept.
package com.google.android.gms.analytics.ecommerce;

public class ProductAction {

	public ProductAction(String action) {
	}

	public ProductAction setTransactionId(String transactionId) {
		return this;
	}

	public ProductAction setTransactionRevenue(double revenue) {
		return this;
	}
}
