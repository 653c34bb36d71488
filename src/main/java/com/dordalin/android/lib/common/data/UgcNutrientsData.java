/*
 * Collects the fdct:nutrient elements of a response into a list in document order, and parcels
 * that list. For each fdct:nutrient, startElement appends a fresh Nutrient and returns it so the
 * caller can fill it. The parcel holds a count followed by each nutrient's own fields, and the
 * Parcel constructor reads back exactly that layout.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The nutrients a user fills in for a new product (fdct:nutrient-list), in the server's order.
 */
public class UgcNutrientsData implements IResponseData
{
	private ArrayList<Nutrient> mNutrients = new ArrayList<Nutrient>();

	public UgcNutrientsData()
	{
	}

	public UgcNutrientsData(Parcel in)
	{
		// Reads the count that writeToParcel put first, then that many nutrients; a count of zero
		// leaves the list empty.
		int count = in.readInt();
		for (int i = 0; i < count; ++i)
		{
			Nutrient nutrient = new Nutrient();
			nutrient.readFromParcel(in);
			mNutrients.add(nutrient);
		}
	}

	public ArrayList<Nutrient> getNutrients()
	{
		// Returns the live list, not a copy, so a caller's changes alter what is later parcelled.
		return mNutrients;
	}

	@Override
	public IResponseData startElement(Stack<String> path, String uri, String qName, Attributes attributes) throws SAXException
	{
		if (qName.compareTo("fdct:nutrient") == 0)
		{
			Nutrient nutrient = new Nutrient();
			// Added while the Nutrient is still empty, so the list order follows the element
			// order.
			mNutrients.add(nutrient);
			return nutrient;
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
		// The count comes first so the reading constructor knows how many nutrients follow.
		dest.writeInt(mNutrients.size());
		for (Nutrient nutrient : mNutrients)
		{
			nutrient.writeToParcel(dest, flags);
		}
	}

	public static final Parcelable.Creator<UgcNutrientsData> CREATOR = new Parcelable.Creator<UgcNutrientsData>() {
		public UgcNutrientsData createFromParcel(Parcel in) {
			return new UgcNutrientsData(in);
		}

		public UgcNutrientsData[] newArray(int size) {
			return new UgcNutrientsData[size];
		}
	};
}
