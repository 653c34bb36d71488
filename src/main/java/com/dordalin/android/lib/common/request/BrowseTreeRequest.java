package com.dordalin.android.lib.common.request;

/**
 * The product category tree.
 */
public class BrowseTreeRequest extends ChefSignedRequest {
	public BrowseTreeRequest() {
		super("fdct/product/view/browsetree/");
	}
}
