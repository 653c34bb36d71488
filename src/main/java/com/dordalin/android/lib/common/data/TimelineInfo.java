/*
 * Parcels as an empty object: it keeps no fields, writes nothing to a parcel, and its creator
 * builds a new instance without reading anything.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Where a list item stands on the journal's timeline. Nothing reads its content, so it keeps none.
 */
public class TimelineInfo implements IResponseData
{
	@Override
	public IResponseData startElement(Stack<String> path, String uri, String qName, Attributes attributes) throws SAXException
	{
		// No element gets a child object from here, so nothing below this element is stored.
		return null;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Writes nothing, so createFromParcel must read nothing too, or it would consume bytes that
	 * belong to whatever follows in the parcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
	}

	public static final Parcelable.Creator<TimelineInfo> CREATOR = new Parcelable.Creator<TimelineInfo>() {
		public TimelineInfo createFromParcel(Parcel in) {
			return new TimelineInfo();
		}

		public TimelineInfo[] newArray(int size) {
			return new TimelineInfo[size];
		}
	};
}
