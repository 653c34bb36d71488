/*
 * Renders one side menu row, used for both groups and children. The constructor inflates the row
 * layout into this view and attaches one click listener to the item container. setGroupData or
 * setChildData stores the row data and restyles every part through populateCommonData. A tap
 * forwards the stored action and extras to the IMenuListAdapter callback.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.ui.activity.menu.MenuListAdapter.IMenuListAdapter;
import com.dordalin.android.lib.nutritionapp.ui.activity.menu.MenuListAdapter.MenuGroupData;
import com.dordalin.android.lib.nutritionapp.ui.activity.menu.MenuListAdapter.MenuItemData;
import com.dordalin.android.lib.nutritionapp.ui.view.RemoteImageView;

public class MenuListItemView extends FrameLayout
{
	private IMenuListAdapter mListAdapter = null;
	private View mRoot = null;
	private ViewGroup mMenuItemContainer = null;
	private TextView mTitle = null;
	private RemoteImageView mImage = null;
	private ImageView mRightArrow = null;
	private TextView mRightLabel = null;
	private MenuItemData mMenuData = null;
	
	public MenuListItemView(Context context, IMenuListAdapter listAdapter)
	{
		super(context);
		mListAdapter = listAdapter;
		
		// Inflating with attachToRoot true returns this view itself, so the lookups through mRoot
		// and the direct findViewById calls search the same tree.
		mRoot = (ViewGroup) mListAdapter.getHostingActivity().getLayoutInflater().inflate(R.layout.menu_item, this, true);
		mMenuItemContainer = (ViewGroup) mRoot.findViewById(R.id.menu_item_container);
		mTitle = (TextView) mRoot.findViewById(R.id.menu_title);
		mImage = (RemoteImageView) findViewById(R.id.menu_image);
		mRightArrow =(ImageView) findViewById(R.id.right_arrow);
		mRightLabel = (TextView) findViewById(R.id.right_label);
		
		// The listener reads mMenuData at tap time, so after recycling it reports the row
		// currently bound, not the first one.
		mMenuItemContainer.setOnClickListener( new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				mListAdapter.onItemClicked(mMenuData.getMenuAction(), mMenuData.getMenuActionExtraData());
			}
		});
	}
	
	public void setGroupData(MenuGroupData groupData)
	{
		mMenuData = groupData;
		populateCommonData(false);
	}
	
	public void setChildData(MenuItemData childData)
	{
		mMenuData = childData;
		populateCommonData(true);
	}
	
	/**
	 * Each branch sets every property, colour, text, image, arrow and label, because a recycled
	 * view would otherwise keep the previous row's values.
	 */
	public void populateCommonData(boolean isChild)
	{
		// An explicit title colour wins. Without one, children and groups fall back to different
		// default colours from resources.
		if (mMenuData.getTitleColor() != null)
		{
			mTitle.setTextColor(mMenuData.getTitleColor());
		}
		else
		{
			
			if (isChild)
			{
				mTitle.setTextColor(mListAdapter.getHostingActivity().getResources().getColor(R.color.TextColorMenuChild));
			}
			else
			{
				mTitle.setTextColor(mListAdapter.getHostingActivity().getResources().getColor(R.color.TextColorBright));
			}
		}
		
		String title = mMenuData.getTitle();
		
		if (title != null)
		{
			// Titles are upper-cased with the app's current locale, so "Home" shows as "HOME".
			title = title.toUpperCase(DordalinApp.getApp().getCurrentLocale());
		}
		
		mTitle.setText(title);
		
		// A remote image url takes precedence over the drawable id, which is passed along with the
		// url. A row with neither turns INVISIBLE, keeping its space so the titles stay aligned.
		if (mMenuData.getImageUrl() != null)
		{
			mImage.setImageUrl(mMenuData.getImageUrl(), mMenuData.getImageResourceId());
			mImage.setVisibility(VISIBLE);
		}
		else if (mMenuData.getImageResourceId() != null)
		{
			mImage.setImageResource(mMenuData.getImageResourceId());
			mImage.setVisibility(VISIBLE);
		}
		else
		{
			mImage.setVisibility(INVISIBLE);
		}
		
		// The arrow marks rows that carry an action; a row without one keeps the space but shows
		// no arrow.
		if (mMenuData.getMenuAction() != null)
		{
			mRightArrow.setVisibility(VISIBLE);
		}
		else
		{
			mRightArrow.setVisibility(INVISIBLE);
		}
		
		String rightLabel = mMenuData.getRightLAbel();
		
		// The label uses GONE rather than INVISIBLE, so a row without a label frees that space.
		if (rightLabel == null)
		{
			mRightLabel.setVisibility(GONE);
		}
		else
		{
			mRightLabel.setText(rightLabel);
			mRightLabel.setVisibility(VISIBLE);
		}
	}
}
