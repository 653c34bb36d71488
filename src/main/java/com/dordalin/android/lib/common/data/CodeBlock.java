package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A block of code that comes with journal metadata.
 */
public class CodeBlock implements IResponseData
{
	private String mType = null;

	public CodeBlock()
	{
	}

	public CodeBlock(Parcel in)
	{
		mType = in.readString();
	}

	@Override
	public IResponseData startElement(Stack<String> path, String uri, String qName, Attributes attributes) throws SAXException
	{
		if (qName.compareTo("fdct:code-block") == 0)
		{
			mType = attributes.getValue("type");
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
		dest.writeString(mType);
	}

	public static final Parcelable.Creator<CodeBlock> CREATOR = new Parcelable.Creator<CodeBlock>() {
		public CodeBlock createFromParcel(Parcel in) {
			return new CodeBlock(in);
		}

		public CodeBlock[] newArray(int size) {
			return new CodeBlock[size];
		}
	};
}
