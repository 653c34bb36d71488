/*
 * Holds the product-view entries of a history response. The list is filled during SAX parsing and
 * sent between Android components as a Parcelable. Each fdct:product-view start element adds one
 * ProductViewData with a fresh Product, and that Product is returned as the IResponseData for the
 * element. The whole list is written to and rebuilt from a parcel as one array, keeping its order.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordalin.android.lib.common.util.XMLUtil;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class HistoryData implements IResponseData {
	private ArrayList<ProductViewData> mProductViews;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the views as one parcelable array; readFromParcel reads it back in the same
		// order, so the two must stay in step.
		ProductViewData[] pv = mProductViews.toArray(new ProductViewData[0]);
		dest.writeParcelableArray(pv, flags);		
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public HistoryData createFromParcel(Parcel in) {
			return new HistoryData(in);
		}

		public HistoryData[] newArray(int size) {
			return new HistoryData[size];
		}
	};
	
	public HistoryData() {
		mProductViews = new ArrayList<ProductViewData>();
	}

	public HistoryData(Parcel in) {
		readFromParcel(in);
	}

	private void readFromParcel(Parcel in) {
		// This class's loader is passed so the ProductViewData entries can be recreated when the
		// array is read.
		Parcelable[] tempProductViews = in.readParcelableArray(getClass()
				.getClassLoader());
		mProductViews = new ArrayList<ProductViewData>();
		for (Parcelable parcelable : tempProductViews) {
			mProductViews.add((ProductViewData) parcelable);
		}
	}

	public ArrayList<ProductViewData> getProductViews() {
		return mProductViews;
	}

	public Integer getProductViewsCount() {
		return mProductViews.size();
	}

	/**
	 * Returns null instead of throwing when position is outside 0..size-1, for example position 3
	 * on a list of 3 entries.
	 */
	public ProductViewData getProductView(Integer position) {
		ProductViewData data = null;
		try {
			data = mProductViews.get(position);
		} catch (IndexOutOfBoundsException e) {
		}
		return data;
	}

	@Override
	public IResponseData startElement(Stack<String> path, String localName,
			String qName, Attributes attributes) throws SAXException {
		// Stays null for any other element name, so the method returns null for everything except
		// fdct:product-view.
		Product product = null;
		if (qName.compareTo("fdct:product-view") == 0) {
			ProductViewData pv = new ProductViewData();

			// order is read as an Integer that defaults to null, while reason and timestamp stay
			// raw attribute strings; the timestamp is only parsed later, by
			// ProductViewData.getDateString.
			pv.setOrder(XMLUtil.saxReadIntegerAttribute(attributes, "order",
					null));
			pv.setReason(attributes.getValue("reason"));
			pv.setTimestamp(attributes.getValue("timestamp"));

			product = new Product();
			pv.setProduct(product);
			mProductViews.add(pv);
		}

		return product;
	}

	@Override
	public void endElement(Stack<String> path, String localName, String qName,
			String elementText) throws SAXException {
	}
}
