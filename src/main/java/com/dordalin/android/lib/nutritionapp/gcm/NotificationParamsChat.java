/*
 * Holds the chat-specific part of a push notification: the action, the chat id and, for posts, the
 * post id. It can be passed as a Parcelable, and verify accepts only complete post notifications
 * before deferring to the base checks.
 */
package com.dordalin.android.lib.nutritionapp.gcm;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationParamsChat extends NotificationParams {
	public static final String TYPE_PUSH_CHAT = "chat";
	
	public static final String ACTION_POST = "post";
	
	/**
	 * Rebuilds instances from a Parcel through the Parcel constructor.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public NotificationParamsChat createFromParcel(Parcel in) {
			return new NotificationParamsChat(in);
		}

		public NotificationParamsChat[] newArray(int size) {
			return new NotificationParamsChat[size];
		}
	};

	private String mAction = null;
	
	
	private String mChatId = null;
	
	// This will be set only if the action is "post"
	private String mPostId = null; 
	
	/**
	 * Fields must be read in the same order writeToParcel writes them: the base fields first, then
	 * action, chat id and post id.
	 */
	public NotificationParamsChat(Parcel in) {
		super(in);

		this.mAction = in.readString();
		this.mChatId = in.readString();
		this.mPostId = in.readString();
	}

	public NotificationParamsChat(String id, String chatId, String action) {
		// Every instance is created with type "chat"; the post id has to be set separately with
		// setPostId.
		super(2, id, TYPE_PUSH_CHAT);

		mChatId = chatId;
		mAction = action;
	}
	
	public String getAction() {
		return mAction;
	}

	public String getChatId() {
		return mChatId;
	}

	public String getPostId() {
		return mPostId;
	}
	
	public void setPostId(String postId) {
		mPostId = postId;
	}
	
	@Override
	public boolean verify() {
		if (mAction == null) {
			return false;
		}

		if (mChatId == null) {
			return false;
		}
		
		if (mAction == null) {
			return false;
		}
		
		// Only the post action can pass; any other action fails verification, even with a chat id.
		if (mAction.equalsIgnoreCase(ACTION_POST)) {
			if (mPostId == null) {
				return false;
			}
		}
		else {
			return false;
		}
		
		return super.verify();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The base class writes first, so its fields come before the three strings the Parcel
		// constructor reads back.
		super.writeToParcel(out, flags);

		out.writeString(mAction);
		out.writeString(mChatId);
		out.writeString(mPostId);
	}
}
