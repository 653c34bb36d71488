/*
 * Image button that darkens itself with a multiply filter in buttonOverlayColor while pressed or
 * focused. It clears the filter on release, on cancel, on focus loss, and when its window becomes
 * visible again. Touch events still pass to ImageButton, so clicks work as usual.
 */
package com.dordalin.nutritionapp.ui.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.nutritionapp.R;

public class ClickableImageButton extends ImageButton implements View.OnFocusChangeListener {

	public final static String TAG = "ClickableImageButton";
	
	public ClickableImageButton(Context context) 
	{
		super(context);	
		setFocusable(true);
		// Registers itself as its own focus listener, so a focus change reaches both
		// onFocusChanged and onFocusChange, and both apply the same tint.
		setOnFocusChangeListener(this);
		
		DordalinApp.debugLog(TAG,"ClickableImageButton");
	}
	
	public ClickableImageButton(Context context, AttributeSet attr) 
	{
		super(context,attr);
		setFocusable(true);
		setOnFocusChangeListener(this);
		
		DordalinApp.debugLog(TAG,"ClickableImageButton");
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) 
	{
		DordalinApp.debugLog(TAG,"onTouchEvent");
		
    	// getAction includes pointer index bits for multi-touch events, so only exact DOWN, UP and
    	// CANCEL values match these cases.
    	int action = ev.getAction();
    	
    	DordalinApp.debugLog(TAG,String.format("Action: %d", action));
    	
    	switch(action) 
    	{ 
	        case MotionEvent.ACTION_DOWN: 
	        	this.setColorFilter(getResources().getColor(R.color.buttonOverlayColor), PorterDuff.Mode.MULTIPLY);
	            break; 
	        case MotionEvent.ACTION_UP: 
	        case MotionEvent.ACTION_CANCEL:
	        	this.clearColorFilter();
	        	
	            break; 
	    } 
	    return super.onTouchEvent(ev);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		
		DordalinApp.debugLog(TAG,"onFocusChanged");
		
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		
		if (gainFocus)
		{
        	this.setColorFilter(getResources().getColor(R.color.buttonOverlayColor), PorterDuff.Mode.MULTIPLY);
		}
		else
		{
			this.clearColorFilter();
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		
		// Clearing when the window becomes visible means the button does not reappear still tinted
		// from an earlier press.
		if (visibility == View.VISIBLE)
		{
			this.clearColorFilter();
		}
		
		super.onWindowVisibilityChanged(visibility);
		
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		DordalinApp.debugLog(TAG,"onFocusChange");
		
		if (hasFocus)
		{
        	this.setColorFilter(getResources().getColor(R.color.buttonOverlayColor), PorterDuff.Mode.MULTIPLY);
		}
		else
		{
			this.clearColorFilter();
		}
	}

}
