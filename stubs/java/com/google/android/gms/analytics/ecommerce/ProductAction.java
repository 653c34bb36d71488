// Stand-in for Google Analytics v4's ecommerce ProductAction (not served): a plain holder of the
// fields the app sets.
package com.google.android.gms.analytics.ecommerce;

public class ProductAction {

	private final String mAction;
	private String mTransactionId;
	private double mTransactionRevenue;

	public ProductAction(String action) {
		mAction = action;
	}

	public ProductAction setTransactionId(String transactionId) {
		mTransactionId = transactionId;
		return this;
	}

	public ProductAction setTransactionRevenue(double revenue) {
		mTransactionRevenue = revenue;
		return this;
	}

	@Override
	public String toString() {
		return mAction + "/" + mTransactionId + "/" + mTransactionRevenue;
	}
}
