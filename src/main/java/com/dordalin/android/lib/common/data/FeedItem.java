/*
 * A parse target for one feed item that keeps nothing. startElement returns null for every
 * element, so nested ones get no handler. writeToParcel writes nothing, and CREATOR reads nothing
 * and returns a new empty FeedItem.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * One item of a feed. Nothing reads its content, so it keeps none.
 */
public class FeedItem implements IResponseData
{
	@Override
	public IResponseData startElement(Stack<String> path, String uri, String qName, Attributes attributes) throws SAXException
	{
		return null;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
	}

	public static final Parcelable.Creator<FeedItem> CREATOR = new Parcelable.Creator<FeedItem>() {
		public FeedItem createFromParcel(Parcel in) {
			return new FeedItem();
		}

		public FeedItem[] newArray(int size) {
			return new FeedItem[size];
		}
	};
}
