/*
 * Asks, in a signed request, for a page of community relations of one type, and parses the reply's
 * fdct:community-relation-list element into CommunityRelationsData. The other filters go out as
 * plain text, and offset and count page through the results.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.data.CommunityRelationType;
import com.dordalin.android.lib.common.data.CommunityRelationsData;
import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.DataResponse;
import com.dordalin.android.lib.common.response.IHttpResponseWrapper;

/**
 * One page of relations of a type, filtered by value, user and object as given.
 */
public class GetRelationsRequest extends ChefSignedRequest {
	public GetRelationsRequest(CommunityRelationType type, String value, String userId, String objectType, String objectId, int offset, int count) {
		super("fdct/community/view/relations/");

		// The type is sent as its getText() form, not its enum name, so a null type fails here
		// before anything is sent.
		addParam("relation", type.getText());
		addParam("value", value);
		addParam("userid", userId);
		addParam("objecttype", objectType);
		addParam("objectid", objectId);
		// Offset and count travel as decimal text, e.g. 20 becomes "20".
		addParam("offset", String.valueOf(offset));
		addParam("count", String.valueOf(count));
	}

	@Override
	public ChefResponse createResponse(IHttpResponseWrapper response) {
		return new DataResponse(response, "fdct:community-relation-list", CommunityRelationsData::new);
	}
}
