package com.dordalin.android.lib.nutritionapp.ui.activity.util.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the given drawable as a divider below every row of a vertical list but the last.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration
{
	private final Drawable mDivider;
	private final int mHeight;
	
	public DividerItemDecoration(Context context, int dividerResId)
	{
		mDivider = ContextCompat.getDrawable(context, dividerResId);
		// A shape without a size still draws a one-pixel line.
		mHeight = Math.max(mDivider.getIntrinsicHeight(), 1);
	}
	
	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
	{
		int position = parent.getChildAdapterPosition(view);
		if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1)
		{
			outRect.set(0, 0, 0, mHeight);
		}
	}
	
	@Override
	public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state)
	{
		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();
		
		for (int i = 0; i < parent.getChildCount(); i++)
		{
			View child = parent.getChildAt(i);
			int position = parent.getChildAdapterPosition(child);
			if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1)
			{
				continue;
			}
			
			int top = child.getBottom() + ((RecyclerView.LayoutParams)child.getLayoutParams()).bottomMargin;
			mDivider.setBounds(left, top, right, top + mHeight);
			mDivider.draw(canvas);
		}
	}
}
