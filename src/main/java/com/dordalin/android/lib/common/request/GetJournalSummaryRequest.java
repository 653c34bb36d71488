/*
 * Builds the signed summary call for the period of the given duration that ends at endTime, with
 * three flags that choose what the reply includes, and reads the reply as JournalSummaryData.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.data.JournalSummaryData;
import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.DataResponse;
import com.dordalin.android.lib.common.response.IHttpResponseWrapper;
import com.dordalin.android.lib.common.util.DateTimeHelper;

import java.util.Date;

/**
 * The journal summary for the period that ends at endTime.
 */
public class GetJournalSummaryRequest extends ChefSignedRequest {
	public GetJournalSummaryRequest(Date endTime, String duration, boolean includeHtml, boolean includeStats, boolean prefStatOnly) {
		super("fdct/journal/view/summary/");

		addParam("endtime", DateTimeHelper.formatApiDate(endTime));
		addParam("duration", duration);
		// Each flag always goes as the text "true" or "false"; none is ever left out.
		addParam("html", includeHtml ? "true" : "false");
		addParam("stats", includeStats ? "true" : "false");
		addParam("prefstatonly", prefStatOnly ? "true" : "false");
	}

	@Override
	public ChefResponse createResponse(IHttpResponseWrapper response) {
		return new DataResponse(response, "fdct:journal-summary", JournalSummaryData::new);
	}
}
