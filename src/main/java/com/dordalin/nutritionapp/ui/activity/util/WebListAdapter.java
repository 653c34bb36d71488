package com.dordalin.nutritionapp.ui.activity.util;

import android.content.Context;
import android.widget.BaseAdapter;

import com.dordalin.nutritionapp.DordalinApp;

/**
 * Base adapter whose row count lives in mCount, which subclasses set. It starts at 1 for a
 * placeholder row.
 */
public abstract class WebListAdapter extends BaseAdapter
{
	private static String TAG = "WebListAdapter";
	
	protected int mCount = 1;
	protected Context mContext = null;
	
	public WebListAdapter (Context context)
	{
		super();
		
		mContext = context;
		
		DordalinApp.debugLog(TAG, "Context set");
	}
	
	public int getCount() {
		return mCount;
	}

	/**
	 * Items and ids are just the row position.
	 */
	public Object getItem(int pos) {
		return pos;
	}

	public long getItemId(int pos) {
		return pos;
	}
}
