/*
 * Holds one community post and fills it from SAX events. Attributes of fdct:post are read straight
 * into fields. Nested fdct:user, fdct:community-info and fdct:root-object elements each get a new
 * object, which startElement returns so the parser can fill it. The body arrives as element text
 * in endElement. As an ICommunityObject the post answers most feature questions with fixed values;
 * delete, flag and root depend on the author and the parent id. The Parcel constructor reads
 * fields in exactly the order writeToParcel writes them.
 */
package com.dordalin.android.lib.common.data;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.text.Html;
import android.os.Parcelable;

import com.dordalin.android.lib.common.util.DateTimeHelper;

import java.util.Date;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * One community post: its author (fdct:user), text (fdct:post-body), picture, the object it was
 * posted on, and its community info. Posts are community objects themselves, so users can vote
 * on them and reply to them.
 */
public class CommunityPost implements ICommunityObject
{
	public static final String OBJECT_TYPE = "post";

	private String mPostId = null;
	private Date mDate = null;
	private String mBody = null;
	/**
	 * Cache for getOrGeneratePostBodyPlainText; cleared whenever the body changes, and not
	 * parcelled.
	 */
	private String mBodyPlainText = null;
	private String mImageUrl = null;
	private String mThumbUrl = null;
	/**
	 * Type and id of the object the post was made on; a null id makes the post a root object.
	 */
	private String mParentType = null;
	private String mParentId = null;
	private boolean mStaff = false;
	private UserData mUser = null;
	private ObjectCommunityInfo mCommunityInfo = null;
	/**
	 * The object the thread starts from, of whatever class its type attribute named.
	 */
	private ICommunityObject mRootObject = null;
	/**
	 * A picture the user is posting now; it is not parcelled.
	 */
	private Bitmap mNewImage = null;

	public CommunityPost()
	{
	}

	/**
	 * A post shown locally before the server has stored it.
	 */
	public CommunityPost(String postId, Date date, String body, Bitmap image, UserData user)
	{
		// The picture goes in mNewImage, not mImageUrl, so getImageUrl returns null for such a
		// post.
		mPostId = postId;
		mDate = date;
		mBody = body;
		mNewImage = image;
		mUser = user;
	}

	public CommunityPost(Parcel in)
	{
		mPostId = in.readString();
		// The date travels as API-format text and is parsed back here.
		mDate = DateTimeHelper.parseApiDate(in.readString());
		mBody = in.readString();
		mImageUrl = in.readString();
		mThumbUrl = in.readString();
		mParentType = in.readString();
		mParentId = in.readString();
		// writeToParcel writes 1 or 0.
		mStaff = in.readInt() != 0;
		// The nested objects are read with this class's loader, in the order user, community info,
		// root object.
		mUser = in.readParcelable(getClass().getClassLoader());
		mCommunityInfo = in.readParcelable(getClass().getClassLoader());
		mRootObject = in.readParcelable(getClass().getClassLoader());
	}

	public String getPostId()
	{
		return mPostId;
	}

	public Date getDate()
	{
		return mDate;
	}

	/**
	 * The thumbnail when asked for and present, else the full picture; null without a picture.
	 */
	public String getImageUrl(boolean thumbnail)
	{
		// E.g. with only an image URL set, getImageUrl(true) and getImageUrl(false) both return
		// it.
		return (thumbnail && mThumbUrl != null) ? mThumbUrl : mImageUrl;
	}

	/**
	 * The body as plain text, with any markup removed; made once and kept.
	 */
	public String getOrGeneratePostBodyPlainText()
	{
		if (mBodyPlainText == null && mBody != null)
		{
			// Html.fromHtml drops tags and decodes entities, e.g. "<b>Tea</b> &amp; milk " gives
			// "Tea & milk".
			mBodyPlainText = Html.fromHtml(mBody).toString().trim();
		}
		return mBodyPlainText;
	}

