/*
 * Holds a label's text, value and colour strings, filled from an fdct:label element or made
 * directly on the device. Colours stay strings until asked for. parseColor then turns them into
 * ARGB ints through Color.parseColor, falling back to the caller's default. The Parcel constructor
 * reads the four strings in the order writeToParcel writes them.
 */
package com.dordalin.android.lib.common.data;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A label of a product or a preference view: its text, the value it stands for and its colours (#RRGGBB).
 */
public class Label implements IResponseData
{
	private String mText = null;
	private String mValue = null;
	private String mColor = null;
	private String mBackgroundColor = null;

	public Label()
	{
	}

	/**
	 * A label made on the device, such as the "+3" of labels that did not fit.
	 */
	public Label(String text, String color, String backgroundColor)
	{
		// The value stays null for such a label.
		mText = text;
		mColor = color;
		mBackgroundColor = backgroundColor;
	}

	public Label(Parcel in)
	{
		mText = in.readString();
		mValue = in.readString();
		mColor = in.readString();
		mBackgroundColor = in.readString();
	}

	public String getText()
	{
		return mText;
	}

	public String getValue()
	{
		return mValue;
	}
	/**
	 * The text colour, or def when the label has none or it cannot be read.
	 */
	public Integer getColor(Integer def)
	{
		// E.g. color "#FF8000" gives 0xFFFF8000, while "#FF80" cannot be read and gives def.
		return parseColor(mColor, def);
	}

	/**
	 * The background colour, or def when the label has none or it cannot be read.
	 */
	public Integer getBackgroundColor(Integer def)
	{
		return parseColor(mBackgroundColor, def);
	}

	/**
	 * def is returned as given and may itself be null.
	 */
	private static Integer parseColor(String color, Integer def)
	{
		if (color == null)
		{
			return def;
		}
		try
		{
			return Color.parseColor(color);
		}
		catch (IllegalArgumentException e)
		{
			return def;
		}
	}

	@Override
	public IResponseData startElement(Stack<String> path, String uri, String qName, Attributes attributes) throws SAXException
	{
		if (qName.compareTo("fdct:label") == 0)
		{
			// Missing attributes leave null fields, which the colour getters turn into def.
			mText = attributes.getValue("text");
			mValue = attributes.getValue("value");
			mColor = attributes.getValue("color");
			mBackgroundColor = attributes.getValue("background-color");
		}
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
		dest.writeString(mText);
		dest.writeString(mValue);
		dest.writeString(mColor);
		dest.writeString(mBackgroundColor);
	}

	public static final Parcelable.Creator<Label> CREATOR = new Parcelable.Creator<Label>() {
		public Label createFromParcel(Parcel in) {
			return new Label(in);
		}

		public Label[] newArray(int size) {
			return new Label[size];
		}
	};
}
