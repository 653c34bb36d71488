/*
 * Holds one product view entry (the product, its order, the view reason and a server timestamp
 * string) and turns the timestamp into a display date. It is passed between Android components as
 * a Parcelable, so writeToParcel and readFromParcel must keep the same field order: product,
 * order, reason, timestamp.
 */
package com.dordalin.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ProductViewData implements Parcelable{
	
	/**
	 * Static and shared by every instance; it reads the timestamp with a time-zone suffix matched
	 * by the z pattern.
	 */
	private static SimpleDateFormat mDateParser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz");
	/**
	 * Output has the full month name in the default locale, then a period, the day and the year.
	 */
	private static SimpleDateFormat mDateFormatter = new SimpleDateFormat("MMMM. dd, yyyy", Locale.getDefault());
	
	protected Product mProduct = null;
	protected Integer mOrder = null;
	protected String mReason = null;
	protected String mTimestamp = null;

	public void setProduct(Product product) { mProduct = product; }
	public void setOrder(Integer order) { mOrder = order; }
	public void setReason(String reason) { mReason = reason; }
	public void setTimestamp(String timestamp) { mTimestamp = timestamp; }

	
	public Product getProduct() { return mProduct; }
	public Integer getOrder() { return mOrder; }
	public String getReason() { return mReason; }
	public String getTimestamp() { return mTimestamp; }
	
	/**
	 * Returns null when the timestamp cannot be parsed; the parse error is only printed.
	 */
	public String getDateString(){
		Date d = null;
		try {
			d = mDateParser.parse(mTimestamp);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
		String s = mDateFormatter.format(d);
		return s;
	}
	
	//----------------------------------------------------------------
	// Parcelable methods
	//----------------------------------------------------------------
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(mProduct, flags);
		// The Integer is written as a value so that null survives, and readFromParcel reads it back.
		dest.writeValue(mOrder);
		dest.writeString(mReason);
		dest.writeString(mTimestamp);
	}
	
	public void readFromParcel(Parcel in){
		// This class's loader is passed so the nested Product can be rebuilt from the parcel.
		mProduct = (Product) in.readParcelable(getClass().getClassLoader());
		mOrder = (Integer) in.readValue(getClass().getClassLoader());
		mReason = in.readString();
		mTimestamp = in.readString();
	}
}
