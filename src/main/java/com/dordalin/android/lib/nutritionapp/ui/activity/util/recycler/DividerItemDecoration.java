/*
 * Takes the same simple name as the androidx class, so importing this package's version gives a
 * vertical list divider drawn from a drawable resource in a single constructor call.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.util.recycler;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * androidx's divider for a vertical list, drawn with the given drawable below every row.
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration
{
	public DividerItemDecoration(Context context, int dividerResId)
	{
		super(context, VERTICAL);
		setDrawable(ContextCompat.getDrawable(context, dividerResId));
	}
}
