package com.dordalin.common.response;

import android.os.Parcelable;

import com.dordalin.common.data.HistoryData;
import com.dordalin.common.data.IResponseData;

import java.util.Stack;

import org.apache.http.HttpResponse;

/**
 * Class that provides the response for the product view history. The data object is a HistoryData
 * parsed from the product view list.
 */
public class HistoryResponse extends ChefResponse {

	private HistoryData 	mHistoryData		= null;
	
	public HistoryResponse(HttpResponse response) {
		super(response);
	}
	
	/**
	 * Null when the response had no product view list.
	 */
	public Parcelable 			getData() 		{	return (Parcelable) mHistoryData; 			}
	
	/**
	 * "fdct:product-view-list" creates the HistoryData that parses that subtree; any other name
	 * returns null and is only logged.
	 */
	protected IResponseData identifyEntity(Stack<String> path, String localName) {
		IResponseData newEntity = null;
		
		if (localName.compareTo("fdct:product-view-list") == 0) { 
			mHistoryData = new HistoryData(); 
			newEntity = mHistoryData;
		}
		return newEntity;
	}
}
