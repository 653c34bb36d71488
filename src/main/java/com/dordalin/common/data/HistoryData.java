/*
 * Builds a viewing history: each fdct:product-view creates a ProductViewData with order, reason
 * and timestamp from its attributes, plus an empty Product, and that Product then receives every
 * start and text event until a closing fdct:product. mCurrentProduct is routing state used only
 * during parsing; the Parcel carries just the list of views.
 */
package com.dordalin.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordalin.common.util.XMLUtil;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class HistoryData implements IResponseData  {

	private ArrayList<ProductViewData> mProductViews = new ArrayList<ProductViewData>();
	private Product mCurrentProduct = null;

	@Override
	public int describeContents() 
	{
		return 0;
	}

	public static final Creator CREATOR = new Creator() 
	{
		public HistoryData createFromParcel(Parcel in) 
		{
			return new HistoryData(in);
		}
		public HistoryData[] newArray(int size) 
		{
			return new HistoryData[size];
		}
	};
	
 	public HistoryData()
	{
	}

	public HistoryData(Parcel in) {
		super();
		readFromParcel(in);
	}

	private void readFromParcel(Parcel in)
	{
		Parcelable[] tempProductViews = in.readParcelableArray(getClass().getClassLoader());
		this.mProductViews = new ArrayList<ProductViewData>();
		for (Parcelable h : tempProductViews) {
			this.mProductViews.add( (ProductViewData)h);
		}
		
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		// The views are written as a Parcelable array, which readFromParcel casts back entry by
		// entry.
		ProductViewData[] pv = mProductViews.toArray(new ProductViewData[mProductViews.size()]); 
		dest.writeParcelableArray(pv, flags);
	}
	

	public ArrayList<ProductViewData> getProductViews() 
	{
		return mProductViews;
	}

	
	public Integer getProductViewsCount() 
	{
		return mProductViews.size();
	}
	

	public ProductViewData getProductView(Integer position)
	{
		// An out-of-range index returns null instead of throwing.
		ProductViewData data = null;
		try 
		{
			data = mProductViews.get(position);	
		}
		catch (IndexOutOfBoundsException e)
		{;}

		return data;
	}	
	
	@Override
	public void startElement(Stack<String> path, String localName, String qName,	Attributes attributes) throws SAXException 
	{
		if (null != mCurrentProduct)
		{
			mCurrentProduct.startElement(path, localName, qName, attributes);
		}
		else if (0 == qName.compareTo("fdct:product-view"))
		{
			ProductViewData pv = new ProductViewData();
			// A missing order attribute leaves the order null.
			pv.setOrder(XMLUtil.saxReadIntegerAttribute(attributes, "order", null));
			pv.setReason(attributes.getValue("reason"));
			// The timestamp is kept as the raw attribute text.
			pv.setTimestamp(attributes.getValue("timestamp"));
			this.mCurrentProduct = new Product();
			pv.setProduct(this.mCurrentProduct);
			// The view is listed at once, while its product is still empty.
			mProductViews.add(pv);
		}
		else 
		{
			String count = attributes.getValue("count");
			String result = String.format("%s1", count);
		}
		
	}

	@Override
	public void endElement(Stack<String> path, String localName,String qName) throws SAXException 
	{
		// End events are not forwarded to the product; the closing fdct:product only ends the
		// routing.
		if (0 == qName.compareTo("fdct:product"))
		{
			mCurrentProduct = null;
		}
	}

	@Override
	public void characters(Stack<String> path, String data)	throws SAXException 
	{
		if (null != mCurrentProduct)
		{
			mCurrentProduct.characters(path, data);
		}
	}

}
