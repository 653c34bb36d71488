/*
 * Draws the dots itself: the size comes from the dot count and the dp sizes scaled by screen
 * density, and drawing centres the row in the view. The pager only sets the count once, then
 * reports page changes through a listener that moves the selected dot.
 */
package com.dordalin.android.lib.nutritionapp.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * One dot per page of a ViewPager, the current page's dot solid and the others faint.
 */
public class DotsIndicatorView extends View {

    private static final float DOT_RADIUS_DP = 4f;
    private static final float DOT_SPACING_DP = 8f;
    private static final int INACTIVE_ALPHA = 0x55;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mDotCount = 0;
    private int mSelected = 0;
    private final float mRadius;
    private final float mSpacing;

    public DotsIndicatorView(Context context) {
        this(context, null);
    }

    public DotsIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = DOT_RADIUS_DP * density;
        // At density 2 a dot has an 8 px radius and the gap between dots is 16 px.
        mSpacing = DOT_SPACING_DP * density;
        mPaint.setColor(Color.WHITE);
    }

    /**
     * Shows a dot for each page the pager's adapter has and follows the pager's page changes.
     */
    public void setViewPager(ViewPager viewPager) {
        // Read once; pages added to the adapter later need another call, and each call adds
        // another listener.
        mDotCount = (viewPager.getAdapter() == null) ? 0 : viewPager.getAdapter().getCount();
        mSelected = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelectedDot(position);
            }
        });
        requestLayout();
        invalidate();
    }

    public void setSelectedDot(int index) {
        mSelected = index;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 3 dots at density 2 measure 3 × 16 + 2 × 16 = 80 px wide and 16 px high,
        // plus padding; no dots leaves just the padding.
        int width = (int) Math.ceil(mDotCount * 2 * mRadius + Math.max(0, mDotCount - 1) * mSpacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = mDotCount * 2 * mRadius + Math.max(0, mDotCount - 1) * mSpacing;
        // The first dot's centre sits one radius in from the left edge of the centred row.
        float x = (getWidth() - total) / 2f + mRadius;
        float y = getHeight() / 2f;
        // The paint's own alpha, full for the white set in the constructor, marks the selected dot
        // and is restored afterwards; a selected index out of range leaves every dot faint.
        int alpha = mPaint.getAlpha();
        for (int i = 0; i < mDotCount; i++) {
            mPaint.setAlpha(i == mSelected ? alpha : INACTIVE_ALPHA);
            canvas.drawCircle(x, y, mRadius, mPaint);
            x += 2 * mRadius + mSpacing;
        }
        mPaint.setAlpha(alpha);
    }
}
