/*
 * Shows one on/off setting as a title and description beside a check box, inflated from its
 * binding. The text comes from styled attributes read once in the constructor. Callers set the
 * state and listen for clicks; the box itself holds the value.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.databinding.SettingsItemBinding;

/**
 * A setting that is on or off: its title and description (attributes itemTitle and
 * itemDescription) beside a check box.
 */
public class SettingsItem extends FrameLayout
{
	private SettingsItemBinding mBinding;
	
	public SettingsItem(Context context)
	{
		// With no attributes, both texts are null and so stay empty.
		this(context, null);
	}
	
	public SettingsItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mBinding = SettingsItemBinding.inflate(LayoutInflater.from(context), this, true);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingsItem);
		mBinding.settingItemTitle.setText(a.getString(R.styleable.SettingsItem_itemTitle));
		mBinding.settingItemDescription.setText(a.getString(R.styleable.SettingsItem_itemDescription));
		// The TypedArray must be recycled once both strings are read.
		a.recycle();
	}
	
	/**
	 * Heard after the check box has changed its state.
	 */
	public void setCheckBoxClickListener(View.OnClickListener listener)
	{
		mBinding.checkBox.setOnClickListener(listener);
	}
	
	public boolean isChecked()
	{
		// Reads the check box directly; the view keeps no state of its own.
		return mBinding.checkBox.isChecked();
	}
	
	/**
	 * Null counts as off.
	 */
	public void setCheckState(Boolean checked)
	{
		mBinding.checkBox.setChecked(Boolean.TRUE.equals(checked));
	}
}
