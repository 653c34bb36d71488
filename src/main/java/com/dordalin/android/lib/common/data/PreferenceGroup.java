/*
 * Holds one group of preferences: its name, titles, description, writability, wizard mode and
 * image, and the list of Preference objects it owns. During parsing it reads its own attributes,
 * creates the list, and creates each Preference, linking it back to this group and returning it to
 * the caller. Parceling writes the fields followed by the preferences as a parcelable array.
 * Reading restores the back-link on every preference, since Preference does not parcel its group.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordalin.android.lib.nutritionapp.DordalinApp;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PreferenceGroup implements IResponseData
{
	private static final String TAG = "PreferenceGroup"; 
	private String mName = null;
	private String mDisplayName = null;
	private String mDescription = null;
	private boolean mWritable = false;
	/**
	 * Parsed from the wizard-mode attribute; it is null when the attribute is missing or is
	 * neither grouped nor single.
	 */
	private WizardMode mWizrdMode = null;
	private String mWizrdImage = null;
	private String mTitle = null; 
	private ArrayList<Preference> mPreferneces = null;
	
	public static enum WizardMode 
    {
    	eGrouped ("grouped"),
    	eSingle ("single");
    	
    	private String text; 
    	
    	WizardMode(String text) 
    	{
    		this.text = text; 
    	}
    	
    	public String getText()
    	{
    		return this.toString();
    	}
    	
    	/**
    	 * Matches case-insensitively, so "GROUPED" gives eGrouped, while null or any other text
    	 * gives null.
    	 */
    	public static WizardMode fromString(String text) 
    	{
    		if (text != null) 
    		{
    			for (WizardMode b : WizardMode.values()) 
    			{
    				if (text.equalsIgnoreCase(b.text)) 
    				{
    					return b;
    				}
    			}
    		}
    		
    		return null; 
    	}
    }
	
	public PreferenceGroup()
	{
		//Empty constructor
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() 
	{
		public PreferenceGroup createFromParcel(Parcel in) 
		{
			return new PreferenceGroup(in);
		}

		public PreferenceGroup[] newArray(int size) 
		{
			return new PreferenceGroup[size];
		}
	};
	
	public PreferenceGroup(Parcel in)
	{
		readFromParcel(in);
	}

	public String getName()
	{
		return mName;
	}
	
	public String getDisplayName()
	{
		return mDisplayName;
	}
	
	public String getDescription()
	{
		return mDescription;
	}
	
	/**
	 * This is the group-level flag only; Preference.isWritable combines it with each preference's
	 * own flag.
	 */
	public Boolean isWritable()
	{
		return mWritable;
	}
	
	public WizardMode getWizrdMode()
	{
		return mWizrdMode;
	}
	
	public String getWizardImageUrl()
	{
		return mWizrdImage;
	}
	
	public String getTitle()
    {
    	return mTitle; 
    }
	
	public ArrayList<Preference> getPreferneces()
	{
		return mPreferneces;
	}
	
	public int describeContents() 
	{
		return 0;
	}
	

	public void writeToParcel(Parcel dest, int flags) 
	{
		dest.writeString(mName);
		dest.writeString(mDisplayName);
		dest.writeString(mDescription);
		dest.writeInt(mWritable?1:0);			//mWritable
		// The enum is written as a Serializable, and readFromParcel casts it back to WizardMode.
		dest.writeSerializable(mWizrdMode);
		dest.writeString(mWizrdImage);
		dest.writeString(mTitle);
		dest.writeParcelableArray(mPreferneces.toArray(new Preference[]{}), flags);
	}

	public void readFromParcel(Parcel in) 
	{
		mName = in.readString();
		mDisplayName = in.readString();
		mDescription = in.readString();
		mWritable = in.readInt()==1;
		mWizrdMode = (WizardMode)in.readSerializable();
		mWizrdImage = in.readString();
		mTitle = in.readString(); 
		// The fields are read in the same order writeToParcel wrote them, ending with the
		// preference array.
		Parcelable[] prefParcelables = in.readParcelableArray(getClass().getClassLoader());
		mPreferneces = new ArrayList<Preference>();
		
		for(Parcelable parcel : prefParcelables)
		{
			Preference pref = (Preference)parcel;
			// Preference parcels do not carry their group, so the back-link that
			// Preference.isWritable needs is restored here.
			pref.setGroup(this);
			mPreferneces.add(pref);
		}
	}

	public IResponseData startElement(Stack<String> path, String uri,
			String localName, Attributes attributes) throws SAXException 
	{
		if(localName.compareTo("fdct:preference-group")==0)
		{
			mName = attributes.getValue("name");
			mDisplayName =  attributes.getValue("display-name");
			mDescription =  attributes.getValue("description");
			mWizrdMode = WizardMode.fromString(attributes.getValue("wizard-mode"));
			mWritable = false;
			String writable = attributes.getValue("writable");
			
			// Only "true", in any case, makes the group writable; any other value or a missing
			// attribute leaves it false.
			if(writable!=null && writable.equalsIgnoreCase("true"))
			{
				mWritable = true;
			}
			
			mTitle = attributes.getValue("title");
			mWizrdImage = attributes.getValue("wizard-image");
		}
		else if(localName.compareTo("fdct:preference-list")==0)
		{
			//Open list of preferences within the group
			mPreferneces = new ArrayList<Preference>();
		}
		else if(localName.compareTo("fdct:preference")==0)
		{
			// This depends on fdct:preference-list having created mPreferneces first. The new
			// preference is linked to this group, added in document order, and returned to the
			// caller.
			Preference pref = new Preference();
			pref.setGroup(this);
			mPreferneces.add(pref);
			return pref;
		}
		else
		{
			DordalinApp.warningLog(TAG, String.format("unidentified element: %s", localName));
		}
		
		return null;
	}

	public void endElement(Stack<String> path, String uri, String localName,
			String text) throws SAXException 
	{		
	}
}
