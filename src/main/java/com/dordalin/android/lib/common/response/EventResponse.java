/*
 * Parsed only by base ChefResponse rules; getData always returns null.
 */
package com.dordalin.android.lib.common.response;

import android.os.Parcelable;

import org.apache.http.HttpResponse;

public class EventResponse extends ChefResponse {

	public EventResponse(HttpResponse response) {
		super(response);
	}

	public Parcelable getData() { return null; }
	
}
