/*
 * Adds nothing to FrameLayout; its one constructor is the context-and-attributes form that layout
 * inflation calls, so the class is made from XML.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Root frame of the dordalin_base_layout layout.
 */
public class DordalinBaseLayout extends FrameLayout
{
	public DordalinBaseLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
