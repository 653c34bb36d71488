/*
 * Signed event request that names the viewed post and the reason it was viewed.
 */
package com.dordalin.android.lib.common.request;

/**
 * Reports that the user viewed a post.
 */
public class PostViewEvent extends ChefSignedRequest {
	public PostViewEvent(String postId, String viewReason) {
		super("fdct/community/event/view/");

		addParam("postid", postId);
		addParam("reason", viewReason);
	}
}
