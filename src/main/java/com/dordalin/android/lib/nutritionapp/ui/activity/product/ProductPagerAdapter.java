/*
 * Supplies the fragments for the product screen's tab pager. The page count comes from the tab
 * control, and each position is matched against the ProductActivity.TabIndex ids to pick one of
 * four tab fragments, each created with the same product.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.product;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dordalin.android.lib.common.data.Product;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.FdctFragmentStatePagerAdapter;
import com.dordalin.android.lib.nutritionapp.ui.view.TabControl;

public class ProductPagerAdapter extends FdctFragmentStatePagerAdapter 
{
	private TabControl mTabControl = null;
	private Product mProduct = null;

	/*
	 * Assumes TabControl is populated with pages descriptors.
	 */
	public ProductPagerAdapter(FragmentManager fm, TabControl tabControl, Product product)
	{
		super(fm);
		mTabControl = tabControl;
		mProduct = product;
	}

	@Override
	public int getCount() 
	{
		// The count follows the tab control, so the tabs it holds must correspond to the TabIndex
		// ids, or getItem will throw for the extra positions.
		return mTabControl.getTabCount();
	}

	@Override
	public Fragment getItem(int position) 
	{
		BaseProductTabFragment fragment = null;
		
		// A fresh fragment is built on each call. For example, a position equal to eNutrition.id
		// yields a new ProductTabNutritionFragment for mProduct.
		if (position == ProductActivity.TabIndex.eProduct.id)
		{
			fragment = ProductTabProductFragment.createInstance(mProduct);
		}
		else if (position == ProductActivity.TabIndex.eDetails.id)
		{
			fragment = ProductTabDetailsFragment.createInstance(mProduct);
		}
		else if (position == ProductActivity.TabIndex.eNutrition.id)
		{
			fragment = ProductTabNutritionFragment.createInstance(mProduct);
		}
		else if (position == ProductActivity.TabIndex.eAlternatives.id)
		{
			fragment = ProductTabAlternativesFragment.createInstance(mProduct);
		}
		else
		{
			// Any position matching none of the four ids fails at once, with a message such as
			// "invalid position: 7".
			throw new RuntimeException(String.format("invalid position: %d", position));
		}
		
		return fragment;
	}
}
