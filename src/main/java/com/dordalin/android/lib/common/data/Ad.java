/*
 * Holds one advertisement built from XML element callbacks and passed between components as a
 * Parcelable. startElement fills the campaign fields from an "fdct:ad" element and the content
 * fields from an "fdct:ad-content" element. endElement then stores the content element's text, and
 * sets the type to eNone when the ad closes without any content element. writeToParcel and
 * readFromParcel use the same order of nine strings, because each field is read back by its
 * position.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordalin.android.lib.nutritionapp.DordalinApp;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Ad implements IResponseData {
	private static final String TAG = "Ad";
	
	public enum ContentType {
		eImage("image"),
		eHtml("html"),
		eNone("eNone"),
		eUnknown("unknown");

		private String text;

		ContentType(String text) {
			this.text = text;
		}

		public String getText() {
			return this.text;
		}

		/**
		 * A null text maps to eNone. Any other text is matched without regard to case, so "HTML"
		 * gives eHtml. Text that matches no constant gives eUnknown.
		 */
		public static ContentType fromString(String text) {
			if(text == null){
				return eNone;
			}
			for(ContentType t : ContentType.values()){
				if(text.equalsIgnoreCase(t.text)){
					return t;
				}
			}
			return eUnknown;
		}
	};
	
	private String mCampaignId = null;
	private String mType = null;
	private Boolean mAllowContentFallback = null;
	private String mReportUrl = null; 
	private ContentType mContentType = ContentType.eUnknown;
	private String mResource = null;
	private ContentMode mContentMode = ContentMode.eAspectFit;
	private String mClickUrl = null;
	private String mContent = null;
	/**
	 * Records whether an ad-content element was seen inside the current ad. startElement resets it
	 * at each "fdct:ad", and endElement checks it when that ad closes.
	 */
	private Boolean mHasContent = false;
	
	public Ad() {
		super();
	}
	
	public Ad(Parcel source) {
		super();
		readFromParcel(source);
	}
	
	public String getCampaignId() {
		return mCampaignId;
	}

	public String getType() {
		return mType;
	}

	public Boolean getAllowContentFallback() {
		return mAllowContentFallback;
	}

	public String getReportUrl() {
		return mReportUrl;
	}

	public ContentType getContentType() {
		return mContentType;
	}

	public String getResource() {
		return mResource;
	}

	public ContentMode getContentMode() {
		return mContentMode;
	}

	public String getClickUrl() {
		return mClickUrl;
	}

	public String getContent() {
		return this.mContent;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mCampaignId);
		dest.writeString(mType);
		// The flag is stored as text. readFromParcel turns it back with Boolean.parseBoolean, so
		// only "true" (in any case) reads back as true.
		dest.writeString(mAllowContentFallback.toString());
		dest.writeString(mReportUrl);
		dest.writeString(mContentType.getText());
		dest.writeString(mResource);
		dest.writeString(mContentMode.getText());
		dest.writeString(mClickUrl);
		dest.writeString(this.mContent);
	}
	
	public void readFromParcel(Parcel source){
		mCampaignId = source.readString();
		mType = source.readString();
		mAllowContentFallback = Boolean.parseBoolean(source.readString());
		mReportUrl = source.readString();
		mContentType = ContentType.fromString(source.readString());
		mResource = source.readString();
		mContentMode = ContentMode.fromString(source.readString());
		mClickUrl = source.readString();
		this.mContent = source.readString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator () {
		public Ad createFromParcel(Parcel source) {
		     return new Ad(source);
		}

		public Ad[] newArray(int size) {
		     return new Ad[size];
		}
	};
	
	public IResponseData startElement(Stack<String> nodePath, String uri, String name, Attributes attrs) throws SAXException{
		if(name.compareTo("fdct:ad") == 0){
			mCampaignId = attrs.getValue("campaign-id");
			mType = attrs.getValue("type");
			// If the attribute is missing, parseBoolean gets null and returns false.
			mAllowContentFallback = Boolean.parseBoolean(attrs.getValue("allow-content-fallback"));
			mReportUrl = attrs.getValue("report-url");
			mHasContent = false;
		}
		// fdct:ad-content
		else if(name.compareTo("fdct:ad-content") == 0){
			mContentType = ContentType.fromString(attrs.getValue("type"));
			mResource = attrs.getValue("resource");
			mContentMode = ContentMode.fromString(attrs.getValue("content-mode"));
			mClickUrl = attrs.getValue("url");
			mHasContent = true;
		}
		else{
			DordalinApp.warningLog(TAG, String.format("unidentified element: %s", name));
		}
		
		// No child object is created for nested elements, unlike AdsData, which returns a new Ad.
		return null;
	}
	
	public void endElement(Stack<String> nodePath, String uri, String name, String content) throws SAXException{
		if(name.compareTo("fdct:ad") == 0){
			// An ad with no ad-content child ends as eNone. eUnknown stays for a type text that
			// matched no constant, or for an ad whose type was never set.
			if(!mHasContent){
				mContentType = ContentType.eNone;
			}
		}
		else if(name.compareTo("fdct:ad-content") == 0){
			// The text of the ad-content element becomes the ad's content.
			this.mContent = content;
		}
	}
}
