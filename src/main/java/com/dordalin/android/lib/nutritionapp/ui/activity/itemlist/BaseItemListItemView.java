/*
 * Shows one row of an item list. The layout is built lazily: the first clearContents or setItem
 * calls ensureViewPrepared, which inflates the subclass's layout, looks up the shared views by id
 * and sets the tap and long-press listeners once. setItem clears the row, stores the item, its
 * position and the mode, and writes the two lines and the picture according to the item's type.
 * The listeners read those stored fields when tapped, so one prepared row can be reused for any
 * item.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.itemlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.ItemListItem;
import com.dordalin.android.lib.common.data.Product;
import com.dordalin.android.lib.common.data.ValueList;
import com.dordalin.android.lib.nutritionapp.ui.view.ProductImageView;
import com.dordalin.android.lib.nutritionapp.ui.view.RemoteImageView;

/**
 * A row of an item list (a journal day, a saved meal): the item's picture, its name and a line of
 * servings and calories (item_list_item_inner). A tap goes to the adapter's host, or marks the
 * item while several are being deleted; a long press asks the host for the item's menu.
 * Subclasses inflate the row around the inner layout.
 */
public abstract class BaseItemListItemView extends FrameLayout
{
	protected IBaseItemListAdapter mListAdapter = null;
	protected ItemListItem mListItem = null;
	/**
	 * Null while the row is cleared; otherwise the position passed to setItem, handed back to the
	 * adapter on taps.
	 */
	protected Integer mItemPosition = null;

	private View mItemContainer = null;
	private CheckBox mMark = null;
	private View mItemImage = null;
	private RemoteImageView mRemoteImage = null;
	private View mProductImageAndGrade = null;
	private ProductImageView mProductImage = null;
	private TextView mFirstLine = null;
	private TextView mSecondLine = null;
	/**
	 * Set by each setItem; while true a tap toggles the mark and a long press is ignored.
	 */
	private boolean mDeleteMultipleMode = false;
	/**
	 * Keeps the layout to a single inflation per view.
	 */
	private boolean mViewPrepared = false;

	/**
	 * The row is inflated on its first use rather than here, so that the subclass's own fields
	 * are set up before prepareView fills them.
	 */
	public BaseItemListItemView(IBaseItemListAdapter listAdapter)
	{
		super(listAdapter.getHostingActivity());
		mListAdapter = listAdapter;
	}

	/**
	 * Inflates the row into this view and returns the view that holds it.
	 */
	protected abstract ViewGroup inflateLayout();

	/**
	 * Every id here must be in the inflated layout: clearContents and setItem use these fields
	 * without null checks.
	 */
	protected void prepareView(ViewGroup rootView)
	{
		mItemContainer = rootView.findViewById(R.id.item_container);
		mMark = (CheckBox)rootView.findViewById(R.id.action_indication);
		mItemImage = rootView.findViewById(R.id.item_image);
		mRemoteImage = (RemoteImageView)rootView.findViewById(R.id.item_remote_image);
		mProductImageAndGrade = rootView.findViewById(R.id.prod_image_and_grade);
		mProductImage = (ProductImageView)rootView.findViewById(R.id.product_image);
		mFirstLine = (TextView)rootView.findViewById(R.id.first_line);
		mSecondLine = (TextView)rootView.findViewById(R.id.second_line);
	}

