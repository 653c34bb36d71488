/*
 * Holds the posts of a parsed community response and carries them across Android parcels. While
 * parsing, each fdct:post start element adds a new CommunityPost to the list and returns it, so
 * posts keep document order. endElement does nothing. writeToParcel writes the list as one array,
 * and the Parcel constructor, which CREATOR calls, rebuilds it.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CommunityPostsData implements IResponseData
{
	private ArrayList<CommunityPost> mPosts = new ArrayList<CommunityPost>();
	
	// Constructors
	public CommunityPostsData() { }
	public CommunityPostsData(Parcel in) {
		readFromParcel(in);
	}
	
	// Parcel - generate
	private void readFromParcel(Parcel in) {
		// Reads back the array that writeToParcel wrote and replaces the list. An empty array
		// gives an empty list.
		Parcelable[] data = in.readParcelableArray(this.getClass().getClassLoader());
		mPosts = new ArrayList<CommunityPost>();
		for (Parcelable p : data) {
			mPosts.add((CommunityPost)p);
		}
	}
	
	// Parcel - generate
	@Override
	public int describeContents() {
		return 0;
	}
	
	// Parcel - generate
	@Override
	public void writeToParcel(Parcel out, int arg1) {
		// Writes all posts as one array in list order. An empty list still writes an empty array,
		// so reading never meets a missing array.
		out.writeParcelableArray(mPosts.toArray(new CommunityPost[]{}), arg1);
	}
	
	// Parcel - generate
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public CommunityPostsData createFromParcel(Parcel in) {
            return new CommunityPostsData(in);
        }

        public CommunityPostsData[] newArray(int size) {
            return new CommunityPostsData[size];
        }
    };
    
	// Members
    public ArrayList<CommunityPost> getPosts() {
    	// Returns the live list, so any changes the caller makes show up in this object and in
    	// later parcels.
    	return mPosts;
    }
    
    public Integer getPostCount() {
    	return mPosts.size();
    }
    
    public CommunityPost getPost(Integer index) {
    	CommunityPost ret = null;
    	
    	// An out-of-range index, such as 3 with three posts or -1, returns null instead of
    	// throwing.
    	try {
    		ret = mPosts.get(index);
    	} catch (IndexOutOfBoundsException ex) {
    		ret = null;
    	}
    	return ret;
    }
    
	// IResponseData - generate
	@Override
	public void endElement(Stack<String> stack, String element, String name, String text) throws SAXException {}

	@Override
	public IResponseData startElement(Stack<String> stack, String element, String name, Attributes attributes) throws SAXException {
		IResponseData ret = null;
		
		// The match is exact and case-sensitive on the qualified name, prefix included.
		if (name.compareTo("fdct:post") == 0) {
			CommunityPost post = new CommunityPost();
			mPosts.add(post);
			ret = post;
		}
		return ret;
	}
}
