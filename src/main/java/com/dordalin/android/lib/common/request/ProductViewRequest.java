package com.dordalin.common.request;

import com.dordalin.common.response.ChefResponse;
import com.dordalin.common.response.ProductViewResponse;
import com.dordalin.nutritionapp.DordalinApp;
import com.dordalin.nutritionapp.R;

import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;

public class ProductViewRequest extends ChefSignedRequest {
	
	/**
	 * Looks up a product by barcode. upctype is sent only when it is non-null.
	 */
	public ProductViewRequest( String upc, String upcType, String viewReason){
		super(DordalinApp.getStringResource(R.string.ChefRequest_Product));
		mParams.add(new BasicNameValuePair("reason", viewReason));
		mParams.add(new BasicNameValuePair("upc", upc));
		if ( upcType != null ){
			mParams.add(new BasicNameValuePair("upctype", upcType));
		}
	}
	
	/**
	 * Looks up a product by its id instead of a barcode.
	 */
	public ProductViewRequest( String productId, String viewReason){
		super(DordalinApp.getStringResource(R.string.ChefRequest_Product));
		mParams.add(new BasicNameValuePair("productid", productId));
		mParams.add(new BasicNameValuePair("reason", viewReason));
		DordalinApp.debugLog("ProductViewRequest", String.format("%s %s", productId, viewReason));
	}
	
	@Override
	public ChefResponse createResponse(HttpResponse response)
	{
		return new ProductViewResponse(response);
	}

}
