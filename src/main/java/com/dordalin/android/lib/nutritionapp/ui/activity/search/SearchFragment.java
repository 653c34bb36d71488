/*
 * A fragment that hosts a SearchProductsView and acts as its adapter. The results view calls back
 * here for the hosting activity, for product selection and for taps on a spelling correction.
 * Selecting a product opens the product screen and logs an analytics action. Each search is
 * forwarded to the results view, and the optional listener is told of it. onCreateView must run
 * before performSearch or handleServiceCallback, since it assigns mSearchResults.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.Product;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.analytics.screens.ScannerScreenAnalytics;
import com.dordalin.android.lib.nutritionapp.service.RequestType;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinFragment;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinSubscriberActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;

public class SearchFragment extends DordalinFragment implements ISearchProductListAdapter {
	private View mRoot = null;
	private SearchProductsView mSearchResults = null;
	private ISearchListener mSearchListener = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.search_fragment, container, false);
		mSearchResults = (SearchProductsView)mRoot.findViewById(R.id.search_results);
		setupUIListeners();
		return mRoot;
	}
	
	private void setupUIListeners() {
		mSearchResults.setSearchListener(this);
	}
	
	@Override
	protected View getViewRoot() {
		return mRoot;
	}
	
	public void setSearchListener(ISearchListener listener) {
		mSearchListener = listener;
	}
	
	public boolean handleServiceCallback(ServiceResponse response){
		// Only search-products responses go to the results view. Any other request type returns
		// false, meaning not handled here.
		if (response.getRequestType() == RequestType.eSearchProducts) {
			return mSearchResults.handleServiceCallback(response);
		}
		return false;
	}

	@Override
	public void onProductSelected(Product product, Integer position) {
		// A null selection is ignored: no screen opens and nothing is logged.
		if ( product!=null) {
			ActivityUtil.startProductActivity(getSubscriberActivity(), product,
					DordalinApp.getApp().getStringResource(R.string.ChefViewReason_Search),
					ActivityUtil.TransitionAnimation.eSlideLeft, true);
			// The list position is logged as a string, so position 4 is sent as "4".
			ScannerScreenAnalytics.logSearchProductsAction("itemSelected",Integer.valueOf(position).toString());
		}
	}

	@Override
	public boolean isTextualBackground() {
		return false;
	}

	@Override
	public DordalinSubscriberActivity getHostingActivity() {
		return getSubscriberActivity();
	}

	@Override
	public void onSearchFor(String originalSearch) {
		// A tapped correction reruns the search for the original term with both spell checking and
		// auto-correct turned off.
		performSearch(originalSearch,false,false); // No support for spell checking/auto correct here atm.	
	}
	
	public void performSearch(String searchTerm, boolean spellCheck, boolean autoCorrect) {
		mSearchResults.performSearch(searchTerm,spellCheck,autoCorrect);
		// The listener is optional. When one is set, it gets the search term after the search has
		// been started on the results view.
		if (mSearchListener!=null) {
			mSearchListener.serachPerformed(searchTerm);
		}
	}
	
	/**
	 * Callback through which the hosting screen learns that a search term was submitted.
	 */
	public interface ISearchListener {
		public void serachPerformed(String searchTerm);
	}
}
