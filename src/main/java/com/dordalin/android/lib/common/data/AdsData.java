/*
 * Collects the ads of an "fdct:ad-list" response. For each "fdct:ad" element, startElement creates
 * an Ad, appends it and returns it. Every other element name yields null. In a Parcel the whole
 * list is written and read as a single array of Ad parcelables.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AdsData implements IResponseData {
	private static final String TAG = "AdsData";
	
	private ArrayList<Ad> mAds = new ArrayList<Ad>();
	
	public AdsData() {
		super();
	}
	
	public AdsData(Parcel source) {
		super();
		readFromParcel(source);
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator () {
		public AdsData createFromParcel(Parcel source) {
		     return new AdsData(source);
		}

		public AdsData[] newArray(int size) {
		     return new AdsData[size];
		}
	};
	
	/**
	 * This replaces the list rather than adding to it. Each entry is cast to Ad, so the parcel
	 * must hold what writeToParcel wrote.
	 */
	private void readFromParcel(Parcel source) {
		Object[] objArray = source.readParcelableArray(getClass().getClassLoader());
		mAds = new ArrayList<Ad>();
		for(Object obj : objArray){
			mAds.add((Ad)obj);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelableArray(mAds.toArray(new Ad[0]), flags);
	}
	
	public ArrayList<Ad> getAds() {
		return mAds;
	}
	
	public Integer getAdsCount(){
		return mAds.size();
	}
	
	/**
	 * An out-of-range index gives null instead of throwing. For example, index 3 with two ads
	 * returns null.
	 */
	public Ad getAd(Integer index){
		Ad ret = null;
		try{
			ret = mAds.get(index);
		}
		catch(IndexOutOfBoundsException e){
		}
		
		return ret;
	}

	@Override
	public IResponseData startElement(Stack<String> nodePath, String nsUri,
			String name, Attributes attrs) throws SAXException {
		if(name.compareTo("fdct:ad-list") == 0){
			return null;
		}
		else if(name.compareTo("fdct:ad") == 0){
			Ad ad = new Ad();
			mAds.add(ad);
			return ad;
		}
		return null;
	}

	@Override
	public void endElement(Stack<String> nodePath, String namespaceURI,
			String localName, String qName) throws SAXException {
	}

}
