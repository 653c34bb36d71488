/*
 * A collapsible block of ingredient text. It inflates its layout into itself, and a click anywhere
 * on the inner container toggles between the full wrapped text and a single line that ends in an
 * ellipsis, changing the link caption to match. Callers supply the text with setProductIngredients
 * and choose the starting state with setExpandState. mExpanded starts false, so the first click
 * before any setExpandState call expands the text.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.product;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dordalin.android.lib.R;

public class ProductIngredientsView extends FrameLayout
{
	private Context mContext = null;
	private ViewGroup mRoot = null;
	private TextView mIngredientList = null;
	private TextView mShowHideLink = null;
	private boolean mExpanded = false;

	public ProductIngredientsView (Context context)
	{
		super(context);
		mContext = context;
		// In the layout editor preview nothing is inflated and no listener is attached, so the
		// view fields stay null there.
		if (isInEditMode() == false)
		{
			createView();
			setupUIListeners();
		}
	}

	public ProductIngredientsView (Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		if (isInEditMode() == false)
		{
			createView();
			setupUIListeners();
		}
	}

	public ProductIngredientsView (Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		mContext = context;
		if (isInEditMode() == false)
		{
			createView();
			setupUIListeners();
		}
	}
	
	private void createView ()
	{
		// Inflating with attach set to true returns the parent (this view), so the next line
		// narrows mRoot to the inner container, which is the view that gets the toggle click
		// listener.
		mRoot = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.product_ingredients, this, true);
		mRoot = (ViewGroup) mRoot.findViewById(R.id.container);
		mIngredientList = (TextView) mRoot.findViewById(R.id.ingredient_text);
		mShowHideLink = (TextView) mRoot.findViewById(R.id.show_hide_link);
	}
	
	private void setupUIListeners ()
	{
		mRoot.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				// Toggles from the stored flag rather than reading the text view, so mExpanded
				// must stay in step with whatever setExpandState last applied.
				setExpandState(!mExpanded);
			}
		});
	}

	public void setProductIngredients (String ingList)
	{
		mIngredientList.setText(ingList);
	}

	public void setExpandState (boolean state)
	{
		mExpanded = state;
		if (mExpanded)
		{
			// 1000 lines acts as no practical limit, turning off horizontal scrolling lets the
			// text wrap, and a null ellipsize removes the trailing ellipsis.
			mIngredientList.setMaxLines(1000);
			mIngredientList.setHorizontallyScrolling(false);
			mIngredientList.setEllipsize(null);
			mShowHideLink.setText(mContext.getString(R.string.ingredients_show_hide));
		}
		else
		{
			// Collapsed mode needs all three settings together: one line, horizontal scrolling so
			// the text does not wrap, and truncation at the end.
			mIngredientList.setMaxLines(1);
			mIngredientList.setHorizontallyScrolling(true);
			mIngredientList.setEllipsize(TextUtils.TruncateAt.END);
			mShowHideLink.setText(mContext.getString(R.string.ingredients_show_all));
		}
	}
}
