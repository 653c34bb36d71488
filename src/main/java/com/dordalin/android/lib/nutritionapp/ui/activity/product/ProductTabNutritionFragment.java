/*
 * The nutrition tab. It holds a calories section, a nutrients table with registration hints above
 * and below it, a collapsible ingredients view, and two links that open a help-us-out dialog for
 * incorrect nutrients or ingredients. onCreateView binds the views and their click listeners.
 * populate shows or hides each part based on the product's data, the logged-in user, and whether
 * storage can save.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.MissingInfo;
import com.dordalin.android.lib.common.data.Product;
import com.dordalin.android.lib.common.util.StorageFacility;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;
import com.dordalin.android.lib.nutritionapp.ui.dialog.HelpUsOutDialog;

import java.util.ArrayList;

public class ProductTabNutritionFragment extends BaseProductTabFragment
{
	private ProductCaloriesDetailsView mCaloriesSection = null;
	private ProductNutrientsTable mNutsTable = null;
	private TextView mRegisterHintTop = null;
	private TextView mRegisterHintBottom = null;
	private ProductIngredientsView mIngredients = null;
	private TextView mIncorrectNutrients = null;
	private TextView mIncorrectIngredients = null;
	
	public static ProductTabNutritionFragment createInstance(Product product)
	{
		ProductTabNutritionFragment frag = new ProductTabNutritionFragment();
		frag.setBaseArguments(product);
		
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View rootView = inflateLayout(inflater, container, R.layout.product_tab_nutrition);
		
		mCaloriesSection = (ProductCaloriesDetailsView) rootView.findViewById(R.id.calories_details);
		mRegisterHintTop = (TextView) rootView.findViewById(R.id.nutrients_register_top);
		mRegisterHintBottom = (TextView) rootView.findViewById(R.id.nutrients_register_bottom);
		
		mNutsTable = (ProductNutrientsTable) rootView.findViewById(R.id.nutrients_table);
		mIngredients = (ProductIngredientsView) rootView.findViewById(R.id.ingredients);
		mIncorrectNutrients = (TextView) rootView.findViewById(R.id.nutrients_incorrect);
		mIncorrectIngredients = (TextView) rootView.findViewById(R.id.ingredients_incorrect);
		
		// Listeners are attached right after the lookups, since every field they use is set above.
		setupUIListeners();
		
		return rootView;
	}
	
	private void setupUIListeners ()
	{
		// Both hints lead to the same place: the onboarding activity, started from the hosting
		// activity.
		mRegisterHintTop.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				ActivityUtil.startOnboardActivity(getHostingActivity());
			}
		});
		mRegisterHintBottom.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				ActivityUtil.startOnboardActivity(getHostingActivity());
			}
		});
		mIncorrectNutrients.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showHelpUsOut(MissingInfo.eNutrients);
			}
		});
		mIncorrectIngredients.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showHelpUsOut(MissingInfo.eIngredients);
			}
		});
	}

	/**
	 * Wraps the single kind of information in a one-element list. It asks for an update-type
	 * dialog, passing the product's UPC and id and the fixed arguments as they stand.
	 */
	private void showHelpUsOut (MissingInfo missing)
	{
		ArrayList<MissingInfo> helpType = new ArrayList<MissingInfo>();
		helpType.add(missing);
		
		ActivityUtil.showHelpUsOut(getHostingActivity(), HelpUsOutDialog.HelpUsOutType.eUpdate, null, "A", null, mProduct.getProductUpc(), mProduct.getProductId(), helpType);
	}

	@Override
	protected void populate()
	{
		mCaloriesSection.setProduct(mProduct);
		
		// Without nutrients the table is hidden and the hint visibility is left untouched, so the
		// hints keep whatever state the layout or an earlier pass gave them.
		if (mProduct.hasNutrients() == false)
		{
			mNutsTable.setVisibility(View.GONE);
		}
		else
		{
			// The hints show for a missing user or an unregistered user, and hide only for a
			// registered one. For example, a logged-in guest with isRegistered false still sees
			// both hints.
			if (DordalinApp.getApp().getLoggedUser() == null)
			{
				mRegisterHintTop.setVisibility(View.VISIBLE);
				mRegisterHintBottom.setVisibility(View.VISIBLE);
			}
			else if (DordalinApp.getApp().getLoggedUser().isRegistered() == false)
			{
				mRegisterHintTop.setVisibility(View.VISIBLE);
				mRegisterHintBottom.setVisibility(View.VISIBLE);
			}
			else
			{
				mRegisterHintTop.setVisibility(View.GONE);
				mRegisterHintBottom.setVisibility(View.GONE);
			}
			// The table itself is shown and filled whatever the user's state; only the hints
			// depend on it.
			mNutsTable.setVisibility(View.VISIBLE);
			mNutsTable.setProduct(mProduct);
		}
		if (mProduct.hasIngredients() == false)
		{
			mIngredients.setVisibility(View.GONE);
		}
		else
		{
			mIngredients.setProductIngredients(mProduct.getIngredientsText());
			mIngredients.setVisibility(View.VISIBLE);
			// Ingredients start fully expanded here, and the view's own tap can then collapse them
			// to one line.
			mIngredients.setExpandState(true);
		}
		
		// Each link needs its own missing-info flag and storage that can save, so the two links
		// can appear independently.
		if (mProduct.isMissingInfo(MissingInfo.eAllowIncorrectNutrients) && StorageFacility.canSave())
		{
			mIncorrectNutrients.setVisibility(View.VISIBLE);
		}
		else
		{
			mIncorrectNutrients.setVisibility(View.GONE);
		}
		if (mProduct.isMissingInfo(MissingInfo.eAllowIncorrectIngredients) && StorageFacility.canSave())
		{
			mIncorrectIngredients.setVisibility(View.VISIBLE);
		}
		else
		{
			mIncorrectIngredients.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean shouldTrackPageView ()
	{
		// Opts this tab out of page-view tracking.
		return false;
	}
}
