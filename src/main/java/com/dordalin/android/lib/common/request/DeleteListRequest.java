/*
 * Builds the signed call that deletes the list with the given id.
 */
package com.dordalin.android.lib.common.request;

/**
 * Deletes a list.
 */
public class DeleteListRequest extends ChefSignedRequest {
	public DeleteListRequest(String listId) {
		super("fdct/list/delete/list/");

		addParam("listid", listId);
	}
}
