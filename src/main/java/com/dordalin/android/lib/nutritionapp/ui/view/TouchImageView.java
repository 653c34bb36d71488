/*
 * Feeds every touch to a ScaleGestureDetector, whose pinch callback multiplies a running scale and
 * a Matrix, and handles one-finger drags itself by translating the same Matrix. applyMatrix is the
 * single place that pushes the Matrix to the view. At scale 1 it falls back to FIT_CENTER; above 1
 * it uses the MATRIX scale type, seeding the Matrix from the fitted position on the first switch.
 */
package com.dordalin.android.lib.nutritionapp.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that can be zoomed with two fingers (up to MAX_SCALE) and dragged while zoomed.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;

    /**
     * Gesture transform; after the first zoom it holds the whole image matrix, fit included.
     */
    private final Matrix mMatrix = new Matrix();
    private float mScale = 1f;
    /**
     * Last pointer position, used to turn each move into a delta.
     */
    private float mLastX;
    private float mLastY;
    private ScaleGestureDetector mScaleDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamped to 1..MAX_SCALE: at scale 3.5 a pinch factor of 1.5 gives 5.25, which is
                // cut to 4.
                float newScale = Math.max(1f, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
                // The matrix grows only by the ratio actually allowed, here 4 / 3.5, about 1.14.
                float factor = newScale / mScale;
                mScale = newScale;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so its in-progress state below is current.
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                // Drags pan only while zoomed and not in the middle of a pinch.
                if (mScale > 1f && !mScaleDetector.isInProgress()) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    applyMatrix();
                }
                // Always updated, even when not panning, so the first drag after a pinch moves
                // from where the finger is instead of jumping.
                mLastX = event.getX();
                mLastY = event.getY();
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // When one of two fingers lifts, the drag continues from the other: index 1 if
                // pointer 0 lifted, else index 0.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(remaining);
                mLastY = event.getY(remaining);
                break;

            default:
                break;
        }
        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to
        // this view.
        return true;
    }

    private void applyMatrix() {
        if (mScale <= 1f) {
            // Back at normal size the picture returns to its place.
            mMatrix.reset();
            setScaleType(ScaleType.FIT_CENTER);
            return;
        }
        if (getScaleType() != ScaleType.MATRIX) {
            // Start from where FIT_CENTER had drawn it.
            Matrix start = new Matrix(getImageMatrix());
            // Fit first, then the zoom already in mMatrix, so the picture grows from its fitted
            // spot.
            start.postConcat(mMatrix);
            mMatrix.set(start);
            setScaleType(ScaleType.MATRIX);
        }
        setImageMatrix(mMatrix);
    }
}
