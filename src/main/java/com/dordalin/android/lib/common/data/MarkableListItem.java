/*
 * Base class that gives a list entry one on-screen mark flag, false until setMark changes it.
 */
package com.dordalin.android.lib.common.data;

/**
 * A list entry the user can mark on screen, for instance to act on several at once. The mark is
 * screen state only: it is not sent or parcelled.
 */
public abstract class MarkableListItem
{
	private boolean mMarkState = false;

	public boolean getMarkState()
	{
		return mMarkState;
	}

	public void setMark(boolean markState)
	{
		mMarkState = markState;
	}
}
