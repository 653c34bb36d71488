/*
 * Extends Product with the result of a product comparison and the headlines listed under that
 * comparison. Both are parsed from XML element callbacks and carried as a Parcelable. startElement
 * handles "fdct:product-compare" and its headlines itself and passes every other element to
 * Product's handler. The parcel holds Product's fields first, then the comparison result as an
 * ordinal, then the headline array, and readFromParcel reads them back in that same order.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Alternate extends Product {
	private static final String TAG = "Alternate";
	
	private List<Headline> mCompHeadlines = new ArrayList<Headline>();
	private CompareResult mCompareResult = CompareResult.eCompareResultUnknown;
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator () {
		public Alternate createFromParcel(Parcel source) {
		     return new Alternate(source);
		}

		public Alternate[] newArray(int size) {
		     return new Alternate[size];
		}
	};
	
	public Alternate() {
		super();
	}
	
	public Alternate(Parcel source) {
		super();
		readFromParcel(source);
	}
	
	@Override
	public void readFromParcel(Parcel source){
		super.readFromParcel(source);
		// fromInt indexes values() by ordinal, so the enum's constant order must not change
		// between writing and reading. An ordinal outside the range throws
		// ArrayIndexOutOfBoundsException.
		mCompareResult = CompareResult.fromInt(source.readInt());
		Object[] objArray = source.readParcelableArray(getClass().getClassLoader());
		mCompHeadlines = new ArrayList<Headline>();
		for(Object obj : objArray){
			mCompHeadlines.add((Headline)obj);
		}
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(mCompareResult.ordinal());
		Parcelable[] headlinesAry = new Parcelable[mCompHeadlines.size()];
		for(int i = 0; i < mCompHeadlines.size(); i++){
			headlinesAry[i] = mCompHeadlines.get(i);
		}
		dest.writeParcelableArray(headlinesAry, flags);
	}

	public List<Headline> getCompHeadlines() {
		return mCompHeadlines;
	}

	public CompareResult getCompareResult() {
		return mCompareResult;
	}

	@Override
	public IResponseData startElement(Stack<String> nodePath, String nsUri,
			String name, Attributes attrs) throws SAXException {
		if(name.compareTo("fdct:product-compare") ==  0){
			String strCompareResult = attrs.getValue("result");
			// When the result attribute is missing, the current value is kept, which starts as
			// eCompareResultUnknown.
			if(strCompareResult != null)
				mCompareResult = CompareResult.parse(strCompareResult);
			return null;
		}
		else if(name.compareTo("fdct:headline") == 0 && nodePath.peek().compareTo("fdct:headline-list") == 0 &&
				nodePath.contains("fdct:product-compare")){
			// A headline is counted only when the top of nodePath is "fdct:headline-list" and
			// "fdct:product-compare" appears somewhere on the path. The new Headline is returned
			// to the caller.
			Headline headline = new Headline(); 
			mCompHeadlines.add(headline);
			return headline;
		}
		// All other elements go to Product's handler, including headlines found outside a
		// comparison.
		return super.startElement(nodePath, nsUri, name, attrs);
	}
	
	public enum CompareResult{
		eCompareResultUnknown,
		eCompareResultImpossible,
		eCompareResultBetter,
		eCompareResultWorse,
		eCompareReultEqual;

		public static CompareResult fromInt(Integer code){
			return CompareResult.values()[code];
		}
		
		/**
		 * Matching is exact and case-sensitive. "Better", or any text not listed, gives
		 * eCompareResultUnknown, the same as "unknown".
		 */
		public static CompareResult parse(String result){
			if(result.compareTo("impossible") == 0){
				return eCompareResultImpossible;
			}
			else if(result.compareTo("unknown") == 0){
				return eCompareResultUnknown;
			}
			else if(result.compareTo("worse") == 0){
				return eCompareResultWorse;
			}
			else if(result.compareTo("better") == 0){
				return eCompareResultBetter;
			}
			else if(result.compareTo("equal") == 0){
				return eCompareReultEqual;
			}
			return eCompareResultUnknown;
		}
	}
	
}
