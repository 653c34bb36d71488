/*
 * Signed request that names the list by its type and id; all of its items go.
 */
package com.dordalin.android.lib.common.request;

/**
 * Removes all items of a list.
 */
public class TruncateListRequest extends ChefSignedRequest {
	public TruncateListRequest(String listType, String listId) {
		super("fdct/list/truncate/list/");

		addParam("type", listType);
		addParam("listid", listId);
	}
}