	protected void setupUIListeners()
	{
		mItemContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// A tap on a cleared row does nothing.
				if (mListItem == null)
				{
					return;
				}

				if (mDeleteMultipleMode)
				{
					// The mark is kept on the item itself and the checkbox mirrors it, so setItem
					// shows it again when the row is reused.
					mListItem.setMark(!mListItem.getMarkState());
					mMark.setChecked(mListItem.getMarkState());
				}
				else
				{
					mListAdapter.onItemSelected(mListItem, mItemPosition);
				}
			}
		});

		mItemContainer.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v)
			{
				if (mListItem == null || mDeleteMultipleMode)
				{
					// A cleared row or multi-delete mode leaves the long press unhandled.
					return false;
				}

				mListAdapter.onItemLongPress(mListItem, mItemPosition);
				return true;
			}
		});
	}

	private void ensureViewPrepared()
	{
		if (!mViewPrepared)
		{
			mViewPrepared = true;
			prepareView(inflateLayout());
			setupUIListeners();
		}
	}

	public void clearContents()
	{
		// The only way into ensureViewPrepared; setItem reaches it through here.
		ensureViewPrepared();
		mListItem = null;
		mItemPosition = null;
		mFirstLine.setText("");
		mSecondLine.setText("");
		mSecondLine.setVisibility(View.GONE);
		mMark.setVisibility(View.GONE);
		// The picture stays hidden unless showImage gets a product or an image URL, as for
		// exercise rows.
		mItemImage.setVisibility(View.GONE);
	}

	/**
	 * Shows the item. While several items are being deleted the row shows its mark; an expanded
	 * row shows its whole text.
	 */
	public void setItem(ItemListItem item, int position, boolean deleteMultipleMode, boolean expanded)
	{
		clearContents();

		mListItem = item;
		mItemPosition = position;
		mDeleteMultipleMode = deleteMultipleMode;

		mMark.setVisibility(deleteMultipleMode ? View.VISIBLE : View.GONE);
		mMark.setChecked(item.getMarkState());
		// The checkbox only shows the mark; toggling is done by the container's tap.
		mMark.setClickable(false);
		// A collapsed row keeps its name to one line.
		mFirstLine.setMaxLines(expanded ? Integer.MAX_VALUE : 1);

		ValueList meta = item.getMetadata();
		// Servings default to "1" when the metadata holds none.
		String servings = (meta.getValue(ItemListItem.METADATA_KEY_SERVING_NUM) != null) ? meta.getValue(ItemListItem.METADATA_KEY_SERVING_NUM) : "1";
		String firstLine = item.getText();
		String secondLine = null;

		switch (item.getType())
		{
		case eProduct:
			// Without a contained Product the row is taken as a predefined item, with no picture.
			if (item.getContainedItemObject() instanceof Product)
			{
				Product product = (Product)item.getContainedItemObject();
				firstLine = product.getFullName();
				secondLine = getContext().getString(R.string.item_list_product_servings_format, servings, calories(product.getCalories(), servings));
				showImage(product, null);
			}
			else
			{
				// A predefined item, such as water (as read back, its name is the contained id)
				firstLine = (item.getPredefinedItem() != null) ? item.getPredefinedItem() : item.getContainedItemId();
				secondLine = getContext().getString(R.string.item_list_servings_format, servings);
			}
			break;

		case eFood:
			if (firstLine == null)
			{
				firstLine = getContext().getString(R.string.journal_add_title_quick_calories);
			}
			// A missing or non-numeric calories value parses to 0, and the line then shows 0
			// calories.
			secondLine = getContext().getString(R.string.item_list_calories_format, calories(parseInt(meta.getValue(ItemListItem.METADATA_KEY_CALS_PER_SERVING)), servings));
			showImage(null, item.getThumbUrl(true));
			break;

		case eExercise:
			secondLine = getContext().getString(R.string.item_list_exercise_format,
					ItemListItem.formatExerciseTime(parseInt(meta.getValue(ItemListItem.METADATA_KEY_DURATION_MINUTES))),
					parseInt(meta.getValue(ItemListItem.METADATA_KEY_TOTAL_CALORIES)));
			break;

		default:
			break;
		}

		mFirstLine.setText(firstLine);
		// Other types leave the second line hidden, as clearContents left it.
		if (secondLine != null)
		{
			mSecondLine.setText(secondLine);
			mSecondLine.setVisibility(View.VISIBLE);
		}
	}

	private void showImage(Product product, String imageUrl)
	{
		if (product != null)
		{
			mItemImage.setVisibility(View.VISIBLE);
			mRemoteImage.setVisibility(View.GONE);
			mProductImageAndGrade.setVisibility(View.VISIBLE);
			mProductImage.setProduct(product, R.drawable.product_pic_ua);
		}
		else if (imageUrl != null)
		{
			mItemImage.setVisibility(View.VISIBLE);
			mProductImageAndGrade.setVisibility(View.GONE);
			mRemoteImage.setVisibility(View.VISIBLE);
			mRemoteImage.setImageUrl(imageUrl);
		}
	}

	/**
	 * Calories per serving times servings, rounded: 120 and "1.5" give 180, 95 and "0.5" give 48.
	 * Servings that do not parse give one serving's calories, 120; null or negative calories give
	 * 0.
	 */
	private static int calories(Integer caloriesPerServing, String servings)
	{
		if (caloriesPerServing == null || caloriesPerServing < 0)
		{
			return 0;
		}

		try
		{
			return (int)Math.round(caloriesPerServing * Double.parseDouble(servings));
		}
		catch (NumberFormatException e)
		{
			return caloriesPerServing;
		}
	}

	/**
	 * Null or non-numeric text gives 0, so a missing metadata value never throws here.
	 */
	private static int parseInt(String value)
	{
		try
		{
			return Integer.parseInt(value);
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}
}
