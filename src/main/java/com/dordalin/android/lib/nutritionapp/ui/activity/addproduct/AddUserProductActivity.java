/*
 * The form's nutrient rows come from the server: onCreate asks for the list, and
 * handleServiceCallback draws the rows on the UI thread when it arrives. Done checks the name,
 * builds a Product from the fields and the numbered nutrients, shows the updating dialog and sends
 * it. Once the server answers with the created product, the picture got through the base class's
 * external-picture flow, if any, is uploaded for it, and either the upload's answer or the lack of
 * a picture leads to finishWithProduct.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.addproduct;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.Nutrient;
import com.dordalin.android.lib.common.data.ObjectNutrient;
import com.dordalin.android.lib.common.data.Product;
import com.dordalin.android.lib.common.data.UgcNutrientsData;
import com.dordalin.android.lib.common.util.Util;
import com.dordalin.android.lib.databinding.AddUserProductBinding;
import com.dordalin.android.lib.databinding.UgcNutrientRowBinding;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.RequestType;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinSubscriberActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A product the user adds: its name (given under "product-name" when known), brand, serving, food
 * type, one serving's nutrients, ingredients and a picture. The new product comes back under
 * "product".
 */
public class AddUserProductActivity extends DordalinSubscriberActivity
{
	/**
	 * In the order of the food type choices.
	 */
	private static final String[] FOOD_TYPES = { Product.FOOD_TYPE_GROCERY, Product.FOOD_TYPE_RESTAURANT, Product.FOOD_TYPE_HOME_MADE };

	private AddUserProductBinding mBinding = null;
	/**
	 * Kept in step with mNutrientRows: showNutrients adds to both together, and addProduct pairs
	 * them by index.
	 */
	private final List<Nutrient> mNutrients = new ArrayList<Nutrient>();
	private final List<UgcNutrientRowBinding> mNutrientRows = new ArrayList<UgcNutrientRowBinding>();
	/**
	 * Set only by a successful picture; a failed or cancelled one keeps the earlier picture.
	 */
	private Bitmap mPicture = null;
	/**
	 * The product as the server returned it, kept across the image upload for the result intent.
	 */
	private Product mNewProduct = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mBinding = AddUserProductBinding.inflate(getLayoutInflater());
		// The inflated form is wrapped in a ScrollView made here so the whole form scrolls.
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(mBinding.getRoot());
		setContentView(scrollView);

		// Null when the starter gave no name, leaving the field empty.
		mBinding.productName.setText(getIntent().getStringExtra("product-name"));
		mBinding.foodType.setAdapter(ArrayAdapter.createFromResource(this, R.array.add_user_product_food_types, android.R.layout.simple_spinner_item));
		// The server grades the products users add; they pick no grade.
		mBinding.gradeExplainedLink.setVisibility(View.GONE);
		mBinding.gradeGalary.setVisibility(View.GONE);
		// Hidden until the nutrient list arrives; showNutrients shows it again only when some row
		// was hidden.
		mBinding.addMoreNutrientsLink.setVisibility(View.GONE);

