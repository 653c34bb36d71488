/*
 * Runs a text search for products and shows the results in an endless list, a page at a time.
 * performSearch stores the term and flags, then starts the inner adapter the first time or
 * refreshes it after that. The adapter's getMoreItems sends the request with those stored fields.
 * Responses come back through handleServiceCallback. The first page's spell-check data decides
 * whether a correction row sits above the list. setSearchListener must come first, because the
 * hosting activity, product taps and the correction row all go through that listener.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.Product;
import com.dordalin.android.lib.common.data.SearchProductsData;
import com.dordalin.android.lib.common.data.SpellCheckData;
import com.dordalin.android.lib.databinding.SearchListBinding;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinSubscriberActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.IProductListAdapter;

/**
 * The products found for a search text, a page at a time. When the server searched a corrected
 * spelling instead, a row above the results tells so and offers the text as typed.
 */
public class SearchProductsView extends FrameLayout implements IProductListAdapter
{
	/**
	 * Receives product taps and supplies the hosting activity; it is also handed to the correction
	 * row.
	 */
	private ISearchProductListAdapter mSearchListener = null;
	private SearchListBinding mBinding = null;
	/**
	 * Created on the first search and reused for every later one.
	 */
	private SearchResultsAdapter mAdapter = null;
	private SearchCorrectionItemView mCorrectionView = null;
	private String mSearchTerm = null;
	private boolean mSpellCheck = false;
	/**
	 * The term and both flags are read by getMoreItems on each page request, so they must be set
	 * before the adapter starts or refreshes.
	 */
	private boolean mAutoCorrect = false;

	public SearchProductsView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// In the layout editor nothing is inflated, so mBinding stays null there.
		if (!isInEditMode())
		{
			mBinding = SearchListBinding.inflate(LayoutInflater.from(context), this, true);
		}
	}

	public void setSearchListener(ISearchProductListAdapter listener)
	{
		mSearchListener = listener;
		// A textual background gets a white list background; otherwise the layout's background
		// stays.
		if (listener.isTextualBackground())
		{
			mBinding.endlessList.setBackgroundResource(R.color.white);
		}
	}

	public void performSearch(String searchTerm, boolean spellCheck, boolean autoCorrect)
	{
		// The fields are stored before start or refresh below, because both lead to a request that
		// reads them.
		mSearchTerm = searchTerm;
		mSpellCheck = spellCheck;
		mAutoCorrect = autoCorrect;
		// Any correction row from the previous search is dropped until the new first page arrives.
		showSpellCheck(null);

		if (mAdapter == null)
		{
			mAdapter = new SearchResultsAdapter();
			mBinding.endlessList.setAdapter(mAdapter);
			mAdapter.start();
		}
		else
		{
			mAdapter.refreshData();
		}
	}

	/**
	 * Takes a page of results; false when it is not this view's search.
	 */
	public boolean handleServiceCallback(ServiceResponse response)
	{
		// Before the first search there is no adapter, so no response can belong to this view.
		if (mAdapter == null)
		{
			return false;
		}
		// Success goes to itemsArrived and failure to errorResponse; their result is the answer.
		return response.isSuccess() ? mAdapter.itemsArrived(response) : mAdapter.errorResponse(response);
	}

	private void showSpellCheck(SpellCheckData spellCheck)
	{
		if (mCorrectionView != null)
		{
			// The old row is removed first, so the list holds at most one correction row.
			mBinding.endlessList.removeHeaderView(mCorrectionView);
			mCorrectionView = null;
		}
		// Only a search that was answered for another text gets the row.
		if (spellCheck != null && Boolean.FALSE.equals(spellCheck.getCorrect()) && spellCheck.getResultsFor() != null
				&& !spellCheck.getResultsFor().equalsIgnoreCase(spellCheck.getSearch()))
		{
			mCorrectionView = new SearchCorrectionItemView(mSearchListener, spellCheck);
			mBinding.endlessList.addHeaderView(mCorrectionView, null, false);
		}
	}

	// IProductListAdapter
	@Override
	public DordalinSubscriberActivity getHostingActivity()
	{
		return mSearchListener.getHostingActivity();
	}

	@Override
	public boolean supportLongClick()
	{
		// Long clicks are turned off, so onProductLongClick below does nothing.
		return false;
	}

	@Override
	public void onProductSelected(Product product, Integer index)
	{
		mSearchListener.onProductSelected(product, index);
	}

	@Override
	public void onProductLongClick(Product product, Integer index)
	{
	}

	/**
	 * Reads the outer view's stored term and flags and reports the spell check back to it.
	 */
	private class SearchResultsAdapter extends SearchProductsAdapter
	{
		public SearchResultsAdapter()
		{
			super(SearchProductsView.this);
		}

		@Override
		protected Integer getMoreItems(int offset, int count)
		{
			// With no term, null is returned instead of a request id.
			if (mSearchTerm == null)
			{
				return null;
			}
			return DordalinServiceHelper.getInstance().searchProducts(getHostingActivity(), null, mSearchTerm, mSpellCheck, mAutoCorrect, offset, count, null);
		}

		@Override
		protected int digestItems(ServiceResponse response, int requestedCount)
		{
			// The spelling check comes with the first page.
			if (getItemCount() == 0)
			{
				showSpellCheck(((SearchProductsData)response.getData()).getSpellCheck());
			}
			return super.digestItems(response, requestedCount);
		}
	}
}
