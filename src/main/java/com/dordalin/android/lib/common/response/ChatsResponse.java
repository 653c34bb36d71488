/*
 * Parses a chat-list reply, handing the base parser a ChatsData to fill for each fdct:chat-list
 * element and exposing it through getData.
 */
package com.dordalin.android.lib.common.response;

import android.os.Parcelable;

import com.dordalin.android.lib.common.data.ChatsData;
import com.dordalin.android.lib.common.data.IResponseData;

import java.util.Stack;

import org.xml.sax.Attributes;

public class ChatsResponse extends ChefResponse {

	/**
	 * Starts as an empty ChatsData, so getData never returns null even when the reply has no list
	 * element.
	 */
	private ChatsData mChatsDate = new ChatsData();
	
	public ChatsResponse(IHttpResponseWrapper response) {
		super(response);
	}
	
	@Override
	public Parcelable getData() {
		return mChatsDate;
	}

	@Override
	protected IResponseData identifyEntity(Stack<String> elementPath, String localName, Attributes attributes) {
		IResponseData result = null;
		
		if (localName.compareTo("fdct:chat-list") == 0) {
			// A second list element replaces the earlier data rather than adding to it.
			mChatsDate = new ChatsData();
			result = mChatsDate;
		}
		
		return result;
	}

}
