/*
 * Holds the community relations of a parsed response and carries them across parcels. Each
 * fdct:community-relation start element adds a new CommunityRelation and returns it, and that
 * relation's own startElement then reads the same element's attributes. The list goes into a
 * parcel as one array and is rebuilt by the Parcel constructor that CREATOR calls.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CommunityRelationsData implements IResponseData {

	private ArrayList<CommunityRelation> mRelations = new ArrayList<CommunityRelation>();
	
	// Constructors
	public CommunityRelationsData()
	{ 
		
	}
	
	public CommunityRelationsData(Parcel in)
	{
		readFromParcel(in);
	}
	
	// IParcelable generated methods
	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public CommunityRelationsData createFromParcel(Parcel in) {
			return new CommunityRelationsData(in);
		}
	
		public CommunityRelationsData[] newArray(int size) {
			return new CommunityRelationsData[size];
		}
	};
	
	@Override
	public void writeToParcel(Parcel out, int arg1) 
	{
		// Writes the relations as one array in list order. An empty list writes an empty array.
		out.writeParcelableArray(mRelations.toArray(new CommunityRelation[]{}), arg1);
	}
	
	private void readFromParcel(Parcel in) 
	{
		// Replaces the list with the array read back. Each element must be a CommunityRelation, or
		// the cast fails.
		Parcelable[] data = in.readParcelableArray(this.getClass().getClassLoader());
		mRelations = new ArrayList<CommunityRelation>();
		
		for (Parcelable p : data) {
			mRelations.add((CommunityRelation)p);
		}
	}
	
	// Members
    public ArrayList<CommunityRelation> getRelations() {
    	// Returns the live list, not a copy.
    	return mRelations;
    }
    
    public Integer getRelationCount() {
    	return mRelations.size();
    }
    
    public CommunityRelation getRelation(Integer index) {
    	CommunityRelation ret = null;
    	
    	try {
    		// An index outside 0 to size-1 returns null instead of throwing.
    		ret = mRelations.get(index);
    	} catch (IndexOutOfBoundsException ex) {
    		ret = null;
    	}
    	return ret;
    }
	
	// IResponseData
	@Override
	public IResponseData startElement(Stack<String> stack, String element, String name, Attributes attributes) throws SAXException 
	{
		IResponseData ret = null;

		// Entries are added in document order, so index 0 is the first relation element parsed.
		if (name.compareTo("fdct:community-relation") == 0) {
			CommunityRelation relation = new CommunityRelation();
			mRelations.add(relation);
			ret = relation;
		} else if (name.compareTo("fdct:list-list") == 0) {
		}
		
		return ret;
	}

	@Override
	public void endElement(Stack<String> stack, String element, String name, String text) throws SAXException {
	}

}
