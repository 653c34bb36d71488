/*
 * Parses a comments reply by handing the fdct:comment-list element to a CommentsData and exposing
 * that object through getData.
 */
package com.dordalin.android.lib.common.response;

import android.os.Parcelable;

import com.dordalin.android.lib.common.data.CommentsData;
import com.dordalin.android.lib.common.data.IResponseData;

import java.util.Stack;

import org.apache.http.HttpResponse;

public class CommentsResponse extends ChefResponse {
	
	private CommentsData mCommentsData = new CommentsData();
	
	public CommentsResponse(HttpResponse httpResponse) {
		super(httpResponse);
	}

	@Override
	protected IResponseData identifyEntity(Stack<String> path, String qName) {
		
		if(qName.compareTo("fdct:comment-list") == 0) {
			// Each comment-list element starts a fresh CommentsData; until one is seen, getData
			// returns the empty one made at construction, never null.
			mCommentsData = new CommentsData();
			return mCommentsData;
		}
		
		return null;
	}
	
	@Override
	public Parcelable getData() {
		return mCommentsData;
	}
}
