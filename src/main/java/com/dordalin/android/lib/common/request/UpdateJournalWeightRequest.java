/*
 * Builds a ChefSignedRequest that updates the journal weight, with an optional timestamp, and
 * reads the reply as a plain ChefResponse.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.util.Util;

import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;

public class UpdateJournalWeightRequest extends ChefSignedRequest {
	public UpdateJournalWeightRequest(Float weight, Date date) {
		super("fdct/journal/update/weight/");
		
		// Locale.US keeps a dot as the decimal separator and %.1f rounds to one place, so 72.46 is
		// sent as 72.5.
		addParam("weight", String.format(Locale.US, "%.1f", weight));
		
		if (date != null) {
			addParam("timestamp", Util.formatApiDate(date));
		}
	}

	@Override
	public ChefResponse createResponse(HttpResponse response) {
		return new ChefResponse(response);
	}

}
