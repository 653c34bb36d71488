/*
 * Represents a feed with an id, title, time and a list of FeedItem objects, built from parsed
 * elements or from a parcel. fdct:feed sets the header fields and fdct:feed-item-list creates the
 * item list. Each fdct:feed-item adds a new FeedItem to that list and returns it, so the list
 * element must come before its items. Parcels carry the id, the title, a wrapped date, then a 0/1
 * flag and, when the list exists, the item array.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordalin.android.lib.common.util.DateTimeHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Feed implements IResponseData
{
	private String mFeedId = null;
	private String mTitle = null;
	private Date mFeedTime = null;
	
	private ArrayList<FeedItem> mItems = null;
	
	// Constructors
	public Feed() { }
	
	public Feed(Parcel in)
	{
		readFromParcel(in);
	}
	
	// Methods
	public String getId() { return mFeedId; }
	public String getTitle() { return mTitle; }
	public Date getTime() { return mFeedTime; }
	/**
	 * Returns the live list, or null if no fdct:feed-item-list was parsed.
	 */
	public ArrayList<FeedItem> getItems() { return mItems; }
	
	// IParcelable generated methods
	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Feed createFromParcel(Parcel in) {
			return new Feed(in);
		}

		public Feed[] newArray(int size) {
			return new Feed[size];
		}
	};

	@Override
	public void writeToParcel(Parcel out, int arg1) 
	{
		out.writeString(mFeedId);
		out.writeString(mTitle);
		// The date travels wrapped in a ParcelableDate, and readFromParcel unwraps it with
		// getDate, so the two must stay paired.
		out.writeParcelable(new ParcelableDate(mFeedTime), arg1);
		
		// The flag keeps a null item list apart from an empty one across the parcel.
		if (mItems != null) {
			out.writeInt(1);
			out.writeParcelableArray(mItems.toArray(new FeedItem[]{}), arg1);
		} else {
			out.writeInt(0);
		}
	}

	public void readFromParcel(Parcel in) 
	{
		mFeedId = in.readString();
		mTitle = in.readString();
		// Reads back the wrapper written second-to-last in the header and unwraps the date.
		mFeedTime = ((ParcelableDate)in.readParcelable(this.getClass().getClassLoader())).getDate();
		
		if (in.readInt() != 0) {
			Parcelable[] data = in.readParcelableArray(this.getClass().getClassLoader());
			mItems = new ArrayList<FeedItem>();
			for (Parcelable p : data) {
				mItems.add((FeedItem)p);
			}
		}
	}
	
	// IResponseData 
	@Override
	public IResponseData startElement(Stack<String> stack, String element, String name, Attributes attributes) throws SAXException 
	{
		IResponseData ret = null;
		
		if (name.compareTo("fdct:feed") == 0) {
			mFeedId = attributes.getValue("id");
			mTitle = attributes.getValue("title");
			// When parseApiDate returns null, for a missing or unparseable time, the time is set
			// to the moment of parsing.
			mFeedTime = DateTimeHelper.parseApiDate(attributes.getValue("time"));
			
			if (mFeedTime == null) {
				mFeedTime = new Date();
			}
		} else if (name.compareTo("fdct:feed-item-list") == 0) {
			// Each list element starts a fresh list, dropping any items parsed before it.
			mItems = new ArrayList<FeedItem>();
		} else if (name.compareTo("fdct:feed-item") == 0) {
			FeedItem item = new FeedItem();
			// Items are appended in document order.
			mItems.add(item);
			ret = item;
		}
		return ret;
	}

	@Override
	public void endElement(Stack<String> stack, String element, String name, String text) throws SAXException 
	{
		
	}
}
