/*
 * Signed request that sets one relation of the user to an object, named by object type and id,
 * with the relation name and value as text.
 */
package com.dordalin.android.lib.common.request;

/**
 * Sets the user's relation (vote, follow, block, ...) to an object.
 */
public class UpdateRelationRequest extends ChefSignedRequest {
	public UpdateRelationRequest(String objectType, String objectId, String relation, String value) {
		super("fdct/community/update/relation/");

		addParam("objecttype", objectType);
		addParam("objectid", objectId);
		addParam("relation", relation);
		addParam("value", value);
	}
}
