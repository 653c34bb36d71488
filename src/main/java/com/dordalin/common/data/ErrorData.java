/*
 * Holds a list of error messages taken from the text of fdct:error elements, from one exception's
 * message, or from one string. A Parcel carries it as a count followed by that many strings, and
 * readFromParcel reads them back in that order.
 */
package com.dordalin.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordalin.nutritionapp.DordalinApp;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ErrorData implements IResponseData
{
	private static final String TAG = "ErrorData";
	private ArrayList<String> mErrorMessages = new ArrayList<String>();
	
	@Override
	public int describeContents() 
	{
		return 0;
	}

//    required to be public, set to create instances of your parcelable from a Parcel
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public ErrorData createFromParcel(Parcel in) 
		{
			return new ErrorData(in);
		}

		public ErrorData[] newArray(int size) 
		{
			return new ErrorData[size];
		}
	};

	public ErrorData()
	{
		
	}
	
	public ErrorData(Parcel in)
	{
		readFromParcel(in);
	}
		
	public ErrorData(Exception e)
	{
		// getMessage may return null, and that null is then stored as the message.
		mErrorMessages.add(e.getMessage());
	}	

	public ErrorData(String msg)
	{
		mErrorMessages.add(msg);
	}	
	public ArrayList<String> getErrorMessages()
	{
		return mErrorMessages;
	}	
		
    @Override
    public void writeToParcel(Parcel dest, int flags) 
    {
    	dest.writeInt(this.mErrorMessages.size());
    	for (String s : mErrorMessages)
		{
    		dest.writeString(s);
		}
    }

    public void readFromParcel(Parcel in) 
    {
    	Integer count = in.readInt();
    	for (int index=0; index< count; index++)
    	{
    		// Entries are appended to the existing list, which is empty when this is called from
    		// the Parcel constructor.
    		this.mErrorMessages.add(in.readString());
    	}
    }
    
	@Override
	public void startElement(Stack<String> path, String localName, String qName, Attributes attributes) throws SAXException 
	{
		// fdct:error-list and fdct:error are accepted silently; any other element is only logged.
		if (0 != qName.compareTo("fdct:error-list"))
		{
			if (0 != qName.compareTo("fdct:error") )
			{
				DordalinApp.warningLog(TAG, String.format("unidentified element: %s", qName));	
			}
		}
	}
	
	@Override
	public void characters(Stack<String> path, String data) throws SAXException 
	{
		if (0 == path.peek().compareTo("fdct:error") )
		{
			// Each characters call adds a separate entry, so text delivered in two chunks gives
			// two messages.
			this.mErrorMessages.add(data);
		}
		else
		{
			DordalinApp.warningLog(TAG, String.format("charecters not expected: %s", path.peek()));
		}
	}

	@Override
	public void endElement(Stack<String> path, String localName, String qName) throws SAXException 
	{
		;
	}
}
