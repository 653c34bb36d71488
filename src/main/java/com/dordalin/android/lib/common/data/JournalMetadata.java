/*
 * Holds the two optional parts of journal metadata, a ListsData and a CodeBlock, built from XML
 * and carried in parcels. startElement creates each part when its element begins and returns it so
 * the parser fills it. writeToParcel and readFromParcel handle each part behind an int presence
 * flag, lists first and code block second.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class JournalMetadata implements IResponseData {

	private ListsData mListsData = null;
	private CodeBlock mCodeBlock = null;
	
	public JournalMetadata()
	{
		
	}
	
	public JournalMetadata(Parcel in) {

		readFromParcel(in);
	}
	

    private void readFromParcel(Parcel in) {

    	// A 0 flag means the part was null and no parcelable follows, so flags must be read in the
    	// same order writeToParcel sets them.
    	if (in.readInt() != 0)
    	{
    		mListsData = (ListsData) in.readParcelable(getClass().getClassLoader());
    	}
    	
    	if (in.readInt() != 0)
    	{
    		mCodeBlock = (CodeBlock) in.readParcelable(getClass().getClassLoader());
    	}
	}

    
	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		if (mListsData != null)
		{
			dest.writeInt(1);
			dest.writeParcelable(mListsData, flags);
		}
		else
		{
			dest.writeInt(0);
		}
		
		if (mCodeBlock != null)
		{
			dest.writeInt(1);
			dest.writeParcelable(mCodeBlock, flags);
		}
		else
		{
			dest.writeInt(0);
		}
		
	}

    /** Creator used to re-construct the object from a parcel
    *
    */
   public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
       public JournalMetadata createFromParcel(Parcel in) {
           return new JournalMetadata(in);
       }
       
       public JournalMetadata[] newArray(int size) {
           return new JournalMetadata[size];
       }
   };




	/**
	 * Returns a code block, if it exists
	 * @return A CodeBlock object
	 */
	public CodeBlock getCodeBlock() {

		return mCodeBlock;
	}
	
	
	/**
	 * Returns a collection of lists that make up the meta-data
	 * @return list collection 
	 */
	public ListsData getLists() {
		return mListsData;
	}

	@Override
	public IResponseData startElement(Stack<String> parseStack, String uri,
			String localName, Attributes attributes) throws SAXException {
		
		if (localName.compareTo("fdct:list-list") == 0)
		{
			mListsData = new ListsData();
			// Returning the new object hands the element's children to it; a repeated list-list
			// element replaces the earlier one.
			return mListsData;
		}
		else if (localName.compareTo("fdct:code-block") == 0)
		{
			mCodeBlock = new CodeBlock();
			return mCodeBlock;
		}
		
		// Other elements return null and change nothing here.
		return null;
	}

	@Override
	public void endElement(Stack<String> parseStack, String uri,
			String localName, String data) throws SAXException {
		
	}

}