		mBinding.takeAPicButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ActivityUtil.startGetExternalPicture(AddUserProductActivity.this);
			}
		});
		mBinding.addMoreNutrientsLink.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				for (UgcNutrientRowBinding row : mNutrientRows)
				{
					row.getRoot().setVisibility(View.VISIBLE);
				}
				mBinding.addMoreNutrientsLink.setVisibility(View.GONE);
			}
		});
		mBinding.showIngredientsLink.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mBinding.ingredientsLabel.setVisibility(View.VISIBLE);
				mBinding.ingredients.setVisibility(View.VISIBLE);
				mBinding.showIngredientsLink.setVisibility(View.GONE);
			}
		});
		mBinding.doneButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				addProduct();
			}
		});

		// The answer arrives in handleServiceCallback as eGetUgcNutrients; until then the loading
		// views stay and there are no nutrient rows.
		DordalinServiceHelper.getInstance().getUgcNutrients(this, null);
	}

	/**
	 * A row per nutrient; those listed under another (indented) show on "add more nutrients".
	 */
	private void showNutrients(UgcNutrientsData data)
	{
		mBinding.loadingNutrientsProgress.setVisibility(View.GONE);
		mBinding.loadingNutrientsText.setVisibility(View.GONE);
		boolean hidden = false;
		for (Nutrient nutrient : data.getNutrients())
		{
			UgcNutrientRowBinding row = UgcNutrientRowBinding.inflate(getLayoutInflater(), mBinding.nutrientsContainer, true);
			row.nutrientLabel.setText(nutrient.getDisplayName());
			row.nutrientUom.setText(nutrient.getUOM());
			// For example, an indent of 1 hides the row, while null or 0 leaves it shown.
			if (nutrient.getDisplayIndent() != null && nutrient.getDisplayIndent() > 0)
			{
				row.getRoot().setVisibility(View.GONE);
				hidden = true;
			}
			mNutrients.add(nutrient);
			mNutrientRows.add(row);
		}
		mBinding.addMoreNutrientsLink.setVisibility(hidden ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onExternalPicTaken(boolean success, Bitmap image)
	{
		if (success)
		{
			// The bitmap is only kept here; it is uploaded after the product is created.
			mPicture = image;
			mBinding.productImage.setImageBitmap(image);
		}
	}

	private void addProduct()
	{
		String name = mBinding.productName.getText().toString().trim();
		// A name of only spaces trims to empty and is refused with the error on the field; nothing
		// is sent.
		if (name.length() == 0)
		{
			mBinding.productName.setError(getString(R.string.add_user_product_name_missing));
			return;
		}

		Product product = new Product();
		product.setProductName(name);
		product.setBrand(textOrNull(mBinding.brand.getText().toString()));
		// The spinner's position indexes FOOD_TYPES, so the resource array must list its choices
		// in that order: position 1 is the restaurant type.
		product.setFoodType(FOOD_TYPES[mBinding.foodType.getSelectedItemPosition()]);
		product.setServingSizeText(textOrNull(mBinding.servingSize.getText().toString()));
		product.setIngredientsText(textOrNull(mBinding.ingredients.getText().toString()));

		// Only the nutrients given a number go in.
		List<ObjectNutrient> nutrients = new ArrayList<ObjectNutrient>();
		for (int i = 0; i < mNutrientRows.size(); ++i)
		{
			try
			{
				// For example "12.5" adds 12.5; an empty or non-numeric field throws and is
				// skipped. Pressing done before the list arrived sends no nutrients.
				float value = Float.parseFloat(mNutrientRows.get(i).nutrientValue.getText().toString().trim());
				nutrients.add(new ObjectNutrient(mNutrients.get(i), value));
			}
			catch (NumberFormatException e)
			{
				// left empty
			}
		}
		product.setNutrients(nutrients);

		Util.showUpdatingDialog(this);
		DordalinServiceHelper.getInstance().addUgcProduct(this, product);
	}

	private static String textOrNull(String text)
	{
		// Blank optional fields are sent as null rather than as empty text.
		text = text.trim();
		return text.length() > 0 ? text : null;
	}

	/**
	 * Hands the new product back and closes.
	 */
	private void finishWithProduct()
	{
		// Open DordalinDialogs are dismissed before the result is set and the screen closes.
		removeAllDialogs();
		setResult(Activity.RESULT_OK, new Intent().putExtra("product", mNewProduct));
		finish();
	}

	@Override
	protected DordalinSubscriberActivity.ServiceHandlerResult handleServiceCallback(final ServiceResponse response, boolean hasContext, Object context)
	{
		// Responses without a request context are left unhandled.
		if (!hasContext)
		{
			return new DordalinSubscriberActivity.ServiceHandlerResult(false);
		}

		if (response.getRequestType() == RequestType.eGetUgcNutrients && response.isSuccess())
		{
			// The rows are built inside runOnUiThread because they change views.
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					showNutrients((UgcNutrientsData)response.getData());
				}
			});
			return new DordalinSubscriberActivity.ServiceHandlerResult(true);
		}
		else if (response.getRequestType() == RequestType.eAddUgcProduct)
		{
			// On failure the dialogs are closed and false leaves the response unhandled here; the
			// form stays open for another try.
			if (!response.isSuccess())
			{
				removeAllDialogs();
				return new DordalinSubscriberActivity.ServiceHandlerResult(false);
			}
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					mNewProduct = (Product)response.getData();
					// The picture goes up once the product exists.
					if (mPicture != null)
					{
						// The upload's answer comes back as eAddUgcProductImage and closes the
						// screen there.
						DordalinServiceHelper.getInstance().uploadUgcImage(AddUserProductActivity.this, mNewProduct, mPicture);
					}
					else
					{
						finishWithProduct();
					}
				}
			});
			return new DordalinSubscriberActivity.ServiceHandlerResult(true);
		}
		else if (response.getRequestType() == RequestType.eAddUgcProductImage)
		{
			// The product was added even when its picture was not taken.
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					finishWithProduct();
				}
			});
			// The screen closes whatever the outcome; only the handled flag shows whether the
			// upload succeeded.
			return new DordalinSubscriberActivity.ServiceHandlerResult(response.isSuccess());
		}
		// Other request types, and a failed nutrient list, are not handled here; after a failed
		// list the form keeps its loading views.
		return new DordalinSubscriberActivity.ServiceHandlerResult(false);
	}
}
