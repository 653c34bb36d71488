/*
 * Shows a product's community object view inside a product tab and passes its events on to the
 * hosting activity. onAttach keeps the activity as the IProductTabListener. onCreateView inflates
 * the layout and clears the initialized flag, so populate builds the view with a ProductKartisia
 * once per created view and afterwards only refreshes it from mProduct. Service callbacks and
 * context menu picks go to the object view first, and reach the base class only when it reports
 * them as not handled. addToJournal turns the current product into a journal item and opens the
 * serving size dialog for it.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.product;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.CommunityPost;
import com.dordalin.android.lib.common.data.ICommunityObject;
import com.dordalin.android.lib.common.data.ItemListItem;
import com.dordalin.android.lib.common.data.ListItemType;
import com.dordalin.android.lib.common.data.Product;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.dialog.DialogFactory;
import com.dordalin.android.lib.nutritionapp.ui.view.community.CommunityObjectView;

import java.util.GregorianCalendar;

public class ProductTabProductFragment extends BaseProductTabFragment implements CommunityObjectView.ICommunityObjectViewListener
{
	/**
	 * The hosting activity must implement this; it receives the kartisia click callbacks and any
	 * object update from the object view.
	 */
	public interface IProductTabListener extends ProductKartisia.IKartisiaClickListener
	{
		void objectUpdated(ICommunityObject productObject);
	}
	
	private IProductTabListener mListener = null;
	private CommunityObjectView mObjectView = null;
	/**
	 * Stays false until populate has set up mObjectView for the current view, and goes back to
	 * false whenever a new view is inflated.
	 */
	private boolean mInitialized = false;
	
	public static ProductTabProductFragment createInstance(Product product)
	{
		ProductTabProductFragment frag = new ProductTabProductFragment();
		frag.setBaseArguments(product);
		return frag;
	}
	
    @Override
    public void onAttach(Activity activity) 
    {
        super.onAttach(activity);
        try
        {
        	// Casting at attach time makes a wrong host fail at once, not at the first callback;
        	// the rethrown exception names the activity.
        	mListener = (IProductTabListener) activity;
        }
        catch(ClassCastException cce)
        {
            throw new ClassCastException(activity.toString() + " must implement IProductTabListener");
        }
    }
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflateLayout(inflater, container, R.layout.product_tab_product);
		mObjectView = (CommunityObjectView) rootView.findViewById(R.id.object_view);
		// A newly inflated CommunityObjectView has not been set up, so without this reset populate
		// would only call updateObjects on a view that was never given its kartisia.
		mInitialized = false;
		
		return rootView;
	}
	
	/* (non-Javadoc)
	 * @see com.dordalin.android.lib.nutritionapp.ui.activity.product.BaseProductTabFragment#populate()
	 */
	@Override
	protected void populate()
	{
		// The first call after the view is created builds the object view with a new ProductKartisia.
		// Later calls only refresh it with the current product, so a view is never set up twice.
		if (!mInitialized)
		{
			mObjectView.setObjectView(this, new ProductKartisia(getHostingActivity(),  mProduct, mListener), true, null);
			mInitialized = true;
		}
		else
		{
			mObjectView.updateObjects(mProduct, false, null, false);		
		}
	}
	
	/* (non-Javadoc)
	 * @see com.dordalin.android.lib.nutritionapp.ui.activity.product.BaseProductTabFragment#handleServiceCallback(com.dordalin.android.lib.nutritionapp.service.ServiceResponse, java.lang.Object)
	 */
	@Override
	public boolean handleServiceCallback(ServiceResponse response, Object requestContext)
	{
		// The object view gets the first chance at the response; when it returns false, the base
		// class handles it.
		return mObjectView.handleServiceCallback(response, requestContext) ? true : super.handleServiceCallback(response, requestContext);
	}

	/* (non-Javadoc)
	 * @see com.dordalin.android.lib.nutritionapp.ui.activity.product.BaseProductTabFragment#shouldTrackPageView()
	 */
	@Override
	public boolean shouldTrackPageView()
	{
		// This tab reports no page views of its own.
		return false;
	}


	/**
	 * The post count goes up before the refresh, so the refreshed view shows the new count along
	 * with newPost; unlike the refresh in populate, this call passes the post and true.
	 */
	public void postAdded(CommunityPost newPost)
	{
		mProduct.getCommunityInfo().incPostCount();
		mObjectView.updateObjects(mProduct, false, newPost, true);		
	}
	
	
	
	/* (non-Javadoc)
	 * @see com.dordalin.android.lib.nutritionapp.ui.view.community.CommunityObjectView.ICommunityObjectViewListener#objectUpdated(com.dordalin.android.lib.common.data.ICommunityObject)
	 */
	@Override
	public void objectUpdated(ICommunityObject obj)
	{
		// Object view updates are handed straight to the activity listener.
		mListener.objectUpdated(obj);
	}

	/* (non-Javadoc)
	 * @see com.dordalin.android.lib.nutritionapp.ui.view.community.CommunityObjectView.ICommunityObjectViewListener#objectDeleted()
	 */
	@Override
	public void objectDeleted()
	{				
	}

	/* (non-Javadoc)
	 * @see com.dordalin.android.lib.nutritionapp.ui.view.community.CommunityObjectView.ICommunityObjectViewListener#addToJournal(com.dordalin.android.lib.common.data.ICommunityObject)
	 */
	@Override
	public void addToJournal(ICommunityObject obj)
	{
		// The item is built from mProduct, with the current time as its timestamp, and not from
		// the obj argument.
		ItemListItem item = new ItemListItem(ListItemType.eProduct);
		item.setTimestamp(new GregorianCalendar().getTime());
		item.setContainedItem("product", mProduct.getProductId(), mProduct);
		// The serving size dialog reads the item, the meal selection flag and the title from these
		// keys.
		Bundle paramters = new Bundle();
		paramters.putParcelable("item", item );					
		paramters.putBoolean("show-meal-selection", true);
		paramters.putString("title", getActivity().getString(R.string.popup_journal_serving_size_title_food_today ));
		// No result listener is passed for the dialog.
		getHostingActivity().showDordalinDialog(DialogFactory.DialogType.eJournalServingSize, paramters, null);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// mObjectView is null until onCreateView has run; in that case, or when the view does not
		// consume the item, the base class handles it.
		return (mObjectView != null && mObjectView.onContextItemSelected(item))	? true : super.onContextItemSelected(item);
	}	
}
