/*
 * Holds an authentication type string together with a ValueList. The type comes from the String
 * constructor or a parcel. Parsing fills only the value list: an fdct:value-list element creates
 * it and returns it to take the element's content, and any other element is logged as a warning.
 * Parcels carry the type first, then the value list.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordalin.android.lib.nutritionapp.DordalinApp;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ExternalAuthData implements IResponseData {
	
	private final String TAG = "ExternalAuthData";
	
	private ValueList mValueList = null;
	private String mAuthtype = null;
	
	public static final Parcelable.Creator<ExternalAuthData> CREATOR = new Parcelable.Creator<ExternalAuthData>() {
		public ExternalAuthData createFromParcel(Parcel in) {
			return new ExternalAuthData(in);
		}

		public ExternalAuthData[] newArray(int size) {
			return new ExternalAuthData[size];
		}
	};
	
	// Constructors
	public ExternalAuthData(Parcel in) 
	{
		readFromParcel(in);
	}
	
	public ExternalAuthData(String authType) 
	{
		mAuthtype = authType;
	}
	
	// Methods
	public ValueList getValueList() 
	{ 
		// Null until an fdct:value-list element is parsed or a parcel supplies the list.
		return mValueList; 
	}
	
	public String getAuthType() {
		return mAuthtype;
	}
	
	// Parcel methods
	public int describeContents() {
		return 0;
	}

	private void readFromParcel(Parcel in) 
	{
		mAuthtype = in.readString();
		// Read in the same order writeToParcel uses, type first.
		mValueList = (ValueList)in.readParcelable(this.getClass().getClassLoader());
	}
	
	public void writeToParcel(Parcel out, int arg1) 
	{
		out.writeString(mAuthtype);
		// A null list is written as a null parcelable, which reads back as null.
		out.writeParcelable(mValueList, arg1);
	}

	// IResponseData methods
	@Override
	public IResponseData startElement(Stack<String> stack, String element, String name, Attributes attributes) throws SAXException {
		if (name.compareTo("fdct:value-list") == 0) {
			// Each fdct:value-list element replaces any earlier list.
			mValueList = new ValueList();
			return mValueList;
		} else {
			DordalinApp.warningLog(TAG, String.format("unidentified element: %s", name));
		}
		
		return null;
	}
	
	@Override
	public void endElement(Stack<String> stack, String element, String name, String text) throws SAXException 
	{
	}
}
