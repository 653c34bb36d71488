/*
 * Collects the lists of a list-list response. Each fdct:list element met in startElement adds a
 * new ItemList, which is returned so the parser fills it, and element order is kept. In a Parcel
 * the lists travel as one ItemList array; they are read back with this class's loader and each
 * entry is cast back to ItemList.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The lists of an fdct:list-list element.
 */
public class ListsData implements IResponseData
{
	private ArrayList<ItemList> mLists = new ArrayList<ItemList>();

	public ListsData()
	{
	}

	public ListsData(Parcel in)
	{
		for (Parcelable p : in.readParcelableArray(getClass().getClassLoader()))
		{
			mLists.add((ItemList) p);
		}
	}

	public ArrayList<ItemList> getLists()
	{
		return mLists;
	}

	/**
	 * Null when there is no list at that index.
	 */
	public ItemList getList(int index)
	{
		// E.g. with two lists, getList(2) and getList(-1) both return null.
		return (index >= 0 && index < mLists.size()) ? mLists.get(index) : null;
	}

	@Override
	public IResponseData startElement(Stack<String> path, String uri, String qName, Attributes attributes) throws SAXException
	{
		if (qName.compareTo("fdct:list") == 0)
		{
			ItemList list = new ItemList();
			mLists.add(list);
			return list;
		}
		// Elements other than fdct:list are ignored.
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
		dest.writeParcelableArray(mLists.toArray(new ItemList[0]), flags);
	}

	public static final Parcelable.Creator<ListsData> CREATOR = new Parcelable.Creator<ListsData>() {
		public ListsData createFromParcel(Parcel in) {
			return new ListsData(in);
		}

		public ListsData[] newArray(int size) {
			return new ListsData[size];
		}
	};
}
