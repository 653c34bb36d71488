package com.dordalin.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordalin.nutritionapp.DordalinApp;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Holds the attributes of a single fdct:user element from a server response.
 */
public class UserData implements IResponseData {
	private static final String TAG = "UserData";
	
	private String mUserId = null;
	private String mUserType = null;
	private String mUserCreated = null;

	// get values
	public String getUserId() { return mUserId; }
	public String getUserType() { return mUserType; }
	public String getUserCreated() { return mUserCreated; }

	@Override
	public void startElement(Stack<String> path, String localName,
			String qName, Attributes attributes) throws SAXException {
		// Only an exact fdct:user match is read. Its id, type and created attributes become null
		// when absent.
		if (qName.compareTo("fdct:user") == 0){
			mUserId = attributes.getValue("id");
			mUserType = attributes.getValue("type");
			mUserCreated = attributes.getValue("created");
		}else{
			// Any other element is logged as a warning and ignored, so parsing continues.
			DordalinApp.warningLog(TAG, String.format("unidentified element: %s", qName));
		}			
	}

	@Override
	public void endElement(Stack<String> path, String localName, String qName)
			throws SAXException {
		
	}
	
	@Override
	public void characters(Stack<String> path, String data) throws SAXException {
	}
	
	
	public UserData() {
		
	}

	public UserData(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order of the three strings must match readFromParcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mUserId);
		dest.writeString(mUserType);
		dest.writeString(mUserCreated);
	}

	public void readFromParcel(Parcel in){
		mUserId = in.readString();
		mUserType = in.readString();
		mUserCreated = in.readString();
	}


	/**
	 * Parcel unmarshalling uses this creator, which rebuilds a UserData through the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public UserData createFromParcel(Parcel in) {
            return new UserData(in);
        }
 
        @Override
        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };

}
