/*
 * Parsed like any ChefResponse. An fdct:alternate-list found outside other entities becomes an
 * AlternatesData that receives its subtree and is what getData returns; getData returns null if no
 * such element appears.
 */
package com.dordalin.android.lib.common.response;

import android.os.Parcelable;

import com.dordalin.android.lib.common.data.AlternatesData;
import com.dordalin.android.lib.common.data.IResponseData;

import java.util.Stack;

import org.apache.http.HttpResponse;

public class AlternativesResponse extends ChefResponse {

	private AlternatesData 	mAlternatives		= null;
	
	public AlternativesResponse(HttpResponse response) {
		super(response);
	}
	
	public Parcelable 	getData() 			{	return (Parcelable) mAlternatives; 			}

	protected IResponseData identifyEntity(Stack<String> path, String localName) {
		IResponseData newEntity = null;
		
		// ChefResponse passes the qualified name, prefix included, so the match is exact. A second
		// list replaces the first.
		if (localName.compareTo("fdct:alternate-list") == 0) { 
			mAlternatives = new AlternatesData(); 
			newEntity = mAlternatives;
		}
		return newEntity;
	}
}
