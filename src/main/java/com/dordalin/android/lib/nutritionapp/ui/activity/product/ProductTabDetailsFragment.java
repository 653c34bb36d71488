/*
 * A tab that shows the product's grade details, headlines and a missing-info button. The hosting
 * activity must implement IDetailsTabListener, which onAttach checks, and taps on the button are
 * forwarded to it. populate fills the views from the base class's mProduct.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.product;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.Product;
import com.dordalin.android.lib.common.util.StorageFacility;

public class ProductTabDetailsFragment extends BaseProductTabFragment
{
	public static interface IDetailsTabListener
	{
		public void onMissingInfoClick ();
	}

	private ProductGradeDetailsView mGradeDetails = null;
	private ProductHeadlinesView mHeadlines = null;
	private View mMissingInfo = null;
	private IDetailsTabListener mListener = null;
	
	public static ProductTabDetailsFragment createInstance(Product product)
	{
		ProductTabDetailsFragment frag = new ProductTabDetailsFragment();
		frag.setBaseArguments(product);
		
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View rootView = inflateLayout(inflater, container, R.layout.product_tab_details);
		mGradeDetails = (ProductGradeDetailsView) rootView.findViewById(R.id.grade_details);
		mHeadlines = (ProductHeadlinesView) rootView.findViewById(R.id.headlines);
		// The headlines view is given the hosting activity before populate hands it any headlines.
		mHeadlines.setActivity(getHostingActivity());
		mMissingInfo = rootView.findViewById(R.id.missing_info_button);
		
		mMissingInfo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// mListener is set in onAttach, which the fragment lifecycle runs before
				// onCreateView, so it is already assigned by the time this listener exists.
				mListener.onMissingInfoClick();
			}
		});
		
		return rootView;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			mListener = (IDetailsTabListener) activity;
		}
		catch (ClassCastException e)
		{
		    throw new ClassCastException(activity.toString() + " must implement IDetailsTabListener");
		}
	}

	@Override
	protected void populate()
	{
		mGradeDetails.setProduct(mProduct);
		mHeadlines.setHeadlines(mProduct.getHeadlines());
		
		// Both conditions are required: a product with missing info on a device that cannot save
		// still hides the button, because the information could not be supplied anyway.
		if (mProduct.anyMissingInfo() && StorageFacility.canSave())
		{
			mMissingInfo.setVisibility(View.VISIBLE);
		}
		else
		{
			mMissingInfo.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean shouldTrackPageView ()
	{
		// Opts this tab out of page-view tracking.
		return false;
	}
}
