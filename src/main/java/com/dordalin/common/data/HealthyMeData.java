/*
 * Wraps one block of HTML text given to the constructor and carries it through a Parcel as a
 * single string. Every SAX handler ignores its event, so parsing never changes the content.
 */
package com.dordalin.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.dordalin.android.lib.common.data.IResponseData;

public class HealthyMeData implements IResponseData
{
//    required to be public, set to create instances of your parcelable from a Parcel
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public HealthyMeData createFromParcel(Parcel in) 
		{
			return new HealthyMeData(in);
		}

		public HealthyMeData[] newArray(int size) 
		{
			return new HealthyMeData[size];
		}
	};

	/**
	 * Null only if the constructor received null or the Parcel held a null string.
	 */
	private String mHtmlContent = null;

	public HealthyMeData(Parcel in)
	{
		readFromParcel(in);
	}

	public HealthyMeData(String content)
	{
		super();
		mHtmlContent = content;
	}
	
	public String getContent()
	{
		return mHtmlContent;
	}	

	@Override
	public int describeContents() 
	{
		return 0;
	}
	
	private void readFromParcel(Parcel in) 
	{
		// Reads back the single string that writeToParcel writes.
		this.mHtmlContent = in.readString();
	}

	//  actually write the non transient data context to the passed in parcel
    @Override
    public void writeToParcel(Parcel dest, int flags) 
    {
     	dest.writeString(mHtmlContent);
    }

	@Override
	public IResponseData startElement(Stack<String> path, String localName, String qName, Attributes attributes) throws SAXException 
	{
		// Null leaves no child entity to take over; the element is otherwise ignored.
		return null;
	}


	@Override
	public void endElement(Stack<String> path, String localName, String qName) throws SAXException 
	{
		;
	}

	@Override
	public void characters(Stack<String> path, String data) throws SAXException 
	{
		;
	}

}
