/*
 * Journal-style list row for meals; it only supplies its own layout and otherwise behaves as the
 * base item row.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.itemlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordalin.android.lib.R;

public class MealListItemView extends BaseItemListItemView {

	public MealListItemView(IBaseItemListAdapter mListAdapter) {
		super(mListAdapter);
	}

	/**
	 * Inflates meal_list_item into this view and returns its list_item container as the root the
	 * base class works with.
	 */
	@Override
	protected ViewGroup inflateLayout() 
	{
        LayoutInflater inflater = mListAdapter.getHostingActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.meal_list_item, this, true);

        return (ViewGroup)v.findViewById(R.id.list_item);
	}
	
	@Override
	public void clearContents()
	{
		super.clearContents();
	}


}
