/*
 * Holds one preference read from an XML response: its name, titles, data type, writability,
 * current user value, UI default, and two ordered key/value maps for allowed values and
 * constraints. startElement and endElement fill the fields as elements arrive, and a constraint's
 * key is held between the two calls until its text arrives. writeToParcel and readFromParcel copy
 * the same fields in one fixed order so the object can pass through an Android Parcel. Getters
 * resolve the value to show, falling back to the UI default and turning list and date values into
 * display text. Writability also depends on the owning PreferenceGroup.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordalin.android.lib.common.util.DateTimeHelper;
import com.dordalin.android.lib.nutritionapp.DordalinApp;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Preference implements IResponseData
{
	private final static String TAG = "Preference"; 

	/**
	 * Values expected in the predefined-name attribute;
	 * PreferneceGroupsData.getPreferenceByPredefinedName finds preferences by them.
	 */
	public static final String PREDEFINED_NAME_GENDER = "gender";
	public static final String PREDEFINED_NAME_BIRTHDAY = "birthday";
	public static final String PREDEFINED_NAME_ACTIVITY_LEVEL = "activity-level";
	public static final String PREDEFINED_NAME_HEIGHT = "height";
	public static final String PREDEFINED_NAME_WEIGHT = "weight";
	public static final String PREDEFINED_NAME_TARGET_WEIGHT = "target-weight";
	public static final String PREDEFINED_NAME_TARGET_DATE = "target-date";
	public static final String PREDEFINED_NAME_WEIGHT_GOAL = "weight-goal";
	public static final String PREDEFINED_NAME_WEIGHT_GOAL_VALUE_MAINTAIN = "maintain";
	public static final String PREDEFINED_NAME_WEIGHT_GOAL_VALUE_LOSE = "lose";
	public static final String PREDEFINED_DAILY_CALORIES = "daily-calories";
	public static final String PREDEFINED_WEEKLY_CHANGE = "weekly-change"; 
	
	public static final String VALUE_GENDER_MALE = "male";
	public static final String VALUE_GENDER_FEMALE = "female";
	
	public static final String VALUE_ACTIVITY_SEDENTRY = "sedentary";
	public static final String VALUE_ACTIVITY_SOMEWHAT_ACTIVE = "somewhat-active";
	public static final String VALUE_ACTIVITY_ACTIVE = "active";
	public static final String VALUE_ACTIVITY_VERY_ACTIVE = "very-active";
	
	/**
	 * Back-link to the owning group, set by PreferenceGroup when parsing or unparcelling;
	 * isWritable reads it.
	 */
	private PreferenceGroup mPrefGroup = null; 
	private String mName = null;
	private String mDisplayName = null;
	private String mTitle = null;
	private String mDescription = null;
	private boolean mWritable = false;
	private PrefDataType mDataType = null;
	private String mUserValue = null;
	private String mUiDefaultValue = null;
	private String mAction = null;   
	private String mPredefinedName = null; 
	/**
	 * Maps each stored value to its display name, in document order; getUserDisplayValue uses it
	 * for list and boolean types.
	 */
	LinkedHashMap<String, String> mPrefValues = null;
	/**
	 * Maps each constraint key to its text, in document order; it is filled across startElement
	 * and endElement.
	 */
	LinkedHashMap<String, String> mPrefConstraints = null;
	
	public enum PrefDataType 
    {
    	eList ("list"),
		eDatetime ("datetime"),  
		eDate ("date"), 
		eBoolean ("boolean"), 
		eNumber ("number"), 
		eString ("string"), 
		eAction ("action"),
		eNone ("none");
    	
    	private String text; 
    	
    	PrefDataType(String text) 
    	{
    		this.text = text; 
    	}
    	
    	public String getText()
    	{
    		return this.text;    		
    	}
    	
    	/**
    	 * Matches the wire text case-insensitively: "NUMBER" gives eNumber, an unlisted text such
    	 * as "color" gives eNone, and null gives null rather than eNone.
    	 */
    	public static PrefDataType fromString(String text) 
    	{
    		if (text != null) 
    		{
    			for (PrefDataType pt : PrefDataType.values()) 
    			{
    				if (text.equalsIgnoreCase(pt.text)) 
    				{
    					return pt;
    				}
    			}
    			
    			return eNone; 
    		}
    		
    		return null; 
    	}
    }
	
	/**
	 * Holds the key from a fdct:constraint start tag until the matching end tag supplies the text;
	 * both fields are reset afterwards.
	 */
	private String mCurrentConstraintKey = null;
	private String mCurrentConstraintValue = "";
	
	public Preference()
	{
		//Empty constructor
	}
	
	/**
	 * Parcel uses this creator when it reads arrays of preferences, as
	 * PreferenceGroup.readFromParcel does.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() 
	{
		public Preference createFromParcel(Parcel in) 
		{
			return new Preference(in);
		}

		public Preference[] newArray(int size) 
		{
			return new Preference[size];
		}
	};
	
	/**
	 * The restored object has no group; PreferenceGroup.readFromParcel sets it after reading.
	 */
	public Preference(Parcel in)
	{
		readFromParcel(in);
	}

	public void setGroup(PreferenceGroup group)
	{
		mPrefGroup = group;
	}
	
	public PreferenceGroup getGroup()
	{
		return mPrefGroup;
	}
	
	public String getName()
	{
		return mName;
	}
	
	public String getDisplayName()
	{
		return mDisplayName;
	}
	
	public String getTitle()
    {
    	return mTitle; 
    }
	
	public String getDescription()
	{
		return mDescription;
	}
	
	/**
	 * True only when both this preference and its group are marked writable.
	 */
	public Boolean isWritable()
	{
		return mWritable && mPrefGroup.isWritable();
	}
	
	public PrefDataType getDataType()
	{
		return mDataType;
	}
	
	public String getUserValue()
	{
		return getUserValue(false);
	}
	
	/**
	 * With useDefaultValue true, a missing user value falls back to the UI default: a null user
	 * value with ui-default-value "70" gives "70". With false, the same case gives null.
	 */
	public String getUserValue(boolean useDefaultValue)
	{
		if(mUserValue!=null)
		{
			return mUserValue;
		}
		
		if(useDefaultValue)
		{
			return mUiDefaultValue;
		}
		
		return null;
	}
	
	public Set<Map.Entry<String, String>> getPreferneceValues()
	{
		if(mPrefValues==null)
			return null;
		
		return mPrefValues.entrySet();
	}
	
	/**
	 * List and boolean values are looked up in mPrefValues, so value "male" with the entry
	 * male->"Male" gives "Male", and a value not in the map gives null. Datetime and date values
	 * are parsed as API dates and formatted by DateTimeHelper. Every other type returns the raw
	 * value. Each case uses the UI default when no user value is set.
	 */
	public String getUserDisplayValue()
	{
		switch(mDataType)
		{
			case eList:
			case eBoolean:
				if(mPrefValues!=null && getUserValue(true)!=null)
					return mPrefValues.get(getUserValue(true));
				return null;
			case eDatetime:
				if(getUserValue(true)!=null)
					return DateTimeHelper.formatRelativeTime(DateTimeHelper.parseApiDate(getUserValue(true)));
				return null;
			case eDate:
				if(getUserValue(true)!=null)
					return DateTimeHelper.formatDate(DateTimeHelper.parseApiDate(getUserValue(true)));
				return null;
			default:
				return getUserValue(true);
		}

	}
	
	public Set<Map.Entry<String, String>> getPreferneceConstraints()
	{
		if(mPrefConstraints==null)
			return null;
		
		return mPrefConstraints.entrySet();
	}
	
	public String getUiDefaultValue()
	{
		return mUiDefaultValue;
	}
	
	public String getAction()
	{
		return mAction; 
	}
	
	public String getPredefinedName()
	{
		return mPredefinedName; 
	}
	
	public int describeContents() 
	{
		return 0;
	}
	

	/**
	 * The field order here must match readFromParcel exactly. Each map is written as a count
	 * followed by its key and value strings in insertion order.
	 */
	public void writeToParcel(Parcel dest, int flags) 
	{
		dest.writeString(mName);
		dest.writeString(mDisplayName);
		dest.writeString(mTitle);
		dest.writeString(mDescription);
		dest.writeString(mUserValue);
		
		dest.writeInt(mWritable?1:0);			//mWritable
		
		dest.writeString(mDataType.getText());
		dest.writeString(mUiDefaultValue);
		dest.writeString(mAction);
		dest.writeString(mPredefinedName);
		
		if(mPrefValues==null)
		{
			// A null map is written as zero entries, so a null map and an empty map look the same
			// in the parcel.
			dest.writeInt(0);
		}
		else
		{
			dest.writeInt(mPrefValues.size());
			Set<Map.Entry<String,String>> set = mPrefValues.entrySet();
			
			for (Map.Entry<String, String> pairs : set) 
			{
				dest.writeString(pairs.getKey());
				dest.writeString(pairs.getValue());
			}
		}
		
		if(mPrefConstraints==null)
		{
			dest.writeInt(0);
		}
		else
		{
			dest.writeInt(mPrefConstraints.size());
			Set<Map.Entry<String,String>> set = mPrefConstraints.entrySet();
			
			for (Map.Entry<String, String> pairs : set) 
			{
				dest.writeString(pairs.getKey());
				dest.writeString(pairs.getValue());
			}
		}
		
	}

	public void readFromParcel(Parcel in) 
	{
		mName = in.readString();
		mDisplayName = in.readString();
		mTitle = in.readString();
		mDescription = in.readString();
		mUserValue = in.readString();
		// Any value other than 1 reads back as not writable.
		mWritable = in.readInt()==1;
		mDataType = PrefDataType.fromString(in.readString());
		mUiDefaultValue = in.readString();
		mAction = in.readString();
		mPredefinedName = in.readString();
		
		int count = in.readInt();
		
		// A count of zero leaves the map null, so an empty map that was written out comes back as
		// null.
		if(count>0)
		{
			mPrefValues = new LinkedHashMap<String, String>();
			
			for(int i=0; i<count; i++)
				mPrefValues.put(in.readString(), in.readString());
		}
		
		count = in.readInt();
		
		if(count>0)
		{
			mPrefConstraints = new LinkedHashMap<String, String>();
			
			for(int i=0; i<count; i++)
				mPrefConstraints.put(in.readString(), in.readString());
		}
	}

	/**
	 * Dispatches on the element name, and each branch fills fields from the element's attributes;
	 * this method always returns null.
	 */
	public IResponseData startElement(Stack<String> path, String uri,
			String localName, Attributes attributes) throws SAXException 
	{
		if(localName.compareTo("fdct:preference")==0)
		{
			mName = attributes.getValue("name");
			mDisplayName =  attributes.getValue("display-name");
			mTitle = attributes.getValue("title");
			mUserValue = attributes.getValue("user-value"); 
			mDataType = PrefDataType.fromString(attributes.getValue("data-type"));
			// Writable starts as false and becomes true only for the text "true" in any case, so
			// "yes" or a missing attribute leaves it false.
			mWritable = false;
			mUiDefaultValue =  attributes.getValue("ui-default-value");
			mAction = attributes.getValue("action");
			mPredefinedName = attributes.getValue("predefined-name");
			String writable = attributes.getValue("writable");
			
			if(writable!=null && writable.equalsIgnoreCase("true"))
			{
				mWritable = true;
			}
		}
		else if(localName.compareTo("fdct:preference-value-list")==0)
		{
			// The value and constraint maps are created only here, so the entries added below
			// depend on their list element having come first.
			mPrefValues = new LinkedHashMap<String, String>();
		}
		else if(localName.compareTo("fdct:constraint-list")==0)
		{
			mPrefConstraints = new LinkedHashMap<String, String>();
		}
		else if(localName.compareTo("fdct:preference-value")==0)
		{
			// A repeated value replaces the display name stored earlier for it, while keeping its
			// original position.
			mPrefValues.put(attributes.getValue("value"), attributes.getValue("display-name"));
		}
		else if(localName.compareTo("fdct:constraint")==0)
		{
			// Only the key is known at the start tag; the value is the element's text, which
			// arrives in endElement.
			mCurrentConstraintKey = attributes.getValue("key");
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
		// Description text is stored only when the top of path is fdct:preference; a
		// fdct:description under any other element is ignored.
		if(localName.compareTo("fdct:description")==0 && path.peek().compareTo("fdct:preference")==0)
		{
			mDescription = text;
		}
		else if(localName.compareTo("fdct:constraint")==0)
		{
			mCurrentConstraintValue = text;
			// A repeated constraint key overwrites the earlier text. Resetting the key and value
			// prepares for the next constraint.
			mPrefConstraints.put(mCurrentConstraintKey, mCurrentConstraintValue);
			mCurrentConstraintKey = null;
			mCurrentConstraintValue = "";
		}
	}
}
