/*
 * A key with a plain value and a list of nested pairs, kept as a tree that can be parcelled.
 * Lookups by key search only the direct nested pairs. The Parcel form is key, value, then the
 * nested list, which readTypedList rebuilds recursively through CREATOR.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One fdct:value of a value list: a key with either a plain value or nested pairs.
 */
public class KeyValuePair implements Parcelable
{
	private String mKey = null;
	private String mValue = null;
	/**
	 * Empty for a plain pair, and never null, since every constructor starts from this empty list.
	 */
	private ArrayList<KeyValuePair> mCompoundValues = new ArrayList<KeyValuePair>();

	public KeyValuePair(String key, String value)
	{
		mKey = key;
		mValue = value;
	}

	public KeyValuePair(Parcel in)
	{
		mKey = in.readString();
		mValue = in.readString();
		in.readTypedList(mCompoundValues, CREATOR);
	}

	public String getKey()
	{
		return mKey;
	}

	public String getValue()
	{
		return mValue;
	}

	void setValue(String value)
	{
		mValue = value;
	}

	/**
	 * The plain value of the nested pair with this key, or null.
	 */
	public String getValue(String key)
	{
		KeyValuePair pair = getCompoundValue(key);
		// Null both when no nested pair has the key and when that pair has no plain value.
		return (pair != null) ? pair.getValue() : null;
	}

	/**
	 * The nested pair with this key, or null.
	 */
	public KeyValuePair getCompoundValue(String key)
	{
		// A linear scan that returns the first match, so with duplicate keys the later pairs are
		// never found. key must not be null, because key.equals is called on it.
		for (KeyValuePair pair : mCompoundValues)
		{
			if (key.equals(pair.getKey()))
			{
				return pair;
			}
		}
		return null;
	}

	public ArrayList<KeyValuePair> getCompoundValues()
	{
		// The list itself is returned, so a caller's changes change this pair.
		return mCompoundValues;
	}

	public int getCompoundValueCount()
	{
		return mCompoundValues.size();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(mKey);
		dest.writeString(mValue);
		dest.writeTypedList(mCompoundValues);
	}

	public static final Parcelable.Creator<KeyValuePair> CREATOR = new Parcelable.Creator<KeyValuePair>() {
		public KeyValuePair createFromParcel(Parcel in) {
			return new KeyValuePair(in);
		}

		public KeyValuePair[] newArray(int size) {
			return new KeyValuePair[size];
		}
	};
}
