/*
 * An empty FrameLayout with only the constructor that layout inflation calls; it adds no views or
 * behavior of its own.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The place of a feed's items in the feeds layout. Home no longer shows feeds, so it stays empty.
 */
public class FeedView extends FrameLayout
{
	public FeedView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
