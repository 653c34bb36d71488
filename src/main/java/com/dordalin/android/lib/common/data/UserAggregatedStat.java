/*
 * Holds one aggregated statistic: its type, taken from the "type" attribute of
 * fdct:user-aggregated-stats, and a NutrientConsumption built for the
 * fdct:user-nutrient-consumption element when one appears. startElement records the type on the
 * outer element and returns the new NutrientConsumption for the inner one, which
 * getPreferredNutrient then exposes. The type and the nutrient are parcelled in that order and
 * read back in the same order.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * One aggregated statistic of the user's journal, with the nutrient the user follows.
 */
public class UserAggregatedStat implements IResponseData
{
	private String mType = null;
	/**
	 * Stays null until an fdct:user-nutrient-consumption element is seen, and a null value is
	 * parcelled as null.
	 */
	private NutrientConsumption mNutrientConsumption = null;

	public UserAggregatedStat()
	{
	}

	public UserAggregatedStat(Parcel in)
	{
		mType = in.readString();
		// Loads NutrientConsumption through this class's loader; the read order must match
		// writeToParcel.
		mNutrientConsumption = in.readParcelable(getClass().getClassLoader());
	}

	public NutrientConsumption getPreferredNutrient()
	{
		// Null when the response had no fdct:user-nutrient-consumption element.
		return mNutrientConsumption;
	}

	@Override
	public IResponseData startElement(Stack<String> path, String uri, String qName, Attributes attributes) throws SAXException
	{
		if (qName.compareTo("fdct:user-aggregated-stats") == 0)
		{
			// A missing attribute leaves the type null, and no child object is returned for this
			// element.
			mType = attributes.getValue("type");
		}
		else if (qName.compareTo("fdct:user-nutrient-consumption") == 0)
		{
			// A second fdct:user-nutrient-consumption replaces the first rather than adding to it.
			mNutrientConsumption = new NutrientConsumption();
			return mNutrientConsumption;
		}
		return null;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(mType);
		dest.writeParcelable(mNutrientConsumption, flags);
	}

	public static final Parcelable.Creator<UserAggregatedStat> CREATOR = new Parcelable.Creator<UserAggregatedStat>() {
		public UserAggregatedStat createFromParcel(Parcel in) {
			return new UserAggregatedStat(in);
		}

		public UserAggregatedStat[] newArray(int size) {
			return new UserAggregatedStat[size];
		}
	};
}
