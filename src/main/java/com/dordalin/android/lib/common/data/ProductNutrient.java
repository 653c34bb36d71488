/*
 * Extends Nutrient with a per-product amount, a daily-value text and a positive, negative or none
 * daily-value indication. Values arrive either from the two-argument constructor or from
 * startElement on a fdct:product-nutrient element, and other elements go to Nutrient's own
 * parsing. Parceling writes Nutrient's fields first and then these three, and readFromParcel reads
 * them back in the same order.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordalin.android.lib.common.util.XMLUtil;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ProductNutrient extends Nutrient
{
	private Float                     mValue = null;
	private String                  mDailyValueText = null;
	private DailyValueIndication	mDailyValueIndication = null;
	
	public enum DailyValueIndication {
		ePositive("positive"),
		eNegative("negative"),
		eNone("none");

		private String text;
	    
    	DailyValueIndication(String text) {
        	this.text = text;
    	}
    
    	public String getText() {
    		return this.text;
    	}
    
    	/**
    	 * Matches the text without regard to case, so "Positive" gives ePositive; null or any
    	 * unmatched text gives eNone rather than null.
    	 */
    	public static DailyValueIndication fromString(String text) {
        	if (text != null) {
          		for (DailyValueIndication b : DailyValueIndication.values()) {
            		if (text.equalsIgnoreCase(b.text)) {
              			return b;
            		}
          		}
        	}
        	return eNone;
    	}
	}
	
	public ProductNutrient() {
	}
	
	public ProductNutrient( Nutrient nutrient , Float nutrientValue ) {
		super( nutrient );
		
		mValue = nutrientValue;
	}
	
	public Float getValue() {
		return mValue;
	}
	
	public String getDailyValueText() {
		return mDailyValueText;
	}
	
	public DailyValueIndication getDailyValueIndication() {
		return mDailyValueIndication;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		super.writeToParcel(dest, flags);
		
		// A parcel cannot hold a null float, so a missing value is written as -1f, and
		// readFromParcel turns -1f back into null.
		dest.writeFloat( mValue == null ? -1f : mValue.floatValue() );
		dest.writeString( mDailyValueText );
		// A null indication is written as a null string, which fromString reads back as eNone.
		dest.writeString( mDailyValueIndication != null ? mDailyValueIndication.getText() : null );
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
	{
		@Override
		public ProductNutrient createFromParcel(Parcel in) {
			ProductNutrient nutrient = new ProductNutrient();
			nutrient.readFromParcel(in);
			return nutrient;
		}
		
		@Override
		public ProductNutrient[] newArray(int size) {
			return new ProductNutrient[size];
		}
	};
	
	
	@Override
	public void readFromParcel( Parcel in ) {
		// The superclass fields must be read first because writeToParcel wrote them first.
		super.readFromParcel(in);
		
		mValue = in.readFloat();
		if( mValue == -1f )
			mValue = null;
		mDailyValueText = in.readString();
		mDailyValueIndication = DailyValueIndication.fromString( in.readString() );
	}
	
	@Override
	public IResponseData startElement(Stack<String> path, String localName, String qName, Attributes attributes) throws SAXException {
		
		IResponseData data = null;
		
		/**
		 * Identify the entity
		 */
		do  {
			
			if(qName.compareTo("fdct:product-nutrient") == 0) {
				mValue = XMLUtil.saxReadFloatAttribute( attributes , "value" , null );
				mDailyValueText = attributes.getValue( "daily-value-text" );
				mDailyValueIndication = DailyValueIndication.fromString( attributes.getValue( "daily-value-indication" ) );
				break;
			}
			
			// Elements other than fdct:product-nutrient are handed to Nutrient, and whatever it
			// returns is passed back to the caller.
			data = super.startElement(path, localName, qName, attributes);
			
		} while(false);
		
		return data;
	}
	
}
