/*
 * Models one headline with title, text, type, priority and links, built from constructor
 * arguments, from a Parcel, or from the attributes and text of an fdct:headline element.
 * HeadlineType's ordinal serves both as the index into the drawable table and as the Parcel
 * encoding, so the enum order, the table order and any stored parcels must stay aligned.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;

import com.dordalin.android.lib.common.util.XMLUtil;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.R;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Headline implements IResponseData 
{
	private static final String TAG = "Headline";
	private String mTitle;
	private String mContent;
	private HeadlineType mType;
	private Integer mPriority;
	private String mLink;
	private String mExternalLink;
	private static final String TYPE_POSITIVE = "positive";
	private static final String TYPE_NEGATIVE = "negative";
	private static final String TYPE_INFO = "info";
	/**
	 * Indexed by HeadlineType ordinal: ePositive at 0 gives headline_good, eNegative at 1 gives
	 * headline_bad, and eNeutral at 2 gives headline_info.
	 */
	private static int [] mHeadlineTypeResource = 
	{
		R.drawable.headline_good,
		R.drawable.headline_bad,
		R.drawable.headline_info
	};
	
	public enum HeadlineType
	{
		ePositive,
		eNegative,
		eNeutral;
		
		public static HeadlineType fromInt(Integer index)
		{
			// Turns an ordinal back into a type; an index below 0, or of 3 or more, throws
			// ArrayIndexOutOfBoundsException.
			return HeadlineType.values() [index.intValue()];
		}
	}
	
	public static final Creator CREATOR = new Creator() 
	{
		public Headline createFromParcel(Parcel in) 
		{
			return new Headline(in);
		}
		public Headline[] newArray(int size) 
		{
			return new Headline[size];
		}
	};
	
	public Headline(Parcel in) {
		super();
		readFromParcel(in);
	}

	public Headline()
	{

	}

	public static HeadlineType translateXmlType(String type)
	{
		// Only "positive" and "negative" get their own types; "info" and any other string give
		// eNeutral.
		return (type.contentEquals(Headline.TYPE_POSITIVE)) ? HeadlineType.ePositive : 
			   (type.contentEquals(Headline.TYPE_NEGATIVE)) ? HeadlineType.eNegative : 
			   (type.contentEquals(Headline.TYPE_INFO)) ? HeadlineType.eNeutral : HeadlineType.eNeutral;
		
	}
	
	public Headline(String title, String content, HeadlineType type,
			Integer priority, String link, String externLink) {
		this.mTitle = title;
		this.mContent = content;
		this.mType = type;
		this.mPriority = priority;
		this.mLink = link;
		this.mExternalLink = externLink;
	}

	public String getTitle()
	{
		return mTitle;
	}
	
	public String getContent() {
		return mContent;
	}

	public HeadlineType getType() {
		return mType;
	}

	public Integer getPriority() {
		return mPriority;
	}

	public String getLink() {
		return mLink;
	}

	public String getExternalLink() {
		return mExternalLink;
	}

	public int getHeadlineDrawable()
	{
		// Picks the drawable by ordinal, so an eNegative headline yields R.drawable.headline_bad.
		return mHeadlineTypeResource[mType.ordinal()];
	}
	
	public static int getHeadlineDrawable(int type)
	{
		// Takes a raw ordinal, so callers holding only the int form can pick the same drawable.
		return mHeadlineTypeResource[type];
	}
	
	@Override
	public int describeContents() {
        return 0;
	}

    @Override
    public void writeToParcel(Parcel dest, int flags) 
    {
		dest.writeString(this.mTitle);
        dest.writeString(this.mContent);
        // The type goes out as its ordinal and the priority as a plain int; readFromParcel reads
        // them back in the same order.
        dest.writeInt(this.mType.ordinal());
        dest.writeInt(this.mPriority);
        dest.writeString(this.mLink);
        dest.writeString(this.mExternalLink);
    }

    public void readFromParcel(Parcel in) 
    {
    	this.mTitle = in.readString();
        this.mContent = in.readString();
        this.mType = HeadlineType.fromInt(in.readInt());
        this.mPriority = in.readInt();
        this.mLink = in.readString();
        this.mExternalLink = in.readString();
    }
    
	@Override
	public IResponseData startElement(Stack<String> path, String uri, String qName, Attributes attributes) throws SAXException 
	{
		if (0 == qName.compareTo("fdct:headline"))
		{
			this.mTitle = attributes.getValue("headline");
			this.mType = translateXmlType(attributes.getValue("type"));
			// A missing priority attribute becomes 0 instead of null.
			this.mPriority = XMLUtil.saxReadIntegerAttribute(attributes, "priority", 0);
			this.mLink = attributes.getValue("link");
			this.mExternalLink = attributes.getValue("external-link");		
		}
		else
		{
			DordalinApp.warningLog(TAG, String.format("unidentified element: %s", qName));
		}
		return null;
	}
	
	@Override
	public void characters(Stack<String> path, String data) throws SAXException 
	{
		if (0 == path.peek().compareTo("fdct:headline"))
		{
			// Each chunk is handed to XMLUtil.constructXmlString together with the earlier value,
			// since SAX may deliver the body text in several chunks.
			this.mContent = XMLUtil.constructXmlString(mContent, data);
		}
		else
		{
			DordalinApp.warningLog(TAG, String.format("charecters not expected: %s", path.peek()));
		}
	}

	
	@Override
	public void endElement(Stack<String> path, String localName,	String qName) throws SAXException 
	{
		// Nothing is finished at the close of fdct:headline; every field has already been set by
		// startElement or characters.
		;
		
	}

}
