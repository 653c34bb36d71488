/*
 * Signed request that reports that a product was viewed and why; its reply is parsed as an
 * EventResponse.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.EventResponse;

import org.apache.http.HttpResponse;

public class ProductViewEvent extends ChefSignedRequest {
	
	public ProductViewEvent( String productid, String viewReason){
		super("fdct/product/event/view/");
		// A null reason or productid is left out of the form by addParam.
		addParam("reason", viewReason);
		addParam("productid", productid);
	}
	
	@Override
	public ChefResponse createResponse(HttpResponse response)
	{
		return new EventResponse(response);
	}

}
