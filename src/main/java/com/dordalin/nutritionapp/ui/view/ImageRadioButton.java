/*
 * Image button paired with one other button: selecting it tints it and unselects the other, like a
 * two-button radio group. setOtherButton must be called on both buttons to link them both ways.
 */
package com.dordalin.nutritionapp.ui.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.dordalin.nutritionapp.R;

public class ImageRadioButton extends ImageButton {

	private Boolean mSelected = false;
	private ImageRadioButton mOtherButton = null;
	
	public ImageRadioButton(Context context) 
	{
		super(context);	
	}
	
	public ImageRadioButton(Context context, AttributeSet attr) 
	{
		super(context,attr);
	}
	
	public void setOtherButton(ImageRadioButton otherButton)
	{
		mOtherButton = otherButton;
	}
	
	public void unselectButton()
	{
    	this.clearColorFilter();
		mSelected = false;
	}
	
	/**
	 * Overrides View.isSelected with this class's own flag, which setSelected does not change.
	 */
	public boolean isSelected()
	{
		return mSelected;
	}
	
	public void selectButton()
	{
		// Selecting a button that is already selected keeps its tint but still unselects the other
		// button.
		if (!mSelected)
		{
	    	this.setColorFilter(getResources().getColor(R.color.buttonOverlayColor), PorterDuff.Mode.MULTIPLY);
	    	mSelected = true;
		}
		
		if (mOtherButton != null)
		{
			mOtherButton.unselectButton();
		}
	}
}
