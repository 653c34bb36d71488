/*
 * Wraps an HTML reply whose body text goes straight into HealthyMeData; parse() does nothing.
 */
package com.dordalin.common.response;

import android.os.Parcelable;

import com.dordalin.android.lib.common.response.ChefHtmlResponse;
import com.dordalin.common.data.HealthyMeData;

import org.apache.http.HttpResponse;

public class HealthyMeResponse extends ChefHtmlResponse {

	private HealthyMeData 	mHealthyMeData		= null;
	
	public HealthyMeResponse(HttpResponse response) {
		super (response);
		// mContent is null when the super constructor could not read the reply.
		mHealthyMeData = new HealthyMeData(this.mContent);
	}

	public Parcelable 	getData() 			{	return (Parcelable) mHealthyMeData; 	}
}
