/*
 * Builds the signed call that deletes the post with the given id.
 */
package com.dordalin.android.lib.common.request;

/**
 * Deletes one of the user's posts.
 */
public class DeletePostRequest extends ChefSignedRequest {
	public DeletePostRequest(String postId) {
		super("fdct/community/delete/post/");

		addParam("postid", postId);
	}
}
