/*
 * Holds one share message read from an XML response: startElement fills type, subject, content
 * type, link and image from the attributes of an fdct:share element, and characters collects that
 * element's text as the body. The six strings travel through a Parcel in a fixed order, and the
 * getters only read them.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordalin.android.lib.common.util.XMLUtil;
import com.dordalin.android.lib.nutritionapp.DordalinApp;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MessageShare implements IResponseData {
	private static final String TAG = "MessageShare";
	public static final String EMAIL = "email"; 
	
	private String mType;
	private String mSubject;
	private String mContentType;
	private String mLink;
	private String mImage;
	private String mBody;
	
	public String getType() {
		return mType;
	}
	
	public String getSubject() {
		return mSubject;
	}
	
	public String getContentType() {
		return mContentType;
	}
	
	public String getLink() {
		return mLink;
	}
	
	public String getImage() {
		return mImage;
	}
	
	public String getBody() {
		return mBody;
	}
	
	public MessageShare() {
		mType = null;
		mSubject = null;
		mContentType = null;
		mLink = null;
		mImage = null;
		mBody = null;
	}

    /**
     * Rebuilds a message from a Parcel written by writeToParcel.
     */
    public MessageShare(Parcel in) {
        readFromParcel(in);
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match readFromParcel field for field, or values land in the
        // wrong fields on the other side.
        dest.writeString(mType);
        dest.writeString(mSubject);
        dest.writeString(mContentType);
        dest.writeString(mLink);
        dest.writeString(mImage);
        dest.writeString(mBody);
	}

	public void readFromParcel(Parcel in) {
        mType = in.readString();
        mSubject = in.readString();
        mContentType = in.readString();
        mLink = in.readString();
        mImage = in.readString();
        mBody = in.readString();
	}
	
	public static final Parcelable.Creator CREATOR =
	    new Parcelable.Creator() {
	    	public MessageShare createFromParcel(Parcel in) {
	    		return new MessageShare(in);
	    	}

	    	public MessageShare[] newArray(int size) {
	    		return new MessageShare[size];
	    	}
	};

	@Override
	public IResponseData startElement(Stack<String> path, String ns, String localName, Attributes atts) throws SAXException {
		// Other element names leave the fields untouched, and an absent attribute gives null; null
		// is returned for every element.
		if (localName.compareTo("fdct:share") == 0) {
			mType = atts.getValue("type");
			mSubject = atts.getValue("subject");
			mContentType = atts.getValue("content-type");
			mLink = atts.getValue("link");
			mImage = atts.getValue("image");
		}
		
		return null;
	}

	@Override
	public void endElement(Stack<String> path, String ns, String localName) throws SAXException {
		// nothing to do here...
	}

	@Override
	public void characters(Stack<String> path, String str) throws SAXException {
		// Only text whose innermost open element is fdct:share goes into the body, passed together
		// with the body so far so that text arriving over several calls builds up; any other text
		// is logged as a warning and dropped.
		if (path.peek().compareTo("fdct:share") == 0) {
			mBody = XMLUtil.constructXmlString(mBody, str);
		} else {
			DordalinApp.warningLog(TAG, String.format("charecters not expected: %s", path.peek().toString()));
		}
	}
}
