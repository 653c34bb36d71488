package com.dordalin.common.request;

import com.dordalin.common.response.ChefResponse;
import com.dordalin.common.response.EventResponse;
import com.dordalin.nutritionapp.DordalinApp;
import com.dordalin.nutritionapp.R;

import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;

/**
 * Reports a product view. Its reply is parsed as EventResponse, not as product data.
 */
public class ProductViewEvent extends ChefSignedRequest {
	
	public ProductViewEvent( String productid, String viewReason){
		super(DordalinApp.getStringResource(R.string.ChefEvent_ProductView));
		mParams.add(new BasicNameValuePair("reason", viewReason));
		mParams.add(new BasicNameValuePair("productid", productid));
	}
	
	@Override
	public ChefResponse createResponse(HttpResponse response)
	{
		return new EventResponse(response);
	}

}
