/*
 * Keeps the pre-signup answers in typed fields behind a getValue and setValue pair keyed by field,
 * so the wizard can handle every question the same way. updateFromPrefs fills it from server
 * preferences, and PreferenceSaveJob reads it to save them back. It moves between the activity and
 * fragments as a Parcelable, and the write and read orders must match field for field.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.onboard;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordalin.android.lib.common.data.Preference;
import com.dordalin.android.lib.common.data.PreferneceGroupsData;
import com.dordalin.android.lib.common.util.DateTimeHelper;

import java.util.Date;

/**
 * What the user tells onboarding before signing up: gender, birthday, height (inches), current and
 * target weight (pounds), whether to lose weight and how active they are. Each field is null until
 * answered, except the lose-weight choice, which is false until answered.
 */
public class OnboardUserData implements Parcelable
{
	/**
	 * Declared in a different order from the wizard's SEQUENCE. The shown code uses only the
	 * names, never the ordinals.
	 */
	public enum OnboardUserDataField
	{
		eGender,
		eBday,
		eHeight,
		eCurrentWeight,
		eTargetWeight,
		eLoseWeight,
		eActivityLevel
	}
	
	/**
	 * The value is the preference's value on the server.
	 */
	public enum Gender
	{
		eFemale(Preference.VALUE_GENDER_FEMALE),
		eMale(Preference.VALUE_GENDER_MALE);
		
		private final String mValue;
		
		Gender(String value)
		{
			mValue = value;
		}
		
		public String getValue()
		{
			return mValue;
		}
	}
	
	public enum ActivityLevel
	{
		eSedentry(Preference.VALUE_ACTIVITY_SEDENTRY),
		eSomewhatActive(Preference.VALUE_ACTIVITY_SOMEWHAT_ACTIVE),
		eActive(Preference.VALUE_ACTIVITY_ACTIVE),
		eVeryActive(Preference.VALUE_ACTIVITY_VERY_ACTIVE);
		
		private final String mValue;
		
		ActivityLevel(String value)
		{
			mValue = value;
		}
		
		public String getValue()
		{
			return mValue;
		}
	}
	
	private Gender mGender = null;
	private Date mBday = null;
	private Integer mHeight = null;
	private Float mCurrentWeight = null;
	private Float mTargetWeight = null;
	/**
	 * Starts false rather than null, so getValue(eLoseWeight) never returns null and the parcel
	 * can store it as an int.
	 */
	private Boolean mLoseWeight = false;
	private ActivityLevel mActivityLevel = null;
	
	public OnboardUserData()
	{
	}
	
	/**
	 * Returns the boxed field, which callers cast to Gender, Date, Integer, Float, Boolean or
	 * ActivityLevel. A null field throws NullPointerException at the switch.
	 */
	public Object getValue(OnboardUserDataField field)
	{
		switch (field)
		{
			case eGender: return mGender;
			case eBday: return mBday;
			case eHeight: return mHeight;
			case eCurrentWeight: return mCurrentWeight;
			case eTargetWeight: return mTargetWeight;
			case eLoseWeight: return mLoseWeight;
			case eActivityLevel: return mActivityLevel;
			default: return null;
		}
	}
	
	/**
	 * The value must be of the field's type (see getValue); null clears it, but the lose-weight
	 * choice stays a boolean.
	 */
	public void setValue(OnboardUserDataField field, Object value)
	{
		switch (field)
		{
			// A value of another type throws ClassCastException, for example a Float passed for
			// eHeight.
			case eGender: mGender = (Gender)value; break;
			case eBday: mBday = (Date)value; break;
			case eHeight: mHeight = (Integer)value; break;
			case eCurrentWeight: mCurrentWeight = (Float)value; break;
			case eTargetWeight: mTargetWeight = (Float)value; break;
			// Anything other than Boolean.TRUE, including null, stores false.
			case eLoseWeight: mLoseWeight = Boolean.TRUE.equals(value); break;
			case eActivityLevel: mActivityLevel = (ActivityLevel)value; break;
		}
	}
	
