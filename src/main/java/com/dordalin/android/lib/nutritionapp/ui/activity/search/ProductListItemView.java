/*
 * Shows one product row. The constructor inflates the layout and wires the click listeners once.
 * Those listeners read mProduct and mIndex at the moment of the click, so a recycled row that
 * received setProduct reports its new product. setHeader and setShowServingInfo only switch
 * visibility, apart from the product data.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.search;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.Product;
import com.dordalin.android.lib.databinding.ProductListItemBinding;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.IProductListAdapter;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.graders.GraderFactory;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.graders.IGrader;

/**
 * A product row of a list: image with grade, name, labels and, when asked for, the serving. A tap
 * (or a long press, where the list supports it) goes to the list's owner.
 */
public class ProductListItemView extends FrameLayout
{
	/**
	 * The product and index are null and 0 until setProduct, so a click before then passes null.
	 */
	private IProductListAdapter mListAdapter = null;
	private ProductListItemBinding mBinding = null;
	private Product mProduct = null;
	private int mIndex = 0;

	public ProductListItemView(IProductListAdapter listAdapter)
	{
		super(listAdapter.getHostingActivity());
		mListAdapter = listAdapter;
		// The row layout is attached as this FrameLayout's child.
		mBinding = ProductListItemBinding.inflate(LayoutInflater.from(getContext()), this, true);

		mBinding.productWrapperThatHasPadding.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mListAdapter.onProductSelected(mProduct, mIndex);
			}
		});
		// Checked once at construction; a long-press listener is never added or removed later.
		if (mListAdapter.supportLongClick())
		{
			mBinding.productWrapperThatHasPadding.setOnLongClickListener(new OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					mListAdapter.onProductLongClick(mProduct, mIndex);
					// Returning true consumes the long press, so no click follows it.
					return true;
				}
			});
		}
	}

	public void setProduct(Product product, int index)
	{
		mProduct = product;
		mIndex = index;

		mBinding.itemFullName.setText(product.getFullName());
		mBinding.itemImageGrade.itemImage.setProduct(product, R.drawable.product_pic_ua);
		// The grader is chosen by the product's grade system.
		mBinding.itemImageGrade.itemGrade.setImageResource(GraderFactory.getGrader(product.getGradeSystem()).getGradeResource(IGrader.GradeSize.eNormal, product, false));

		// With no labels the view is GONE, so it takes no space in the row.
		if (product.getLabels().size() > 0)
		{
			mBinding.labels.setVisibility(View.VISIBLE);
			mBinding.labels.setLabels(product.getLabels());
		}
		else
		{
			mBinding.labels.setVisibility(View.GONE);
		}

		// The serving and its calories, e.g. "1 cup (55 g), 210 calories".
		String serving = product.getServingSizeText() != null ? product.getServingSizeText() : "";
		// Calories are added only when defined; otherwise the serving text shows alone and may be
		// empty.
		if (product.getCalories() != Product.PRODUCT_INT_NOT_DEFINED)
		{
			serving = getResources().getString(R.string.product_list_item_serving_info, serving, product.getCalories());
		}
		mBinding.servingInfo.setText(serving);
	}

	/**
	 * A header row shows the title (and the subtitle after it) above the product instead of the
	 * separator line; without a header the separator shows unless hideSeparator.
	 */
	public void setHeader(boolean isHeader, String title, String subtitle, boolean hideSeparator)
	{
		if (isHeader)
		{
			// For example, title "Top" and subtitle "(3)" give "Top (3)"; a null subtitle leaves
			// the title alone.
			mBinding.itemHeaderText.setText(subtitle != null ? title + " " + subtitle : title);
			mBinding.itemHeaderText.setVisibility(View.VISIBLE);
			mBinding.separatorHeader.setVisibility(View.GONE);
		}
		else
		{
			mBinding.itemHeaderText.setVisibility(View.GONE);
			mBinding.separatorHeader.setVisibility(hideSeparator ? View.GONE : View.VISIBLE);
		}
	}

	public void setShowServingInfo(boolean show)
	{
		// This hides only the serving line; setProduct still fills its text.
		mBinding.servingInfo.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
