/*
 * Top-level result holding a list of preference groups and a list of labels. Parsing creates each
 * list on its list element, then creates a group or label for each child and hands the new object
 * back to the caller. Parceling writes a 1 or 0 presence flag before each array, so a null list is
 * still null after reading. A lookup walks every group's preferences to find one by its predefined
 * name.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PreferneceGroupsData implements IResponseData
{
	private ArrayList<PreferenceGroup> mPreferenceGroups = null; 
	private List<Label> mLabels = null;
	
	public PreferneceGroupsData()
	{
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() 
	{
		public PreferneceGroupsData createFromParcel(Parcel in) 
		{
			return new PreferneceGroupsData(in);
		}

		public PreferneceGroupsData[] newArray(int size) 
		{
			return new PreferneceGroupsData[size];
		}
	};
		
	public PreferneceGroupsData(Parcel in)
	{
		readFromParcel(in);
	}
	
	private void readFromParcel(Parcel in) 
	{
		// A flag of 0 means the list was null when written; the read order matches writeToParcel.
		if(in.readInt()!=0)
		{
			Parcelable[] prefGroupsParcelables = in.readParcelableArray(getClass().getClassLoader());
			mPreferenceGroups = new ArrayList<PreferenceGroup>();
			
			for(Parcelable parcel : prefGroupsParcelables)
			{
				PreferenceGroup pg = (PreferenceGroup)parcel;
				mPreferenceGroups.add(pg);
			}
		}
		
		if(in.readInt()!=0)
		{
			Parcelable[] labelsParcelables = in.readParcelableArray(getClass().getClassLoader());
			mLabels = new ArrayList<Label>();
			
			for(Parcelable parcel : labelsParcelables)
			{
				Label l = (Label)parcel;
				mLabels.add(l);
			}
		}
	}

	public void writeToParcel(Parcel dest, int flags) 
	{
		if(mPreferenceGroups!=null)	
		{
			dest.writeInt(1); 
			dest.writeParcelableArray(mPreferenceGroups.toArray(new PreferenceGroup[]{}), flags);
		}
		else 
			dest.writeInt(0); 
		
		if(mLabels!=null)	
		{
			dest.writeInt(1); 
			// Copies the labels into a Parcelable[] one element at a time, keeping list order, for
			// writeParcelableArray.
			Parcelable[] labelsParcelables = new Parcelable[mLabels.size()]; 
			
			for(int i = 0; i < mLabels.size(); i++)
				labelsParcelables[i] = mLabels.get(i); 
			
			dest.writeParcelableArray(labelsParcelables, flags);
		}
		else 
			dest.writeInt(0); 
		
	}
	
	public int describeContents() 
	{
		return 0;
	}
	
	public ArrayList<PreferenceGroup> getPreferenceGroups()
	{
		return mPreferenceGroups; 
	}
	
	/**
	 * Returns zero when no group list was parsed or read.
	 */
	public Integer getPreferenceGroupsCount()
	{
		if(mPreferenceGroups == null)
			return 0; 
		
		return mPreferenceGroups.size(); 
	}
	
	/**
	 * An index outside the list, such as 3 for three groups or -1, gives null instead of an
	 * exception.
	 */
	public PreferenceGroup getPreferenceGroup(Integer index)
	{
		try
		{
			return mPreferenceGroups.get(index);
		}
		catch(IndexOutOfBoundsException e)
		{
			return null; 
		}
	}
	
	public List<Label> getLabels()
	{
		return mLabels; 
	}
	
	/**
	 * Walks the groups and their preferences in list order and returns the first preference whose
	 * predefined name equals predefName exactly, with case counting, for example
	 * Preference.PREDEFINED_NAME_WEIGHT. Groups without a preference list are skipped, and no
	 * match gives null.
	 */
	public Preference getPreferenceByPredefinedName(String predefName)
	{
		if(mPreferenceGroups == null)
			return null; 
		
		for(PreferenceGroup group : mPreferenceGroups)
		{
			List<Preference> prefList = group.getPreferneces();
			
			if(prefList == null)
				continue; 
			
			for(Preference pref : prefList)
			{
				String prefDefPredName = pref.getPredefinedName(); 
				if(prefDefPredName != null && prefDefPredName.compareTo(predefName)==0)
					return pref; 
			}
		}
		
		return null; 
	}
	
	public IResponseData startElement(Stack<String> path, String uri,
			String localName, Attributes attributes) throws SAXException 
	{
		if(localName.compareTo("fdct:preference-group-list")==0)
			mPreferenceGroups = new ArrayList<PreferenceGroup>();
		else if(localName.compareTo("fdct:preference-group")==0)
		{
			PreferenceGroup prefGroup = new PreferenceGroup();
			// This needs a prior fdct:preference-group-list, which creates the list. The group is
			// returned to the caller so it can take its own attributes and children.
			mPreferenceGroups.add(prefGroup);
			return prefGroup;
		}
		else if(localName.compareTo("fdct:label-list")==0)
		{
			mLabels = new ArrayList<Label>();
		}
		else if(localName.compareTo("fdct:label")==0 && path.peek().compareTo("fdct:label-list")==0)
		{
			Label label = new Label();
			mLabels.add(label);
			return label;
		}
		
		return null;
	}

	public void endElement(Stack<String> path, String uri, String localName,
			String text) throws SAXException 
	{		
	}
}