	/**
	 * Takes the answers the server holds, by the preferences' predefined names. A preference that
	 * is missing or has no value leaves its field as it was; one that does not parse clears it.
	 */
	public void updateFromPrefs(PreferneceGroupsData prefs)
	{
		if (prefs == null)
		{
			return;
		}
		
		String value = userValue(prefs, Preference.PREDEFINED_NAME_GENDER);
		if (value != null)
		{
			mGender = null;
			// No matching constant leaves the gender null, because it was cleared first.
			for (Gender g : Gender.values())
			{
				if (g.getValue().equalsIgnoreCase(value)) mGender = g;
			}
		}
		
		value = userValue(prefs, Preference.PREDEFINED_NAME_BIRTHDAY);
		if (value != null)
		{
			mBday = DateTimeHelper.parseApiDate(value);
		}
		
		value = userValue(prefs, Preference.PREDEFINED_NAME_HEIGHT);
		if (value != null)
		{
			Float height = parseFloat(value);
			// A fractional server height is rounded: "70.4" becomes 70 inches.
			mHeight = (height != null) ? Math.round(height) : null;
		}
		
		value = userValue(prefs, Preference.PREDEFINED_NAME_WEIGHT);
		if (value != null)
		{
			mCurrentWeight = parseFloat(value);
		}
		
		value = userValue(prefs, Preference.PREDEFINED_NAME_TARGET_WEIGHT);
		if (value != null)
		{
			mTargetWeight = parseFloat(value);
		}
		
		value = userValue(prefs, Preference.PREDEFINED_NAME_WEIGHT_GOAL);
		if (value != null)
		{
			// Any goal value other than the lose value, for example maintain, sets false.
			mLoseWeight = Preference.PREDEFINED_NAME_WEIGHT_GOAL_VALUE_LOSE.equalsIgnoreCase(value);
		}
		
		value = userValue(prefs, Preference.PREDEFINED_NAME_ACTIVITY_LEVEL);
		if (value != null)
		{
			mActivityLevel = null;
			for (ActivityLevel level : ActivityLevel.values())
			{
				if (level.getValue().equalsIgnoreCase(value)) mActivityLevel = level;
			}
		}
	}
	
	private static String userValue(PreferneceGroupsData prefs, String predefinedName)
	{
		Preference pref = prefs.getPreferenceByPredefinedName(predefinedName);
		String value = (pref != null) ? pref.getUserValue(false) : null;
		// Trims the value and turns blank text into null, so "  " counts as missing.
		return (value == null || value.trim().isEmpty()) ? null : value.trim();
	}
	
	static Float parseFloat(String value)
	{
		try
		{
			// Only a NumberFormatException gives null. Text such as "NaN" or "1e2" parses to a
			// Float.
			return Float.parseFloat(value);
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}
	
	// Parcel methods
	
	protected OnboardUserData(Parcel in)
	{
		// Reads in exactly the order writeToParcel writes. The boxed fields go through the
		// serializable form, so null values come back as null.
		mGender = (Gender)in.readSerializable();
		long bday = in.readLong();
		// Long.MIN_VALUE marks a missing birthday, so a date at exactly that instant would read
		// back as null.
		mBday = (bday != Long.MIN_VALUE) ? new Date(bday) : null;
		mHeight = (Integer)in.readSerializable();
		mCurrentWeight = (Float)in.readSerializable();
		mTargetWeight = (Float)in.readSerializable();
		mLoseWeight = in.readInt() != 0;
		mActivityLevel = (ActivityLevel)in.readSerializable();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeSerializable(mGender);
		dest.writeLong(mBday != null ? mBday.getTime() : Long.MIN_VALUE);
		dest.writeSerializable(mHeight);
		dest.writeSerializable(mCurrentWeight);
		dest.writeSerializable(mTargetWeight);
		dest.writeInt(mLoseWeight ? 1 : 0);
		dest.writeSerializable(mActivityLevel);
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	/**
	 * The Parcelable contract requires this field for Bundle.getParcelable to rebuild the object.
	 */
	public static final Parcelable.Creator<OnboardUserData> CREATOR = new Parcelable.Creator<OnboardUserData>()
	{
		public OnboardUserData createFromParcel(Parcel in)
		{
			return new OnboardUserData(in);
		}
		
		public OnboardUserData[] newArray(int size)
		{
			return new OnboardUserData[size];
		}
	};
}
