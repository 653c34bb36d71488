/*
 * Collects the alternates of an alternate list: the title attribute of fdct:alternate-list is
 * kept, and each fdct:product starts a new Alternate that receives every start, text and end event
 * until its closing fdct:product. mCurrentAlternate holds the routing state, and while it is set,
 * all start events go to the alternate whatever their name. Only the title and the list cross a
 * Parcel.
 */
package com.dordalin.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AlternatesData implements IResponseData   {

	private static final String TAG = "AlternativesData";
	private String mTitle = null;
	private ArrayList<Alternate> mAlternates = new ArrayList<Alternate>();
	private Alternate mCurrentAlternate = null;

	@Override
	public int describeContents() 
	{
		return 0;
	}

	public static final Creator CREATOR = new Creator() 
	{
		public AlternatesData createFromParcel(Parcel in) 
		{
			return new AlternatesData(in);
		}
		public AlternatesData[] newArray(int size) 
		{
			return new AlternatesData[size];
		}
	};
	
 	public AlternatesData()
	{
	}

	public AlternatesData(Parcel in) {
		super();
		readFromParcel(in);
	}

	private void readFromParcel(Parcel in)
	{
		this.mTitle = in.readString();
		// The class loader of this class is used to load the class of each entry as it is rebuilt.
		Parcelable[] tempAlternates = in.readParcelableArray(getClass().getClassLoader());
		this.mAlternates = new ArrayList<Alternate>();
		for (Parcelable h : tempAlternates) {
			this.mAlternates.add( (Alternate)h);
		}
		
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		Alternate[] alt = mAlternates.toArray(new Alternate[mAlternates.size()]); 
		dest.writeString(this.mTitle);
		dest.writeParcelableArray(alt, flags);
	}
	

	public ArrayList<Alternate> getAlternates() 
	{
		// Returns the live list, so changes made by the caller change this object.
		return mAlternates;
	}

	
	public Integer getAlternateCount() 
	{
		return mAlternates.size();
	}
	

	public Alternate getAlternate(Integer position)
	{
		// An index outside the list, such as 3 when there are three alternates, or a negative
		// index, returns null instead of throwing.
		Alternate alternate = null;
		try 
		{
			alternate = mAlternates.get(position);	
		}
		catch (IndexOutOfBoundsException e)
		{;}

		return alternate;
	}	
	
	public String getTitle()
	{
		return mTitle;
	}
	
	@Override
	public void startElement(Stack<String> path, String localName, String qName,	Attributes attributes) throws SAXException 
	{
		if (null != mCurrentAlternate)
		{
			mCurrentAlternate.startElement(path, localName, qName, attributes);
		}
		else if (0 == qName.compareTo("fdct:alternate-list"))
		{
			this.mTitle = attributes.getValue("title");
		}
		else if (0 == qName.compareTo("fdct:product"))
		{
			this.mCurrentAlternate = new Alternate();
			// The new alternate also receives its own opening element, before it is added to the
			// list.
			this.mCurrentAlternate.startElement(path, localName, qName, attributes);
			mAlternates.add(this.mCurrentAlternate);
		}
	}

	@Override
	public void endElement(Stack<String> path, String localName,String qName) throws SAXException 
	{
		// A closing fdct:product ends the current alternate. End events, including its own, are
		// forwarded to it first.
		if (null != mCurrentAlternate)
		{
			mCurrentAlternate.endElement(path, localName, qName);
		}
		if (0 == qName.compareTo("fdct:product"))
		{
			this.mCurrentAlternate = null;
		}
	}

	@Override
	public void characters(Stack<String> path, String data)	throws SAXException 
	{
		// Text outside any alternate is dropped.
		if (null != mCurrentAlternate)
		{
			mCurrentAlternate.characters(path, data);
		}
	}

}
