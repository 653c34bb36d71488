/*
 * Parses a login reply by handing the fdct:user element to a new UserData, which getData then
 * returns.
 */
package com.dordalin.android.lib.common.response;

import android.os.Parcelable;

import com.dordalin.android.lib.common.data.IResponseData;
import com.dordalin.android.lib.common.data.UserData;

import java.util.Stack;

import org.apache.http.HttpResponse;

public class LoginResponse extends ChefResponse {
	
	/**
	 * Stays null when the reply has no fdct:user element, so getData can return null.
	 */
	private UserData mUser = null;
	
	public LoginResponse(HttpResponse httpResponse) {
		super(httpResponse);
	}

	@Override
	protected IResponseData identifyEntity(Stack<String> path, String qName) {
		
		if(qName.compareTo("fdct:user") == 0) {
			mUser = new UserData();
			return mUser;
		}
		
		return null;
	}

	@Override
	public Parcelable getData() {
		return mUser;
	}
}
