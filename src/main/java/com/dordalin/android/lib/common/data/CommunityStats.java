/*
 * Holds two counters, users following and posts, taken from an fdct:community-stats element's
 * attributes. Both travel through parcels as two ints in that order. startElement never returns a
 * sub-object, and endElement does nothing.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordalin.android.lib.common.util.XMLUtil;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CommunityStats implements IResponseData {

	/**
	 * Both counters start at 0 and stay 0 when no fdct:community-stats element is parsed.
	 */
	private int mNumUsersFollowing = 0;
	private int mNumPosts = 0;
	
	public CommunityStats() { }
	
	public CommunityStats(Parcel in) {
		readFromParcel(in);
	}
	
	public int getNumUsersFollowing() {
		return mNumUsersFollowing;
	}
	
	public int getNumPosts() {
		return mNumPosts;
	}
	
	// IParcelable generated methods
	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public CommunityStats createFromParcel(Parcel in) {
			return new CommunityStats(in);
		}

		public CommunityStats[] newArray(int size) {
			return new CommunityStats[size];
		}
	};

	@Override
	public void writeToParcel(Parcel out, int arg1) 
	{
		// readFromParcel reads these back in the same order, so a swap here would exchange the two
		// counts.
		out.writeInt(mNumUsersFollowing);
		out.writeInt(mNumPosts);
	}

	public void readFromParcel(Parcel in) 
	{
		mNumUsersFollowing = in.readInt();
		mNumPosts = in.readInt();
	}
	
	// IResponseData
	@Override
	public IResponseData startElement(Stack<String> stack, String element, String name, Attributes attributes) throws SAXException 
	{
		// Any other element leaves the counters as they are and returns null.
		if (name.compareTo("fdct:community-stats") == 0) 
		{
			mNumUsersFollowing = XMLUtil.saxReadIntegerAttribute(attributes, "num-follow-users", 0);
			mNumPosts = XMLUtil.saxReadIntegerAttribute(attributes, "num-posts", 0);
		}
		return null;
	}

	@Override
	public void endElement(Stack<String> stack, String element, String name, String text) throws SAXException {
		return;
	}
}
