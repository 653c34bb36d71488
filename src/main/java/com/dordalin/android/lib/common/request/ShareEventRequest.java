/*
 * Signed request that reports a share: how it was shared, what kind of share it was, and the type
 * and reference of the shared item.
 */
package com.dordalin.android.lib.common.request;

/**
 * Reports that the user shared an item.
 */
public class ShareEventRequest extends ChefSignedRequest {
	public ShareEventRequest(String shareMethod, String shareType, String itemType, String itemReference) {
		super("fdct/share/event/share/");

		addParam("sharemethod", shareMethod);
		addParam("sharetype", shareType);
		addParam("itemtype", itemType);
		addParam("itemreference", itemReference);
	}
}
