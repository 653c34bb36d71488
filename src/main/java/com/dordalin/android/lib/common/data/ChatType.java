/*
 * Maps a chat kind to and from its text. eUnknown is the only value, so fromString returns
 * eUnknown for every input.
 */
package com.dordalin.android.lib.common.data;

/**
 * The kind of a chat; it travels as its text.
 */
public enum ChatType
{
	eUnknown("unknown");

	private String text;

	ChatType(String text)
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
	public static ChatType fromString(String text)
	{
		if (text != null)
		{
			for (ChatType b : ChatType.values())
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
