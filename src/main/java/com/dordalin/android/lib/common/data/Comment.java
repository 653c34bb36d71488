/*
 * Holds one product comment read from a fdct:comment XML element and carries it between Android
 * components as a Parcelable. startElement reads the id, product, time, user and staff attributes,
 * and characters collects the element's text into the comment body. writeToParcel and
 * readFromParcel move the same fields in the same order, so the two must change together.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordalin.android.lib.common.util.Util;
import com.dordalin.android.lib.common.util.XMLUtil;
import com.dordalin.android.lib.nutritionapp.DordalinApp;

import java.text.ParseException;
import java.util.Date;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Comment implements IResponseData {
	private static final String TAG = "Comment";
	
	private String mCommentId = null;
	private String mProductId = null;
	private String mComment = null;
	private Date   mCommentTime = null;
	private String mUserNick = null;
	private String mUserVote = "";
	private String mUserAvatar = null;
	private String mStaffComment = null;
	private Boolean mIsStaffComment = false;

	
	public Comment() {
	
	}
	
	public Comment( Parcel in) {
		readFromParcel( in );
	}
	
	public String getCommentId() {
		return this.mCommentId;
	}
	
	public String getProductId() {
		return this.mProductId;
	}
	
	public String getComment() {
		return this.mComment;
	}
	
	public Date getCommentTime() {
		return this.mCommentTime;
	}
	
	public String getUserNick() {
		return this.mUserNick;
	}

	public String getUserAvatar() {
		return this.mUserAvatar;
	}
	
	public Boolean isStaffComment() {
		return this.mIsStaffComment;
	}
	
	public String getUserVote() {
		// mUserVote starts as an empty string, but startElement stores the raw attribute, which
		// SAX returns as null when user-vote is absent; this getter turns that null back into an
		// empty string.
		return this.mUserVote != null ? this.mUserVote : "";
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match readFromParcel field for field; adding a field on one
		// side only shifts every later read.
		dest.writeString( this.mCommentId );
		dest.writeString( this.mProductId );
		dest.writeString( this.mComment );
		dest.writeParcelable( new ParcelableDate( this.mCommentTime ), flags );
		dest.writeString( this.mUserNick );
		dest.writeString( this.mUserVote );
		dest.writeString( this.mUserAvatar );
		// The Boolean is stored as an int, 1 for true and 0 for false, and readFromParcel treats
		// any nonzero value as true.
		dest.writeInt( this.mIsStaffComment ? 1 : 0 );
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
	{
		@Override
		public Comment createFromParcel(Parcel in) {
			return new Comment(in);
		}
		
		@Override
		public Comment[] newArray(int size) {
			return new Comment[size];
		}
	};
	
	public void readFromParcel( Parcel in ) {
		mCommentId = in.readString();
		mProductId = in.readString();
		mComment = in.readString();
		mCommentTime = ((ParcelableDate)in.readParcelable(getClass().getClassLoader())).getDate();
		mUserNick = in.readString();
		mUserVote = in.readString();
		mUserAvatar = in.readString();
		mIsStaffComment = in.readInt() != 0;
	}
	
	@Override
	public IResponseData startElement(Stack<String> path, String localName, String qName, Attributes attributes) throws SAXException {
		
		if(qName.compareTo("fdct:comment") == 0) {

			mCommentId = attributes.getValue("id");
			mProductId = attributes.getValue("product-id");
			String timeString = attributes.getValue("time");
			try {
				// A time that Util.parseApiDate rejects with a ParseException leaves the comment
				// without a date instead of failing the whole parse.
				mCommentTime = Util.parseApiDate(timeString);
			} catch (ParseException e) {
				mCommentTime = null;
			}
			mUserNick = attributes.getValue("user-nick");
			mUserVote = attributes.getValue("user-vote");
			mUserAvatar = attributes.getValue("user-avatar");

			mStaffComment = attributes.getValue("staff");
			// A missing attribute or "false" in any letter case clears the flag, and "true" in any
			// case sets it; any other value leaves mIsStaffComment as it already was.
			if ((mStaffComment == null) || (mStaffComment.compareToIgnoreCase("false") == 0)) {
				mIsStaffComment = false;
			} else if (mStaffComment.compareToIgnoreCase("true") == 0) {
				mIsStaffComment = true;
			}
			
		} else {
			DordalinApp.warningLog(TAG, String.format("unidentified element: %s", qName) );
		}
		
		return null;
	}
	
	@Override
	public void endElement(Stack<String> path, String localName, String qName) throws SAXException {
		
	}
	
	@Override
	public void characters(Stack<String> path, String data) throws SAXException {
		
		if(path.peek().compareTo("fdct:comment") == 0) {
			
			// SAX may split one element's text across several characters calls, so the text
			// collected so far is passed with each new chunk to XMLUtil.constructXmlString.
			mComment = XMLUtil.constructXmlString(mComment, data);
			
		} else {
			DordalinApp.warningLog(TAG, String.format("charecters not expected: %s", path.peek()) );
		}
	}
}
