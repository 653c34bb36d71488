/*
 * Adds comparison details to a product: fdct:product-compare supplies the compare result, and an
 * fdct:headline met while that element is open supplies the alternate's title and title type.
 * mExpectAlternateHeadline is raised at the compare element's start and lowered at its end, so
 * headlines outside it go to Product's own handling, as do all other elements. The Parcel form
 * appends the title, title type and compare result after Product's fields.
 */
package com.dordalin.common.data;

import android.os.Parcel;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Alternate extends Product
{
	public enum CompareResult
	{
		eCompareResultUnknown,
		eCompareResultImpossible,
		eCompareResultBetter,
		eCompareResultWorse,
		eCompareReultEqual;
		
		public static CompareResult fromInt(Integer index)
		{
			return CompareResult.values() [index.intValue()];
		}
		
		public static CompareResult parse(String result)
		{
			// Any text other than the five known words, for example "none", gives
			// eCompareResultUnknown.
			return (0 == result.compareTo("impossible")) ? CompareResult.eCompareResultImpossible :
				   (0 == result.compareTo("unknown")) ? CompareResult.eCompareResultUnknown :
					(0 == result.compareTo("worse")) ? CompareResult.eCompareResultWorse :
						(0 == result.compareTo("better")) ?	CompareResult.eCompareResultBetter : 
							(0 == result.compareTo("equal")) ? CompareResult.eCompareReultEqual : CompareResult.eCompareResultUnknown; 
		}
		
	};

	private static final String TAG = "Alternate";
	private String mTitle = null;
	private Headline.HeadlineType mAlternateTitleType = null;
	private Boolean mExpectAlternateHeadline = false;
	/**
	 * Stays eCompareResultUnknown until a result attribute is parsed, so it is never null when
	 * written as an ordinal.
	 */
	private CompareResult mCompareResult  = CompareResult.eCompareResultUnknown;
	

	public static final Creator CREATOR = new Creator() 
	{
		public Alternate createFromParcel(Parcel in) 
		{
			return new Alternate(in);
		}
		public Alternate[] newArray(int size) 
		{
			return new Alternate[size];
		}
	};
	
 	public Alternate()
	{
		super();
		
	}

	public Alternate(Parcel in) {
		super();
		readFromParcel(in);
	}

	@Override
	public void readFromParcel(Parcel in)
	{
		// Product's fields come first, matching the order writeToParcel uses.
		super.readFromParcel(in);
		mTitle = in.readString();
		Integer temp = in.readInt();
		if (null != temp)
		{
			mAlternateTitleType = Headline.HeadlineType.fromInt(temp);
		}
		
		temp = in.readInt();
		if (null != temp)
		{
			mCompareResult = CompareResult.fromInt(temp);
		}
		
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		super.writeToParcel(dest, flags);
		dest.writeString(mTitle);
		if (null != mAlternateTitleType)
		{
			dest.writeInt(mAlternateTitleType.ordinal());	
		}
		else
		{
			// A missing title type is stored as Product's PRODUCT_INT_NOT_DEFINED value.
			dest.writeInt(PRODUCT_INT_NOT_DEFINED);
		}
		
		dest.writeInt(mCompareResult.ordinal());
	}
	

	public String getTitle() 
	{
		return mTitle;
	}

	public Headline.HeadlineType getTitleType()
	{
		return mAlternateTitleType;
	}
	

	public CompareResult getCompareResult()
	{
		return mCompareResult;
	}
	
	@Override
	public void startElement(Stack<String> path, String localName, String qName, Attributes attributes) throws SAXException 
	{
		if (0 == qName.compareTo("fdct:product-compare"))
		{
			mExpectAlternateHeadline = true;
			String result = attributes.getValue("result");
			// Without a result attribute, the previous value is kept, which is unknown by default.
			if (null != result)
			{
				mCompareResult = CompareResult.parse(result);
			}		
		}
		else if (mExpectAlternateHeadline && (0 == qName.compareTo("fdct:headline")))
		{
			mTitle = attributes.getValue("headline"); 
			mAlternateTitleType = Headline.translateXmlType(attributes.getValue("type"));
		}
		else
		{
			super.startElement(path, localName, qName, attributes);
		}
		
	}

	@Override
	public void endElement(Stack<String> path, String localName, String qName) throws SAXException 
	{
		if (0 == qName.compareTo("fdct:product-compare"))
		{
			// The close of fdct:product-compare is consumed here and not passed on to Product.
			mExpectAlternateHeadline = false;
		}
		else
		{
			super.endElement(path, localName, qName);
		}
		
	}

}
