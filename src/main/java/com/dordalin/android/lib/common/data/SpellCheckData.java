/*
 * Carries the spell-check verdict for a search: whether the query was correct, the searched text,
 * the text the results were shown for, and a default suggestion. Values come from the attributes
 * of an fdct:spell-check element, or from a Parcel written in the same four-string order.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SpellCheckData implements IResponseData{
	private Boolean                 	mCorrect = null;
	private String 						mSearch = null;
	private String 						mResultsFor = null;
	private String 						mDefaultSuggestion = null;
	
	public SpellCheckData(){}
	
	public SpellCheckData(Parcel in){
		super();
		readFromParcel(in);
	}
	
	public Boolean getCorrect(){
		return mCorrect;
	}
	
	public String getSearch(){
		return mSearch;
	}
	
	public String getResultsFor(){
		return mResultsFor;
	}
	
	public String getDefaultSuggestion(){
		return mDefaultSuggestion;
	}
	
	public void writeToParcel(Parcel dest, int flags) {
		// A null mCorrect is written as "false", so after a round trip it reads back as false
		// rather than null.
		dest.writeString(Boolean.TRUE.equals(mCorrect) ? "true" : "false");
		dest.writeString(mSearch);
		dest.writeString(mResultsFor);
		dest.writeString(mDefaultSuggestion);
	}
	
	public void readFromParcel(Parcel in){
		mCorrect = in.readString().equals("true");
		mSearch = in.readString();
		mResultsFor = in.readString();
		mDefaultSuggestion = in.readString();
	}

	// IResponseData
	public IResponseData startElement(Stack<String> tags, String namespaceURI, String name, Attributes attrs) throws SAXException {
		if(name.compareTo("fdct:spell-check")==0 ){
			String cstr = attrs.getValue("correct");
			// Without the attribute, mCorrect stays as it was (null on a new object). The
			// comparison is case-sensitive, so "True" gives false.
			if(cstr!=null){
				mCorrect = cstr.equals("true");
			}
			
			mSearch = attrs.getValue("search");
			mResultsFor = attrs.getValue("results-for");
			mDefaultSuggestion = attrs.getValue("default-suggestion");
		}
		
		return null;
	}

	public void endElement(Stack<String> tags, String namespaceURI, String name, String chars) throws SAXException {
	}

	public int describeContents() {
		return 0;
	}


}
