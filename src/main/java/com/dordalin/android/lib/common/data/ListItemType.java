/*
 * Maps a list item kind to and from its text, matching case-insensitively: "FOOD" gives eFood,
 * while null or an unmatched text such as "meal" gives eUnknown.
 */
package com.dordalin.android.lib.common.data;

/**
 * The kind of an ItemListItem; it travels as its text.
 */
public enum ListItemType
{
	eUnknown("unknown"),
	eProduct("product"),
	eFood("food"),
	eExercise("exercise"),
	eNote("note");

	private String text;

	ListItemType(String text)
	{
		this.text = text;
	}

	public String getText()
	{
		return this.text;
	}

	/**
	 * Matches the text case-insensitively; null or unknown text gives eUnknown.
	 */
	public static ListItemType fromString(String text)
	{
		if (text != null)
		{
			for (ListItemType b : ListItemType.values())
			{
				if (text.equalsIgnoreCase(b.text))
				{
					return b;
				}
			}
		}
		return eUnknown;
	}
}
