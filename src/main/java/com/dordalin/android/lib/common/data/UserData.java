/*
 * Holds one user parsed from a server response, built from SAX start events and copied across
 * Android Parcels. startElement reads every user field from the attributes of fdct:user; for
 * fdct:community-info or fdct:community-stats it creates a fresh child object, stores it and hands
 * it back to the caller, and returns null for every other element. writeToParcel and
 * readFromParcel move the same fields in one fixed order, and CREATOR rebuilds instances through
 * the Parcel constructor. The ICommunityObject methods report fixed capabilities, with the user as
 * its own owner.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordalin.android.lib.common.util.DateTimeHelper;
import com.dordalin.android.lib.common.util.XMLUtil;
import com.dordalin.android.lib.nutritionapp.DordalinApp;

import java.util.Date;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Holds one fdct:user element from a server response: the attributes of the user, and its nested
 * fdct:community-info and fdct:community-stats. A user is also a community object others can
 * follow or block.
 */
public class UserData implements ICommunityObject {
	/**
	 * Tag passed to DordalinApp.warningLog for unknown elements.
	 */
	private static final String TAG = "UserData";
	
	private String mUserId = null;
	private String mUserType = null;
	private Date mUserCreated = null;
	private String mNick = null;
	private String mFullName = null;
	private String mEmail = null;
	private String mZipcode = null;
	private String mBio = null;
	private String mAvatar = null;
	private boolean mRegistered = false;
	/**
	 * Boxed Integer, so an absent count stays null rather than reading as 0.
	 */
	private Integer mUnreadChatCount = null;
	private Integer mUnreadMessagesCount = null;
	/**
	 * Stays null until a fdct:community-info element is seen.
	 */
	private ObjectCommunityInfo mCommunityInfo = null;
	/**
	 * Stays null until a fdct:community-stats element is seen.
	 */
	private CommunityStats mCommunityStats = null;

	// get values
	public String getUserId() { return mUserId; }
	public String getUserType() { return mUserType; }
	public Date getUserCreated() { return mUserCreated; }
	public String getNick() { return mNick; }
	public String getEmail() { return mEmail; }
	public String getZipcode() { return mZipcode; }
	public String getBio() { return mBio; }
	public String getAvatar() { return mAvatar; }
	/**
	 * False for a guest, true for a user with an account.
	 */
	public boolean isRegistered() { return mRegistered; }
	public Integer getUnreadChatCount() { return mUnreadChatCount; }
	public Integer getUnreadMessagesCount() { return mUnreadMessagesCount; }
	public CommunityStats getCommunityStats() { return mCommunityStats; }

	public void setNick(String nick) { mNick = nick; }
	public void setZipcode(String zipcode) { mZipcode = zipcode; }
	public void setBio(String bio) { mBio = bio; }
	public void setUnreadChatCount(Integer count) { mUnreadChatCount = count; }
	public void setUnreadMessagesCount(Integer count) { mUnreadMessagesCount = count; }

	@Override
	public IResponseData startElement(Stack<String> path, String uri,
			String qName, Attributes attributes) throws SAXException {
		// Absent attributes leave their fields null.
		if (qName.compareTo("fdct:user") == 0){
			mUserId = attributes.getValue("id");
			mUserType = attributes.getValue("type");
			mUserCreated = DateTimeHelper.parseApiDate(attributes.getValue("created"));
			mNick = attributes.getValue("nick");
			mFullName = attributes.getValue("full-name");
			mEmail = attributes.getValue("email");
			mZipcode = attributes.getValue("zipcode");
			mBio = attributes.getValue("bio");
			mAvatar = attributes.getValue("avatar");
			// Case-insensitive match: "TRUE" gives true, while "1", "yes" or a missing attribute
			// gives false.
			mRegistered = "true".equalsIgnoreCase(attributes.getValue("registered"));
			// XMLUtil gets null as its default value, kept when the attribute is missing.
			mUnreadChatCount = XMLUtil.saxReadIntegerAttribute(attributes, "unread-chats", null);
			mUnreadMessagesCount = XMLUtil.saxReadIntegerAttribute(attributes, "unread-messages", null);
		} else if (qName.compareTo("fdct:community-info") == 0) {
			// A repeated fdct:community-info element replaces the earlier object.
			mCommunityInfo = new ObjectCommunityInfo();
			return mCommunityInfo;
		} else if (qName.compareTo("fdct:community-stats") == 0) {
			// Like community-info, a repeated element replaces the earlier stats object.
			mCommunityStats = new CommunityStats();
			return mCommunityStats;
		} else {
			// Any other element is logged as a warning and ignored, so parsing continues.
			DordalinApp.warningLog(TAG, String.format("unidentified element: %s", qName));
		}
		return null;
	}

