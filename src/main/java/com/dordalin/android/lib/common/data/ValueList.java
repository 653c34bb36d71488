/*
 * Parses nested fdct:value elements into a tree of KeyValuePair objects under one unkeyed root
 * pair, and parcels the root's top-level pairs. startElement adds each new pair to the innermost
 * open pair, or to the root, and pushes it. endElement pops it and gives it the element's text
 * when it got neither a value attribute nor children. Lookups and updateValue all go through the
 * root pair's own key search.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Keyed values parsed from an fdct:value-list. Each fdct:value has a key and either a value (its
 * "value" attribute, else its text) or nested fdct:value elements.
 */
public class ValueList implements IResponseData
{
	// The values are the nested pairs of a pair without a key, which looks them up.
	private KeyValuePair mValues = new KeyValuePair(null, null);
	// The pairs being parsed, innermost on top.
	private Stack<KeyValuePair> mOpenPairs = new Stack<KeyValuePair>();

	public ValueList()
	{
	}

	public ValueList(Parcel in)
	{
		// Restores only the root's list of pairs; the open-pair stack starts empty.
		in.readTypedList(mValues.getCompoundValues(), KeyValuePair.CREATOR);
	}

	public ArrayList<KeyValuePair> getValues()
	{
		return mValues.getCompoundValues();
	}

	/**
	 * The plain value under this key, or null.
	 */
	public String getValue(String key)
	{
		return mValues.getValue(key);
	}

	/**
	 * The pair under this key, or null.
	 */
	public KeyValuePair getCompoundValue(String key)
	{
		return mValues.getCompoundValue(key);
	}

	/**
	 * Sets the plain value under this key, adding the key when it is new.
	 */
	public void updateValue(String key, String value)
	{
		// Reuses an existing pair so that a known key is changed in place; for example,
		// updateValue("a", "1") on an empty list adds a=1, and a later updateValue("a", "2")
		// changes that pair instead of adding a second one.
		KeyValuePair pair = getCompoundValue(key);
		if (pair != null)
		{
			pair.setValue(value);
		}
		else
		{
			getValues().add(new KeyValuePair(key, value));
		}
	}

	@Override
	public IResponseData startElement(Stack<String> path, String uri, String qName, Attributes attributes) throws SAXException
	{
		if (qName.compareTo("fdct:value") == 0)
		{
			// A missing "key" or "value" attribute gives null; a null value is what lets
			// endElement fill in the text later.
			KeyValuePair pair = new KeyValuePair(attributes.getValue("key"), attributes.getValue("value"));
			(mOpenPairs.isEmpty() ? mValues : mOpenPairs.peek()).getCompoundValues().add(pair);
			// Pushed after it joins its parent, so any fdct:value nested inside it becomes its
			// child.
			mOpenPairs.push(pair);
		}
		return null;
	}

	@Override
	public void endElement(Stack<String> path, String uri, String qName, String text) throws SAXException
	{
		if (qName.compareTo("fdct:value") == 0)
		{
			// SAX ends elements innermost first, so the pair popped here is the one this element
			// opened.
			KeyValuePair pair = mOpenPairs.pop();
			// Example: <fdct:value key="a">5</fdct:value> has no value attribute and no children,
			// so its value becomes "5"; a pair that has children keeps a null value.
			if (pair.getValue() == null && pair.getCompoundValueCount() == 0)
			{
				pair.setValue(text);
			}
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
		// Written as a typed list so that the constructor can read it back with
		// KeyValuePair.CREATOR.
		dest.writeTypedList(mValues.getCompoundValues());
	}

	public static final Parcelable.Creator<ValueList> CREATOR = new Parcelable.Creator<ValueList>() {
		public ValueList createFromParcel(Parcel in) {
			return new ValueList(in);
		}

		public ValueList[] newArray(int size) {
			return new ValueList[size];
		}
	};
}
