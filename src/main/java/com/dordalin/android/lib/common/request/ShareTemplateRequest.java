/*
 * Signed request for the share text of an item. The reply's fdct:share-template element is parsed
 * into a ShareTemplateData built with the share type that the request was made with.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.data.ShareTemplateData;
import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.DataResponse;
import com.dordalin.android.lib.common.response.IHttpResponseWrapper;

/**
 * The text template for sharing an item.
 */
public class ShareTemplateRequest extends ChefSignedRequest {
	/**
	 * Kept so that createResponse can hand the share type to each ShareTemplateData it creates.
	 */
	private final String mShareType;

	public ShareTemplateRequest(String shareType, String itemType, String itemReference) {
		super("fdct/share/view/template/");

		addParam("sharetype", shareType);
		mShareType = shareType;
		addParam("itemtype", itemType);
		addParam("itemreference", itemReference);
	}

	@Override
	public ChefResponse createResponse(IHttpResponseWrapper response) {
		return new DataResponse(response, "fdct:share-template", () -> new ShareTemplateData(null, mShareType));
	}
}
