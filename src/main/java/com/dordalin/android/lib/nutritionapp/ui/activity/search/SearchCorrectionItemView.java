/*
 * A search-list row shown when spell checking changed a query. It shows the term whose results are
 * displayed, with the user's original search underlined below it. The adapter passed in supplies
 * the hosting activity for the context and the inflater, and it receives the click. The
 * constructor inflates the row and then populates it. A tap anywhere on the row asks the adapter
 * to search again for the original term.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.search;

import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.SpellCheckData;

public class SearchCorrectionItemView extends FrameLayout implements  View.OnClickListener {


	protected ViewGroup mRoot = null;
	private SpellCheckData mSpellCheck = null;
	//----------------------------------------------
	//	UI variables - Corrected search results    //
	//----------------------------------------------
	TextView mCorrectedText = null;

	//----------------------------------------------
	//	UI variables - original search term		   //
	//----------------------------------------------
	TextView mSearchText = null;
	protected ISearchProductListAdapter mSearchListAdapter;
	
	public SearchCorrectionItemView(ISearchProductListAdapter listAdapter,SpellCheckData spellCheck) {
		// The context comes from the adapter's hosting activity, so that activity must already be
		// available when the row is built.
		super(listAdapter.getHostingActivity());
		mSearchListAdapter = listAdapter;
		mSpellCheck = spellCheck;
		inflateLayout();
		populate();
	}
	
	
	protected void inflateLayout() {
		mRoot = (ViewGroup)mSearchListAdapter.getHostingActivity().getLayoutInflater().inflate(R.layout.search_corrections_item, this, true);
		mCorrectedText = (TextView)mRoot.findViewById(R.id.corrected_text);
		mSearchText = (TextView)mRoot.findViewById(R.id.search_text);
		// mRoot is this view, because inflate attaches to it. The listener therefore covers the
		// whole row, and setClickable makes it take touches.
		mRoot.setOnClickListener(this);
		this.setClickable(true);
		
	}
	
	public void populate() {
		mCorrectedText.setText(mSpellCheck.getResultsFor());
		SpannableString content = new SpannableString(mSpellCheck.getSearch());
		// The underline spans the whole string, from 0 to its length, with no span flags.
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0); 
		mSearchText.setText(content);
	}


	@Override
	public void onClick(View v) {
		mSearchListAdapter.onSearchFor(mSpellCheck.getSearch());
	}
}
