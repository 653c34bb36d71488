package com.dordalin.nutritionapp.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.nutritionapp.R;
import com.dordalin.nutritionapp.interfaces.IFreezable;

/**
 * Draws a grade scale with an arrow at the product grade; the category range
 * is shown in color and the rest of the scale in gray.
 */
public class ScoreScaleView extends View implements IFreezable {
	
	public static final String TAG = "ScoreScaleView";

	private Integer mChefMinGrade 		= null;
	private Integer mChefMaxGrade		= null;
	private Integer mCategoryMinGrade 	= null;
	private Integer mCategoryMaxGrade 	= null;
	private Integer mGrade 				= null;

	private Bitmap mScale 				= null;		// colored score scale image
	private Bitmap mGrayScale 			= null;		// gray score scale image
	private Bitmap mArrow 				= null;		// arrow pointing to the grade

	private boolean mEnabled 			= true;
	private boolean isInitialized		= false; // reset whenever the bitmaps or the range change
	private Integer mWhiteColor			= null;
	
	private Rect mGrayDstLower 			= null;		// Grey bar location in the destination bitmap
	private Rect mColorDstCenter 		= null;		// Color bar location in the destination bitmap
	private Rect mGrayDstHigher 		= null;		// Grey bar location in the destination bitmap
	private Rect mGraySrcLower 			= null;		// Grey bar location in the source bitmap
	private Rect mColorSrcCenter 		= null;		// Color bar location in the source bitmap
	private Rect mGraySrcHigher 		= null;		// Grey bar location in the source bitmap

	private Float mCursorLeft 			= null;		// arrow location on the score scale

	public ScoreScaleView(Context context) {
		super(context);
		if (!isInEditMode())
		{
			// The chef range comes from string resources parsed as integers; a non-numeric value
			// throws NumberFormatException. The starting grade is the integer midpoint: with 1 and
			// 10 it is 5.
			mChefMinGrade = new Integer(DordalinApp.getApp().getStringResource(R.string.chefMinGrade));
			mChefMaxGrade = new Integer(DordalinApp.getApp().getStringResource(R.string.chefMaxGrade));
			mGrade = (mChefMinGrade+mChefMaxGrade)/2;
			mCategoryMinGrade = mChefMinGrade;
			mCategoryMaxGrade = mChefMaxGrade;
		}
	}

	public ScoreScaleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(!isInEditMode())
		{
			mChefMinGrade = new Integer(DordalinApp.getApp().getStringResource(R.string.chefMinGrade));
			mChefMaxGrade = new Integer(DordalinApp.getApp().getStringResource(R.string.chefMaxGrade));
			mGrade = (mChefMinGrade+mChefMaxGrade)/2;
			mCategoryMinGrade = mChefMinGrade;
			mCategoryMaxGrade = mChefMaxGrade;
		}
	}
	
	public void setScaleBitmap(Bitmap colorBitmap, Bitmap grayBitmap) {
		mScale = colorBitmap;
		mGrayScale = grayBitmap;
		isInitialized = false; // need to reinit
		}
	
	public void setArrowBitmap(Bitmap arrowBitmap) {
		mArrow = arrowBitmap;
		isInitialized = false; // need to reinit
	}

	public void setCategoryRange(Integer minGrade, Integer maxGrade, Integer grade) {
		mCategoryMinGrade = minGrade;
		mCategoryMaxGrade = maxGrade;
		mGrade = grade;
		isInitialized = false; // need to reinit		
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = measureWidth(widthMeasureSpec);
		int h = measureHeight(heightMeasureSpec);
		setMeasuredDimension(w, h);
	} 

	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else {
			// The natural height stacks the arrow row above the scale row.
			result = ((mScale == null) ? 0 : mScale.getHeight()) + ((mArrow == null) ? 0 : mArrow.getHeight());

			if (specMode == MeasureSpec.AT_MOST) {
				// Respect AT_MOST value if that was what is called for by measureSpec
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else {
			result = ((mScale == null) ? 0 : mScale.getWidth()); 

			if (specMode == MeasureSpec.AT_MOST) {
				// Respect AT_MOST value if that was what is called for by measureSpec
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	
	private void init(Canvas canvas) {
		mWhiteColor = getResources().getColor( R.color.white);
		
		// The scale is split into one equal cell per grade. For example, grades 1 to 10 on a 300px
		// bitmap give ten 30px cells.
		Integer blocks = mChefMaxGrade - mChefMinGrade + 1;
		Float blockWidth = (float)mScale.getWidth()/blocks;

		Integer left = 0;
		// Offsets count grades from 1. A category of 4 to 7 gives a lower gray width of 3*30 = 90
		// and a colored part ending at 7*30 = 210.
		Integer grayWidthLower = Math.round(blockWidth * (mCategoryMinGrade-1));
		Integer grayWidthHigher = Math.round(blockWidth * mCategoryMaxGrade); // right border of the max grade cell
		// mArrow must be set before the first draw that has a scale, since its height sets where
		// the scale starts.
		Integer top = mArrow.getScaledHeight(canvas);
		Integer bottom = top + mScale.getScaledHeight(canvas);

		// initialize the destination rectangles
		mGrayDstLower = new Rect(left, top, left + grayWidthLower, bottom);
		mColorDstCenter = new Rect(left + grayWidthLower, top, left + grayWidthHigher, bottom);
		mGrayDstHigher = new Rect(left + grayWidthHigher, top, left + mScale.getWidth(), bottom);

		// initialize the source rectangles
		Integer sbottom = mScale.getScaledHeight(canvas);
		
		// Source and destination share the same x ranges, so nothing is stretched horizontally.
		// The gray bitmap is cut with rectangles measured on the color bitmap, so both must be the
		// same size.
		mGraySrcLower = new Rect(0,0,grayWidthLower,sbottom);
		mColorSrcCenter = new Rect(grayWidthLower,0,grayWidthHigher,sbottom);
		mGraySrcHigher = new Rect(grayWidthHigher,0,mScale.getWidth(),sbottom);  

		// initialize arrow position, centered on the grade's cell
		if ((mArrow != null) && (mGrade != null)) { 
			// The arrow centers on its grade cell. Grade 5 gives 4.5*30 = 135, and a 20px arrow
			// then starts at 125.
			Float tmpLeft = (float)((mGrade-0.5) * blockWidth); 	
			mCursorLeft = (float)(tmpLeft - 0.5 * mArrow.getWidth()); 
		}
		
		isInitialized = true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Nothing is drawn until setScaleBitmap has run, and the gray bitmap must come with it.
		if (mScale != null ) {
			// Layout runs lazily here because scaled heights need the canvas density. Each setter
			// clears isInitialized so the next draw recomputes.
			if (!isInitialized)
				init(canvas);

			// Draw white background
			canvas.drawColor(mWhiteColor);

			// Draw the arrow
			if ((mArrow != null) && (mGrade != null))
				canvas.drawBitmap(mArrow, mCursorLeft, 0, null);

			// draw grey bars and the colored center
			canvas.drawBitmap(mGrayScale, mGraySrcLower, mGrayDstLower, null);
			// When frozen, the category range is also drawn gray, so the whole bar is gray and
			// only the arrow remains.
			canvas.drawBitmap((mEnabled) ? mScale : mGrayScale, mColorSrcCenter, mColorDstCenter, null);
			canvas.drawBitmap(mGrayScale, mGraySrcHigher, mGrayDstHigher, null);
			
			invalidate();
		}
	}

	public void freeze() {
		mEnabled = false;
		invalidate();
	}

	public void unfreeze() {
		mEnabled = true;
		invalidate();
	}
}
