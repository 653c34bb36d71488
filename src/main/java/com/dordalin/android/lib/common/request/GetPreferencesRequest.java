/*
 * Builds a signed request for one view's preference groups as of a given moment. The constructor
 * fills the query parameters, and createResponse parses the fdct:preference-group-list element of
 * the reply into PreferneceGroupsData.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.data.PreferneceGroupsData;
import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.DataResponse;
import com.dordalin.android.lib.common.response.IHttpResponseWrapper;
import com.dordalin.android.lib.common.util.DateTimeHelper;

import java.util.Date;

/**
 * The preferences of one view as of a time.
 */
public class GetPreferencesRequest extends ChefSignedRequest {
	public GetPreferencesRequest(String view, Date timestamp, boolean includeLabels) {
		super("fdct/user/view/preferences/");

		addParam("view", view);
		// The moment is sent in the API date form of DateTimeHelper.formatApiDate, as on the other
		// dated requests here.
		addParam("timestamp", DateTimeHelper.formatApiDate(timestamp));
		addParam("labels", includeLabels ? "true" : "false");
	}

	@Override
	public ChefResponse createResponse(IHttpResponseWrapper response) {
		return new DataResponse(response, "fdct:preference-group-list", PreferneceGroupsData::new);
	}
}
