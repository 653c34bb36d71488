/*
 * Maps a grading scale to and from its text. eFdct is the only value, so fromString returns eFdct
 * for every text, null included.
 */
package com.dordalin.android.lib.common.data;

/**
 * The grading scale of a product's score; it travels as its text.
 */
public enum GradeSystem
{
	eFdct("fdct");

	private String text;

	GradeSystem(String text)
	{
		this.text = text;
	}

	public String getText()
	{
		return this.text;
	}

	/**
	 * Matches the text case-insensitively; null or unknown text gives eFdct.
	 */
	public static GradeSystem fromString(String text)
	{
		if (text != null)
		{
			for (GradeSystem b : GradeSystem.values())
			{
				if (text.equalsIgnoreCase(b.text))
				{
					return b;
				}
			}
		}
		return eFdct;
	}
}
