/*
 * Adapts a list of menu groups, each of which may hold child items, to an ExpandableListView.
 * Group and child rows are both rendered by MenuListItemView, reusing convertView when the list
 * supplies one. The IMenuListAdapter callback supplies the hosting activity used to build the rows
 * and receives their taps. getGroup and getChild return null and all ids are 0, with hasStableIds
 * false, so the list works only by position.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.menu;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.dordalin.android.lib.nutritionapp.ui.activity.util.IHostingActivity;

import java.util.ArrayList;
import java.util.List;

public class MenuListAdapter extends BaseExpandableListAdapter
{
	/**
	 * Data for one row: title, optional drawable id, optional remote image url, action, action
	 * extras, optional title colour and optional right-hand label. A null action hides the row's
	 * arrow and makes its tap report null.
	 */
	public static class MenuItemData
	{
		protected String mTitle = null;
		protected Integer mImageResourceId = null;
		protected MenuActivityResultCode mMenuAction = null;
		protected Bundle mMenuActionExtraData = null;
		protected Integer mTitleColor = null;
		protected String mRightLabel = null;
		protected String mImageUrl = null;
		
		public MenuItemData(String title, Integer imgResource, MenuActivityResultCode action, Bundle actionData)
		{
			mTitle = title;
			mImageResourceId = imgResource;
			mMenuAction = action;
			mMenuActionExtraData = actionData;
		}
		
		public String getTitle()
		{
			return mTitle;
		}
		
		public Integer getImageResourceId()
		{
			return mImageResourceId;
		}
		
		public MenuActivityResultCode getMenuAction()
		{
			return mMenuAction;
		}
		
		public Bundle getMenuActionExtraData()
		{
			return mMenuActionExtraData;
		}
		
		public void setTitleColor(Integer text)
		{
			mTitleColor = text;
		}
		
		public Integer getTitleColor()
		{
			return mTitleColor;
		}
		
		public void setRightLabel(String label)
		{
			mRightLabel = label;
		}
		
		public String getRightLAbel()
		{
			return mRightLabel;
		}
		
		public void setImageUrl(String url)
		{
			mImageUrl = url;
		}
		
		public String getImageUrl()
		{
			return mImageUrl;
		}
	}
	
	/**
	 * A row that can also own child rows. getChildren returns the live list, so changes to it
	 * change what the adapter reports.
	 */
	public static class MenuGroupData extends MenuItemData
	{
		private List<MenuItemData> mChildList = new ArrayList<MenuItemData>();
		
		public MenuGroupData(String title, Integer imgResource, MenuActivityResultCode action, Bundle actionData)
		{
			super(title, imgResource, action, actionData);
		}
		
		public final List<MenuItemData> getChildren()
		{
			return mChildList;
		}
		
		public int getChildCount()
		{
			return mChildList.size();
		}
		
		public void addChild(MenuItemData child)
		{
			mChildList.add(child);
		}
		
		public MenuItemData getChildAt(int location)
		{
			return mChildList.get(location);
		}
	}
	
	/**
	 * The click callback for rows. Because it extends IHostingActivity, it also gives the views an
	 * activity to inflate layouts and read resources from.
	 */
	public interface IMenuListAdapter extends IHostingActivity
	{
    	public void onItemClicked(MenuActivityResultCode menuAction, Bundle actionExtraData);

	}
	
	private List<MenuGroupData> mGroups = null;
	private IMenuListAdapter mListAdapter = null;

	public MenuListAdapter(IMenuListAdapter listAdapter, List<MenuGroupData> groups)
	{
		super();
		mListAdapter = listAdapter;
		// The group list is kept by reference. Nothing here notifies the list of changes, so edits
		// made after it is attached appear only when rows are rebuilt.
		mGroups = groups;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) 
	{
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) 
	{
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) 
	{
		// The cast relies on every recycled view being a MenuListItemView, which holds because
		// both view methods create only that type.
		MenuListItemView v = (MenuListItemView) convertView;
		
		if (v == null)
		{
			v = new MenuListItemView(mListAdapter.getHostingActivity(), mListAdapter);
		}
		
		// Rebinding on every call matters: a recycled view still shows the previous row's data
		// until set again.
		v.setChildData(mGroups.get(groupPosition).getChildAt(childPosition));
		return v;
	}

	@Override
	public int getChildrenCount(int groupPosition) 
	{
		// A group with no children reports 0, so expanding it shows nothing beneath it.
		return mGroups.get(groupPosition).getChildCount();
	}

	@Override
	public Object getGroup(int groupPosition) 
	{
		return null;
	}

	@Override
	public int getGroupCount() 
	{
		return mGroups.size();
	}

	@Override
	public long getGroupId(int groupPosition) 
	{
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) 
	{
		MenuListItemView v = (MenuListItemView) convertView;
		
		if (v == null)
		{
			v = new MenuListItemView(mListAdapter.getHostingActivity(), mListAdapter);
		}
		
		v.setGroupData(mGroups.get(groupPosition));
		return v;
	}

	@Override
	public boolean hasStableIds() 
	{
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) 
	{
		return true;
	}
}
