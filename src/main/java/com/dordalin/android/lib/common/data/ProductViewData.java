/*
 * One entry of a product-view history: the viewed Product plus its order, reason and timestamp
 * text. getDateString turns the stored timestamp into a display date. Fields are set one at a time
 * through setters and copied to and from a Parcel in a fixed order.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ProductViewData implements Parcelable {
	/**
	 * Both formatters are static and shared by every instance. The parser uses the US locale so
	 * the fixed input pattern with its trailing time zone parses the same on any device, while the
	 * output uses the device locale for the month name.
	 */
	private static SimpleDateFormat mDateParser = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ssz", Locale.US);
	private static SimpleDateFormat mDateFormatter = new SimpleDateFormat(
			"MMMM. dd, yyyy", Locale.getDefault());

	protected Product mProduct;
	protected Integer mOrder;
	protected String mReason;
	protected String mTimestamp;

	public ProductViewData() {
		mProduct = null;
		mOrder = null;
		mReason = null;
		mTimestamp = null;
	}

	public void setProduct(Product product) {
		mProduct = product;
	}

	public void setOrder(Integer order) {
		mOrder = order;
	}

	public void setReason(String reason) {
		mReason = reason;
	}

	public void setTimestamp(String timestamp) {
		mTimestamp = timestamp;
	}

	public Product getProduct() {
		return mProduct;
	}

	public Integer getOrder() {
		return mOrder;
	}

	public String getReason() {
		return mReason;
	}

	public String getTimestamp() {
		return mTimestamp;
	}
	
	/**
	 * Parses mTimestamp with the input pattern and reformats it as the full month name, a period,
	 * a two-digit day and a four-digit year; text that does not match the pattern logs the stack
	 * trace and yields null.
	 */
	public String getDateString() {
		String ret = null;
		Date d;
		try {
			d = mDateParser.parse(mTimestamp);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
		ret = mDateFormatter.format(d);
		return ret;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(mProduct, flags);
		// writeValue keeps a null order distinct from a number. readFromParcel must read these
		// four values in exactly this order.
		dest.writeValue(mOrder);
		dest.writeString(mReason);
		dest.writeString(mTimestamp);		
	}
	
	public void readFromParcel(Parcel in) {
		mProduct = in.readParcelable(getClass().getClassLoader());
		// readValue gives back the boxed Integer, or null, as writeToParcel wrote it.
		mOrder = (Integer) in.readValue(Integer.class.getClassLoader());
		mReason = in.readString();
		mTimestamp = in.readString();
	}
}
