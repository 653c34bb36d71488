/*
 * Collects error entries, each with a code, extra text and message, from a parsed error list, from
 * a single exception or message, or from a parcel. In parsing, fdct:error-list starts a fresh
 * list, and each fdct:error start element builds a pending entry with its code and extra taken
 * from attributes. The matching end element gives the pending entry its message from the element
 * text and appends it. Any other start element is only logged. In a parcel, an entry count is
 * followed by the code, extra and message of each entry.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordalin.android.lib.nutritionapp.DordalinApp;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ErrorData implements IResponseData {
	private static final String TAG = "ErrorData";
	
	/**
	 * Used as the parcel count that means no entries.
	 */
	public static final Integer NO_ERRORS = 0;
	
	// Error data
	private ArrayList<Error> mErrors = null;
	/**
	 * The entry being built between the start and end of one fdct:error element. It is null at
	 * other times.
	 */
	private Error mCurrentError = null;
	private String mCurrentMessage = null;
	
	public ErrorData() 
	{ 
		
	}
	
	public ErrorData(Parcel in) 
	{
		readFromParcel(in);
	}
	
	/**
	 * Wraps the exception's message as a single entry with code 0 and no extra.
	 */
	public ErrorData(Exception ex) {
		Error errorObject = new Error();
		errorObject.setMessage(ex.getMessage());
		
		if (mErrors == null) {
			mErrors = new ArrayList<ErrorData.Error>();
		}
		mErrors.add(errorObject);
	}
	
	public ErrorData(String message){
		Error errorObject = new Error();
		errorObject.setMessage(message);
		
		if(mErrors==null) {
			mErrors = new ArrayList<ErrorData.Error>();
		}
		mErrors.add(errorObject);
	}
	
	/**
	 * Never null: without errors the list is empty.
	 */
	public ArrayList<Error> getErrorList() {
		if (mErrors == null) {
			mErrors = new ArrayList<Error>();
		}
		return mErrors;
	}
	
	// IParcelable generated methods
	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public ErrorData createFromParcel(Parcel in) {
			return new ErrorData(in);
		}

		public ErrorData[] newArray(int size) {
			return new ErrorData[size];
		}
	};
	
	@Override
	public void writeToParcel(Parcel out, int arg1) 
	{

		// A null list is written as count 0, the same as an empty list. Both read back as a null
		// list, which getErrorList turns into an empty one.
		if(mErrors != null)
		{
			out.writeInt(mErrors.size());
			for (Error errObj : mErrors) {
				out.writeInt(errObj.getCode());
				// getExtra gives "" for a null extra, so the extra always comes back from a parcel
				// as a string.
				out.writeString(errObj.getExtra());
				out.writeString(errObj.getMessage());
			}
		} else {
			out.writeInt(NO_ERRORS);
		}
	}
	
	public void readFromParcel(Parcel in) 
	{
		Integer errorCount = in.readInt();
		// With count 0 the list stays null, and the loop below does not run.
		if (errorCount != NO_ERRORS)
		{
			mErrors = new ArrayList<ErrorData.Error>();
		}
		
		for (int i = 0; i < errorCount; i++) 
		{
			Error errObj = new Error();
			errObj.setCode(in.readInt());
			errObj.setExtra(in.readString());
			errObj.setMessage(in.readString());
			
			mErrors.add(errObj);
		}
	}
	
	// IResponseData methods
	@Override
	public IResponseData startElement(Stack<String> stack, String element, String name, Attributes attributes) throws SAXException {
		// Return sub object or null
		
		if (name.compareTo("fdct:error-list") == 0) {
			mErrors = new ArrayList<Error>();
		} else if (name.compareTo("fdct:error") == 0) {
			mCurrentError = new Error();
			try {
				// Integer.parseInt throws on a missing or non-numeric code, so the code stays at
				// its default of 0.
				mCurrentError.setCode(Integer.parseInt(attributes.getValue("code")));
			} catch (Exception ex) {
				// a missing or malformed code is ignored
			}
			mCurrentError.setExtra(attributes.getValue("extra"));
		} else {
			DordalinApp.warningLog(TAG, String.format("unidentified element: %s", name));
		}
		
		return null;
	}
	
	@Override
	public void endElement(Stack<String> stack, String element, String name, String text) throws SAXException {
		if (name.compareTo("fdct:error") == 0) {
			// CDATA
			mCurrentMessage = text;
			// The element's text becomes the message. Then the entry is added, and the pending
			// state is cleared for the next fdct:error.
			mCurrentError.setMessage(mCurrentMessage);
			
			// Save current error
			mErrors.add(mCurrentError);

			// Clean current
			mCurrentMessage = null;
			mCurrentError = null;
		}
	}
	
	/**
	 * Being a non-static inner class, each Error is created through an ErrorData instance.
	 */
	public class Error 
	{
		private int mCode;
		private String mExtra = null;
		private String mMessage = null;
		
		// Getters and setters
		public void setCode(int value) { mCode = value; } 
		public void setExtra(String value) { mExtra = value; }
		public void setMessage(String value) { mMessage = value; }
		
		public int getCode() { return mCode; }
		/**
		 * Never null. A missing extra reads as "".
		 */
		public String getExtra() { return mExtra != null ? mExtra : ""; }
		public String getMessage() { return mMessage; }
	}
}
