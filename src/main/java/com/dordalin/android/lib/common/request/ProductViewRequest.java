/*
 * Signed product lookup by barcode or by product id, both sent to the same endpoint. The chosen
 * constructor decides which form fields are sent, and both replies are parsed as
 * ProductViewResponse.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.ProductViewResponse;
import com.dordalin.android.lib.nutritionapp.DordalinApp;

import org.apache.http.HttpResponse;

public class ProductViewRequest extends ChefSignedRequest {
	
	/**
	 * Looks up a product by barcode. upctype and campaignid are sent only when they are non-null.
	 */
	public ProductViewRequest( String upc, String upcType, String viewReason, String campaignId){
		super("fdct/product/view/product/");
		addParam("reason", viewReason);
		addParam("upc", upc);
		if ( upcType != null ){
			addParam("upctype", upcType);
		}
		addParam("campaignid", campaignId);
	}
	
	/**
	 * By id: productid takes the place of upc and upctype, and a null campaignId or reason is left
	 * out.
	 */
	public ProductViewRequest( String productId, String viewReason, String campaignId){
		super("fdct/product/view/product/");
		addParam("productid", productId);
		addParam("reason", viewReason);
		addParam("campaignid", campaignId);
		// The id and reason are logged through the app's debug log after the fields are added.
		DordalinApp.debugLog("ProductViewRequest", String.format("%s %s", productId, viewReason));
	}
	
	@Override
	public ChefResponse createResponse(HttpResponse response)
	{
		return new ProductViewResponse(response);
	}

}
