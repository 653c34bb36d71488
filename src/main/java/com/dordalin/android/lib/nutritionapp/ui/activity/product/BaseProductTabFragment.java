/*
 * Base for product tabs: setBaseArguments puts the product in the argument bundle, onAttach reads
 * it back into mProduct, and only the first onStart calls populate. updateProduct swaps the
 * product and repopulates at once. setBaseArguments must run before attach, since onAttach reads
 * getArguments without a check.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.product;

import android.app.Activity;
import android.os.Bundle;

import com.dordalin.android.lib.common.data.Product;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinFragment;

public abstract class BaseProductTabFragment extends DordalinFragment
{

	private boolean mIsInitialized = false;
    protected Product mProduct = null;
    
    private final static String PARAM_PRODUCT = "product";
    
    protected void setBaseArguments(Product product)
    {
        Bundle arguments = new Bundle();
        arguments.putParcelable(PARAM_PRODUCT, product);
        this.setArguments(arguments);
    }

	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		mProduct = getArguments().getParcelable(PARAM_PRODUCT);
	}

	@Override
	public void onStart() 
	{
		super.onStart();
		
		if (!mIsInitialized)
		{
			mIsInitialized = true;
			populate();
		}
	}
	
    public void updateProduct(Product product)
    {
    	mProduct = product;
    	populate();
    }
    
    protected abstract void populate();

}