	@Override
	public IResponseData startElement(Stack<String> path, String uri, String qName, Attributes attributes) throws SAXException
	{
		if (qName.compareTo("fdct:post") == 0)
		{
			mPostId = attributes.getValue("id");
			mDate = DateTimeHelper.parseApiDate(attributes.getValue("created"));
			mImageUrl = attributes.getValue("image");
			mThumbUrl = attributes.getValue("thumbnail");
			mParentType = attributes.getValue("object-type");
			mParentId = attributes.getValue("object-id");
			// Only the text true, in any case, marks staff; a missing attribute gives false.
			mStaff = "true".equalsIgnoreCase(attributes.getValue("staff"));
		}
		else if (qName.compareTo("fdct:user") == 0 && path.peek().compareTo("fdct:post") == 0)
		{
			// Because of the peek check, a user is taken as the author only when fdct:post is on
			// top of path; user elements under anything else are not.
			mUser = new UserData();
			return mUser;
		}
		else if (qName.compareTo("fdct:community-info") == 0)
		{
			mCommunityInfo = new ObjectCommunityInfo();
			return mCommunityInfo;
		}
		else if (qName.compareTo("fdct:root-object") == 0)
		{
			// The root object's type decides its class; it parses the element it is named by.
			mRootObject = CommunityObjectFactory.instantiateObject(attributes.getValue("type"), true);
			// An unknown or missing type gives null, so the root object's contents are parsed into
			// no object.
			return mRootObject;
		}
		return null;
	}

	@Override
	public void endElement(Stack<String> path, String uri, String qName, String text) throws SAXException
	{
		if (qName.compareTo("fdct:post-body") == 0)
		{
			// The text comes at the end of the element. The cached plain text is reset so it is
			// rebuilt from the new body.
			mBody = text;
			mBodyPlainText = null;
		}
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(mPostId);
		// mNewImage and mBodyPlainText are not written.
		dest.writeString(DateTimeHelper.formatApiDate(mDate));
		dest.writeString(mBody);
		dest.writeString(mImageUrl);
		dest.writeString(mThumbUrl);
		dest.writeString(mParentType);
		dest.writeString(mParentId);
		dest.writeInt(mStaff ? 1 : 0);
		dest.writeParcelable(mUser, flags);
		dest.writeParcelable(mCommunityInfo, flags);
		dest.writeParcelable(mRootObject, flags);
	}

	public static final Parcelable.Creator<CommunityPost> CREATOR = new Parcelable.Creator<CommunityPost>() {
		public CommunityPost createFromParcel(Parcel in) {
			return new CommunityPost(in);
		}

		public CommunityPost[] newArray(int size) {
			return new CommunityPost[size];
		}
	};

	// Community object support

	@Override
	public String getObjectType() { return OBJECT_TYPE; }

	@Override
	public String getObjectId() { return mPostId; }

	@Override
	public String getShareType() { return OBJECT_TYPE; }

	/**
	 * The body text, markup included, serves as the post's name.
	 */
	@Override
	public String getFullName() { return mBody; }

	@Override
	public UserData getOwner() { return mUser; }

	@Override
	public ObjectCommunityInfo getCommunityInfo() { return mCommunityInfo; }

	/**
	 * A post on another object is a reply within that object's thread.
	 */
	@Override
	public boolean isRootObject() { return mParentId == null; }

	@Override
	public boolean isStaffObject() { return mStaff; }

	@Override
	public boolean isShowObjectCommentsDate() { return true; }

	@Override
	public boolean isObjectCommentsSupportActions() { return true; }

	@Override
	public boolean isSupportFollow() { return true; }

	@Override
	public boolean isSupportTracker() { return false; }

	@Override
	public boolean isSupportNegativeVote() { return false; }

	/**
	 * Only the author may delete a post.
	 */
	@Override
	public boolean isSupportDelete(UserData currentUser) {
		// True only when both users and the current user's id are present and the ids are equal. A
		// post read without fdct:user can therefore be deleted by no one, and, since flagging goes
		// to any non-null user who cannot delete, every signed-in user may flag it.
		return (currentUser != null) && (mUser != null) && (currentUser.getUserId() != null) && currentUser.getUserId().equals(mUser.getUserId());
	}

	/**
	 * Anyone but the author may flag a post.
	 */
	@Override
	public boolean isSupportFlag(UserData currentUser) { return (currentUser != null) && !isSupportDelete(currentUser); }
}
