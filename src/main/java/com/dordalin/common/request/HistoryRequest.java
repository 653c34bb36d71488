/*
 * Signed request for the product view history, with the path read from a string resource; the
 * reply is parsed as a HistoryResponse.
 */
package com.dordalin.common.request;

import com.dordalin.common.response.ChefResponse;
import com.dordalin.common.response.HistoryResponse;
import com.dordalin.nutritionapp.DordalinApp;
import com.dordalin.nutritionapp.R;

import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;

public class HistoryRequest extends ChefSignedRequest {
	public HistoryRequest(Integer count, Integer offset){
		super(DordalinApp.getStringResource(R.string.ChefRequest_Product_History));
		// Offset and count are optional and each is sent only when non-null; for example, count 20
		// with a null offset sends only count=20.
		if( offset != null ){
			mParams.add(new BasicNameValuePair("offset",offset.toString()));
		}
		if( count != null ){
			mParams.add(new BasicNameValuePair("count",count.toString()));
		}
		// These fixed fields ask for the newest entries first, with details and without duplicate
		// entries.
		mParams.add(new BasicNameValuePair("sort", "descending"));	
		mParams.add(new BasicNameValuePair("details", "true"));
		mParams.add(new BasicNameValuePair("duplicates", "false"));
	}
	
	@Override
	public ChefResponse createResponse(HttpResponse response)
	{
		return new HistoryResponse(response);
	}

}
