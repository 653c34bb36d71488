/*
 * Signed purchase report: the tracking source and resource, the package, option name and SKU of
 * the purchase option, its method and type, and the receipt.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.data.StorePurchaseOption;

/**
 * Reports a purchase with its store receipt for the server to verify.
 */
public class StorePurchaseRequest extends ChefSignedRequest {
	public StorePurchaseRequest(String trackSource, String trackResource, StorePurchaseOption option, String receipt) {
		super("fdct/store/purchase/");

		addParam("tracksource", trackSource);
		addParam("trackresource", trackResource);
		addParam("package", option.getPackageName());
		addParam("option", option.getName());
		addParam("sku", option.getSku());
		// A missing method or type is passed on as null rather than failing on getText().
		addParam("method", option.getPurchaseMethod() != null ? option.getPurchaseMethod().getText() : null);
		addParam("type", option.getPurchaseType() != null ? option.getPurchaseType().getText() : null);
		addParam("receipt", receipt);
	}
}
