/*
 * When identifyEntity is given fdct:user, it creates a UserData, keeps it and returns it as the
 * new entity. getData returns the last one created, or null if none was.
 */
package com.dordalin.common.response;

import android.os.Parcelable;

import com.dordalin.common.data.IResponseData;
import com.dordalin.common.data.UserData;

import java.util.Stack;

import org.apache.http.HttpResponse;

public class LoginResponse extends ChefResponse {

	private UserData 	mUser		= null;
	
	public LoginResponse(HttpResponse response) {
		super(response);
	}

	public Parcelable 	getData() 			{	return (Parcelable) mUser; 	}
	
	protected IResponseData identifyEntity(Stack<String> path, String localName) {
		IResponseData newEntity = null;
		
		if (localName.compareTo("fdct:user") == 0) { 
			mUser = new UserData(); 
			newEntity = mUser;
		}
		return newEntity;
	}
}
