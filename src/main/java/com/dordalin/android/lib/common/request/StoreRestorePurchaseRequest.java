/*
 * Signed restore request. Unlike the purchase report, it takes method and type as ready-made text
 * and names no package, option or SKU.
 */
package com.dordalin.android.lib.common.request;

/**
 * Restores an earlier purchase from its store receipt.
 */
public class StoreRestorePurchaseRequest extends ChefSignedRequest {
	public StoreRestorePurchaseRequest(String trackSource, String trackResource, String method, String type, String receipt) {
		super("fdct/store/restore/");

		addParam("tracksource", trackSource);
		addParam("trackresource", trackResource);
		addParam("method", method);
		addParam("type", type);
		addParam("receipt", receipt);
	}
}
