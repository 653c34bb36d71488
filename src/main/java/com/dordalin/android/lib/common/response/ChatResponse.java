/*
 * Parses the reply to a single-chat request while the base parser walks the XML. identifyEntity
 * hands back a fresh Chat for each fdct:chat element, and getData returns the last one created.
 */
package com.dordalin.android.lib.common.response;

import android.os.Parcelable;

import com.dordalin.android.lib.common.data.Chat;
import com.dordalin.android.lib.common.data.IResponseData;

import java.util.Stack;

import org.xml.sax.Attributes;

public class ChatResponse extends ChefResponse {

	private Chat mChat = null;
	
	public ChatResponse(IHttpResponseWrapper response) {
		super(response);
	}
	
	@Override
	public Parcelable getData() {
		return mChat;
	}

	@Override
	protected IResponseData identifyEntity(Stack<String> elementPath, String localName, Attributes attributes) {
		IResponseData result = null;
		
		// Any other element yields null, so getData stays null when the reply has no fdct:chat.
		if (localName.compareTo("fdct:chat") == 0) {
			mChat = new Chat();
			result = mChat;
		}
		
		return result;
	}

}
