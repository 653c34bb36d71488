/*
 * Holds a share template made of a method, a type and one nested value list. The method and type
 * come from the constructor or a Parcel, while startElement creates a ValueList for an
 * fdct:value-list element and returns it to take the nested content; the three values are
 * parcelled in a fixed order.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;

import com.dordalin.android.lib.nutritionapp.DordalinApp;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ShareTemplateData implements IResponseData {
	private final String TAG = "ShareTemplateData";
	private ValueList mValueList;
	private String mMethod;
	private String mType;

	public ValueList getValueList() { return mValueList; }
	public String getMethod() { return mMethod; }
	public String getType() { return mType; }
	
	public ShareTemplateData(String method, String type) {
		mValueList = null;
		mMethod = null;
		mType = null;
		
		mMethod = method;
		mType = type;
	}
    public ShareTemplateData(Parcel in) {
    	mValueList = null;
    	mMethod = null;
    	mType = null;
    	
        readFromParcel(in);
    }
    
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Reads in the same order writeToParcel writes: method, type, then the value list, loaded with
	 * this class's class loader.
	 */
	private void readFromParcel(Parcel in) {
		mMethod = in.readString();
		mType = in.readString();
		mValueList = in.readParcelable(getClass().getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mMethod);
		dest.writeString(mType);
		dest.writeParcelable(mValueList, flags);
	}

	@Override
	public IResponseData startElement(Stack<String> path, String ns, String localName, Attributes atts) throws SAXException {
		IResponseData retVal = null;
		
		// A second fdct:value-list replaces the first; any other element is logged and gets null
		// back.
		if (localName.compareTo("fdct:value-list") == 0) {
			mValueList = new ValueList();
			retVal = mValueList;
		} else {
			DordalinApp.warningLog(TAG, String.format("unidentified element: %s", localName));
		} 
		return retVal;
	}

	@Override
	public void endElement(Stack<String> path, String ns, String localName) throws SAXException {
		// nothing to do here...
		
	}

	@Override
	public void characters(Stack<String> path, String str) throws SAXException {
		// nothing to do here...

	}

}
