/*
 * Gathers the alternate products of an "fdct:alternate-list" response, together with the list's
 * title. startElement reads the title from the list element. For each "fdct:product" element it
 * creates an Alternate, appends it and returns it, while every other element yields null. In the
 * parcel the title comes before the array of alternates, and readFromParcel reads them in that
 * same order.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AlternatesData implements IResponseData {
	private static final String TAG = "AlternativesData";
	
	private String mTitle = null;
	
	private ArrayList<Alternate> mAlternates = new ArrayList<Alternate>();
	
	public AlternatesData() {
		super();
	}
	
	public AlternatesData(Parcel source) {
		super();
		readFromParcel(source);
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator () {
		public AlternatesData createFromParcel(Parcel source) {
		     return new AlternatesData(source);
		}

		public AlternatesData[] newArray(int size) {
		     return new AlternatesData[size];
		}
	};
	
	/**
	 * This replaces the list rather than adding to it. Each array entry is cast to Alternate, so
	 * the parcel must come from writeToParcel.
	 */
	private void readFromParcel(Parcel source) {
		mTitle = source.readString();
		Object[] objArray = source.readParcelableArray(getClass().getClassLoader());
		mAlternates = new ArrayList<Alternate>();
		for(Object obj : objArray){
			mAlternates.add((Alternate)obj);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Alternate[] alternatesArray = mAlternates.toArray(new Alternate[0]);
		
		dest.writeString(mTitle);
		dest.writeParcelableArray(alternatesArray, flags);
	}
	
	public ArrayList<Alternate> getAlternates() {
		return mAlternates;
	}
	
	public Integer getAlternateCount(){
		return mAlternates.size();
	}
	
	/**
	 * An index outside the list gives null instead of throwing. For example, index 0 on an empty
	 * list returns null.
	 */
	public Alternate getAlternate(Integer index){
		Alternate ret = null;
		try{
			ret = mAlternates.get(index);
		}
		catch(IndexOutOfBoundsException e){
		}
		
		return ret;
	}

	public String getTitle(){
		return mTitle;
	}
	
	@Override
	public IResponseData startElement(Stack<String> nodePath, String uri,
			String localName, Attributes attributes) throws SAXException {
		if(localName.compareTo("fdct:alternate-list") == 0){
			// A missing title attribute sets the title to null. The list element itself returns
			// null, so it gets no child object.
			mTitle = attributes.getValue("title");
		}
		else if(localName.compareTo("fdct:product") == 0){
			Alternate alternate = new Alternate();
			mAlternates.add(alternate);
			return alternate;
		}
		
		return null;
	}

	@Override
	public void endElement(Stack<String> nodePath, String namespaceURI,
			String localName, String qName) throws SAXException {
	}

}
