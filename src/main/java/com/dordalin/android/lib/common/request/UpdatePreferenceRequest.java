/*
 * Signed request that sets one preference in a view. It parses the reply's
 * fdct:preference-group-list element into PreferneceGroupsData, the same element and data type
 * that GetPreferencesRequest reads, so one parser serves both.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.data.PreferneceGroupsData;
import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.DataResponse;
import com.dordalin.android.lib.common.response.IHttpResponseWrapper;
import com.dordalin.android.lib.common.util.DateTimeHelper;

import java.util.Date;

/**
 * Sets one preference, named by group and name or by its predefined name. The reply is the view's preferences.
 */
public class UpdatePreferenceRequest extends ChefSignedRequest {
	public UpdatePreferenceRequest(String view, String group, String name, String predefined, String value, Date timestamp) {
		super("fdct/user/update/preference/");

		addParam("view", view);
		addParam("group", group);
		addParam("name", name);
		addParam("predefined", predefined);
		addParam("value", value);
		// Formatted with formatApiDate, like the timestamp of the preference fetch.
		addParam("timestamp", DateTimeHelper.formatApiDate(timestamp));
	}

	@Override
	public ChefResponse createResponse(IHttpResponseWrapper response) {
		return new DataResponse(response, "fdct:preference-group-list", PreferneceGroupsData::new);
	}
}