	/**
	 * Nothing to do here, because every user field comes from attributes in startElement and no
	 * element text is kept.
	 */
	@Override
	public void endElement(Stack<String> path, String uri, String qName, String text)
			throws SAXException {
		
	}
	
	
	public UserData() {
		
	}

	public UserData(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		// Only strings, ints, boxed values and nested parcelables are written, so no special
		// contents are reported.
		return 0;
	}

	/**
	 * The order must match readFromParcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mUserId);
		dest.writeString(mUserType);
		// The date travels as a formatted string, and readFromParcel parses it back with the
		// matching helper.
		dest.writeString(DateTimeHelper.formatApiDate(mUserCreated));
		dest.writeString(mNick);
		dest.writeString(mFullName);
		dest.writeString(mEmail);
		dest.writeString(mZipcode);
		dest.writeString(mBio);
		dest.writeString(mAvatar);
		// The boolean is stored as 1 or 0, and readFromParcel turns any non-zero int back into
		// true.
		dest.writeInt(mRegistered ? 1 : 0);
		// writeValue is used rather than writeInt because the count may be null, and readValue
		// restores that null.
		dest.writeValue(mUnreadChatCount);
		dest.writeValue(mUnreadMessagesCount);
		dest.writeParcelable(mCommunityInfo, flags);
		dest.writeParcelable(mCommunityStats, flags);
	}

	public void readFromParcel(Parcel in){
		mUserId = in.readString();
		mUserType = in.readString();
		mUserCreated = DateTimeHelper.parseApiDate(in.readString());
		mNick = in.readString();
		mFullName = in.readString();
		mEmail = in.readString();
		mZipcode = in.readString();
		mBio = in.readString();
		mAvatar = in.readString();
		mRegistered = in.readInt() != 0;
		// Reads back the value written by writeValue, so the result is either null or an Integer.
		mUnreadChatCount = (Integer) in.readValue(Integer.class.getClassLoader());
		mUnreadMessagesCount = (Integer) in.readValue(Integer.class.getClassLoader());
		// Nested objects come back in the order they were written, community info before stats,
		// using this class's loader.
		mCommunityInfo = in.readParcelable(getClass().getClassLoader());
		mCommunityStats = in.readParcelable(getClass().getClassLoader());
	}


	/**
	 * Parcel unmarshalling uses this creator, which rebuilds a UserData through the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public UserData createFromParcel(Parcel in) {
            return new UserData(in);
        }
 
        @Override
        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };

	// Community object support: users can be followed and blocked, and own nothing but themselves.

	@Override
	public String getObjectType() { return "user"; }

	/**
	 * The user id serves as the object id, so it is null for a user with no id attribute.
	 */
	@Override
	public String getObjectId() { return mUserId; }

	@Override
	public String getShareType() { return null; }

	/**
	 * The full name when known, else the nickname.
	 */
	@Override
	public String getFullName() { return (mFullName != null) ? mFullName : mNick; }

	/**
	 * A user owns itself, so owner checks on a user compare it with itself.
	 */
	@Override
	public UserData getOwner() { return this; }

	@Override
	public ObjectCommunityInfo getCommunityInfo() { return mCommunityInfo; }

	@Override
	public boolean isRootObject() { return true; }

	@Override
	public boolean isStaffObject() { return false; }

	@Override
	public boolean isShowObjectCommentsDate() { return true; }

	@Override
	public boolean isObjectCommentsSupportActions() { return false; }

	@Override
	public boolean isSupportFollow() { return true; }

	@Override
	public boolean isSupportTracker() { return false; }

	@Override
	public boolean isSupportNegativeVote() { return false; }

	/**
	 * Always false for users, whatever currentUser is passed.
	 */
	@Override
	public boolean isSupportDelete(UserData currentUser) { return false; }

	@Override
	public boolean isSupportFlag(UserData currentUser) { return false; }
}
