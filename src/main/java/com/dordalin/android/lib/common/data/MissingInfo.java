/*
 * Maps what a product lacks to and from its text, and converts whole lists both ways. fromString
 * returns null for unknown text, and stringToEnumArrayList leaves such entries out, so a round
 * trip keeps only known values.
 */
package com.dordalin.android.lib.common.data;

import java.util.ArrayList;

/**
 * What a product lacks, or which user corrections it accepts; it travels as its text.
 */
public enum MissingInfo
{
	eImage("image"),
	eIngredients("ingredients"),
	eNutrients("nutrients"),
	eAllowIncorrectIngredients("allow-incorrect-ingredients"),
	eAllowIncorrectNutrients("allow-incorrect-nutrients");

	private String text;

	MissingInfo(String text)
	{
		this.text = text;
	}

	public String getText()
	{
		return this.text;
	}

	/**
	 * Matches the text case-insensitively; null or unknown text gives null.
	 */
	public static MissingInfo fromString(String text)
	{
		if (text != null)
		{
			for (MissingInfo b : MissingInfo.values())
			{
				if (text.equalsIgnoreCase(b.text))
				{
					return b;
				}
			}
		}
		return null;
	}

	/**
	 * The texts of the values, in order, for an Intent extra.
	 */
	public static ArrayList<String> eNumToStringArrayList(ArrayList<MissingInfo> values)
	{
		ArrayList<String> texts = new ArrayList<String>();
		// A null list gives an empty one.
		if (values != null)
		{
			for (MissingInfo value : values)
			{
				texts.add(value.getText());
			}
		}
		return texts;
	}

	/**
	 * The values of the texts, in order; unknown texts are left out.
	 */
	public static ArrayList<MissingInfo> stringToEnumArrayList(ArrayList<String> texts)
	{
		ArrayList<MissingInfo> values = new ArrayList<MissingInfo>();
		if (texts != null)
		{
			for (String text : texts)
			{
				// E.g. ["image", "photo", "NUTRIENTS"] gives [eImage, eNutrients].
				MissingInfo value = fromString(text);
				if (value != null)
				{
					values.add(value);
				}
			}
		}
		return values;
	}
}
