package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * An image shown over a product's picture.
 */
public class ImageOverlay implements IResponseData
{
	private String mImageUrl = null;

	public ImageOverlay()
	{
	}

	public ImageOverlay(Parcel in)
	{
		mImageUrl = in.readString();
	}

	@Override
	public IResponseData startElement(Stack<String> path, String uri, String qName, Attributes attributes) throws SAXException
	{
		if (qName.compareTo("fdct:product-image-overlay") == 0)
		{
			mImageUrl = attributes.getValue("image");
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
		dest.writeString(mImageUrl);
	}

	public static final Parcelable.Creator<ImageOverlay> CREATOR = new Parcelable.Creator<ImageOverlay>() {
		public ImageOverlay createFromParcel(Parcel in) {
			return new ImageOverlay(in);
		}

		public ImageOverlay[] newArray(int size) {
			return new ImageOverlay[size];
		}
	};
}
