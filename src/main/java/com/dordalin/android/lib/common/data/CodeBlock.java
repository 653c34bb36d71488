/*
 * A parse target that accepts a code block element and keeps nothing of it. startElement returns
 * null, so no nested element gets a handler. The Parcel form is empty: writeToParcel writes
 * nothing, and CREATOR reads nothing and returns a fresh instance.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A block of code that comes with journal metadata. Nothing reads its content, so it keeps none.
 */
public class CodeBlock implements IResponseData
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

	public static final Parcelable.Creator<CodeBlock> CREATOR = new Parcelable.Creator<CodeBlock>() {
		public CodeBlock createFromParcel(Parcel in) {
			return new CodeBlock();
		}

		public CodeBlock[] newArray(int size) {
			return new CodeBlock[size];
		}
	};
}
