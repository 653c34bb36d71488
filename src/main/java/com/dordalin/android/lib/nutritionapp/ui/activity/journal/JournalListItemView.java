/*
 * List row for journal items that adds an optional category header above the base row, with a
 * title and an action button. prepareView looks up the header views, setCategory fills them and
 * decides their visibility, and clearContents hides the header again so a reused row does not show
 * a stale one. The header button sends the row's item, position and category to the adapter, which
 * must be an IJournalListAdapter.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.journal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.activity.itemlist.BaseItemListItemView;

public class JournalListItemView extends BaseItemListItemView
{
	// Members...
	private JournalCategories.JournalCategory mItemCategory = null;
	private ViewGroup mHeader = null;
	private TextView mHeaderTitle = null;
	private Button mHeaderActionButton = null;
	
	public JournalListItemView(IJournalListAdapter listAdapter)
	{
		super(listAdapter);
	}

	@Override
	protected ViewGroup inflateLayout() 
	{
        LayoutInflater inflater = mListAdapter.getHostingActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.journal_list_item, this, true);

        return (ViewGroup)v.findViewById(R.id.list_item);
	}
	
	/**
	 * Looks up the header views inside the inflated root; setupUIListeners, clearContents and
	 * setCategory all use these fields.
	 */
	@Override
	protected void prepareView(ViewGroup rooView)
	{
		super.prepareView(rooView);
		
		mHeader = (ViewGroup)rooView.findViewById(R.id.header_container);
		mHeaderTitle = (TextView)rooView.findViewById(R.id.item_header_text);
		mHeaderActionButton = (Button)rooView.findViewById(R.id.header_action_button);
	}
	
	/**
	 * Adds the header button listener on top of the base listeners; mHeaderActionButton must
	 * already be set by prepareView.
	 */
	protected void setupUIListeners() 
	{
		super.setupUIListeners();

		mHeaderActionButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				((IJournalListAdapter)mListAdapter).onHeaderAction(mListItem, mItemPosition, mItemCategory);
			}
		});
	}

	/**
	 * Resets the category and hides the header so a recycled row starts without one until
	 * setCategory is called again.
	 */
	@Override
	public void clearContents()
	{
		super.clearContents();
		
		mItemCategory = null;
		mHeader.setVisibility(View.GONE);
	}

	/**
	 * category must not be null, since its title is read immediately. The action button is shown
	 * only for categories that can be saved as a meal.
	 */
	public void setCategory(JournalCategories.JournalCategory category, boolean showHeader)
	{
		mItemCategory = category;
		mHeaderTitle.setText( category.getTitleWithExtraInfo() );
		
		if (category.canSaveAsMeal())
		{
			mHeaderActionButton.setVisibility(View.VISIBLE); 
		}
		else
		{
			mHeaderActionButton.setVisibility(View.GONE);
		}
		
		// The header may stay hidden even with a category set, so a category's items can share one
		// visible header.
		if (showHeader)
			mHeader.setVisibility(View.VISIBLE);
		else
			mHeader.setVisibility(View.GONE);
	}
}
