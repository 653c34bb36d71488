/*
 * Fills the table from product.getNutrients(). setProduct clears the table, then adds one inflated
 * row per nutrient, with a divider before every row but the first. Each row holds the indented
 * name, the formatted amount, the daily-value text, and a good or bad icon. Every call rebuilds
 * the whole table.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.ObjectNutrient;
import com.dordalin.android.lib.common.data.Product;
import com.dordalin.android.lib.common.util.DpConverter;
import com.dordalin.android.lib.databinding.NutrientRowBinding;
import com.dordalin.android.lib.databinding.NutrientRowDividerBinding;

import java.util.Locale;

/**
 * The nutrition facts of one serving: a row per nutrient in the product's order, with its amount,
 * its share of the daily value and whether that share is good or bad.
 */
public class ProductNutrientsTable extends TableLayout
{
	private static final int INDENT_DP = 12;

	public ProductNutrientsTable(Context context)
	{
		super(context);
	}

	public ProductNutrientsTable(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setProduct(Product product)
	{
		removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (ObjectNutrient nutrient : product.getNutrients())
		{
			// All children were removed above, so this is false only for the first nutrient. Three
			// nutrients give row, divider, row, divider, row.
			if (getChildCount() > 0)
			{
				NutrientRowDividerBinding.inflate(inflater, this, true);
			}
			NutrientRowBinding row = NutrientRowBinding.inflate(inflater, this, true);

			Integer indent = nutrient.getDisplayIndent();
			// Each indent level adds 12dp of left padding, converted to pixels; for example, an
			// indent of 2 gives 24dp. A null indent gives no padding.
			row.nutName.setPadding(indent != null ? DpConverter.dpToPixel(getContext(), indent * INDENT_DP) : 0, 0, 0, 0);
			row.nutName.setText(nutrient.getDisplayName());
			// The value keeps the nutrient's decimals, e.g. 2.5 with one decimal and "g" shows "2.5g".
			if (nutrient.getValue() != null)
			{
				// The format uses the device locale, so the decimal separator may be a comma. With
				// no unit, only the number shows. A null value leaves the amount cell as the
				// layout has it.
				String value = String.format(Locale.getDefault(), "%." + nutrient.getDisplayDecimal(0) + "f", nutrient.getValue());
				row.nutValue.setText(value + (nutrient.getUOM() != null ? nutrient.getUOM() : ""));
			}
			row.nutDailyValue.setText(nutrient.getDailyValueText());

			ObjectNutrient.DailyValueIndication indication = nutrient.getDailyValueIndication();
			if (indication == ObjectNutrient.DailyValueIndication.ePositive)
			{
				row.nutIndication.setImageResource(R.drawable.headline_good);
			}
			else if (indication == ObjectNutrient.DailyValueIndication.eNegative)
			{
				row.nutIndication.setImageResource(R.drawable.headline_bad);
			}
			else
			{
				// INVISIBLE rather than GONE keeps the icon's space, so the row layout matches
				// rows that have an icon.
				row.nutIndication.setVisibility(View.INVISIBLE);
			}
		}
	}
}
