/*
 * A tab that lists alternative products. The hosting activity must implement
 * IAlternatesTabListener, which onAttach enforces, and populate pulls the list and its title from
 * the activity and binds them to an adapter. Instances come from createInstance, which stores the
 * product through the base class arguments.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.product;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.Alternate;
import com.dordalin.android.lib.common.data.Product;

import java.util.ArrayList;

public class ProductTabAlternativesFragment extends BaseProductTabFragment
{
	public static interface IAlternatesTabListener
	{
		public ArrayList<Alternate> getAlternates();
		public String getAlternatesTitle();
	}
	
	private ListView mList = null;
	private AlternatesAdapter mAdapter = null;
	private IAlternatesTabListener mListener = null;
	
	/**
	 * Fragments re-created by the framework need this public no-argument constructor;
	 * createInstance is the way to supply the product.
	 */
	public ProductTabAlternativesFragment()
	{
	}
	
	public static ProductTabAlternativesFragment createInstance (Product product)
	{
		ProductTabAlternativesFragment frag = new ProductTabAlternativesFragment();
		frag.setBaseArguments(product);
		
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View rootView = inflateLayout(inflater, container, R.layout.product_tab_alternatives);
		
		mList = (ListView) rootView.findViewById(R.id.endless_list);
		// The adapter is created here but attached to the list only in populate, and only when
		// alternates exist.
		mAdapter = new AlternatesAdapter(getHostingActivity());
		
		return rootView;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			// A failed cast is rethrown with a message naming the activity, so a host that lacks
			// the interface fails at attach time.
			mListener = (IAlternatesTabListener) activity;
		}
		catch (ClassCastException e)
		{
		    throw new ClassCastException(activity.toString() + " must implement IAlternatesTabListener");
		}
	}

	@Override
	protected void populate()
	{
		ArrayList<Alternate> alternates = mListener.getAlternates();
		String title = mListener.getAlternatesTitle();
		// A null list leaves the list view with whatever visibility and adapter it already had;
		// the title is fetched even in that case.
		if (alternates != null)
		{
			mAdapter.setAlternatesList(alternates, title);
			mList.setAdapter(mAdapter);
			mList.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean shouldTrackPageView ()
	{
		// Opts this tab out of page-view tracking.
		return false;
	}
}
