/*
 * A parse target for an image overlay that keeps nothing. startElement hands no nested element a
 * handler, and the Parcel form is empty: nothing is written, and CREATOR returns a new
 * ImageOverlay without reading.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * An image shown over a product's picture. Nothing reads its content, so it keeps none.
 */
public class ImageOverlay implements IResponseData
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

	public static final Parcelable.Creator<ImageOverlay> CREATOR = new Parcelable.Creator<ImageOverlay>() {
		public ImageOverlay createFromParcel(Parcel in) {
			return new ImageOverlay();
		}

		public ImageOverlay[] newArray(int size) {
			return new ImageOverlay[size];
		}
	};
}
