/*
 * Inflates a progress bar and a text view and forwards values to them; nothing is computed beyond
 * capping the progress.
 */
package com.dordalin.android.lib.nutritionapp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dordalin.android.lib.databinding.CircularProgessBinding;

/**
 * A ring filled to a progress value with a text in its middle, such as a nutrient's share of
 * the daily value.
 */
public class CircularProgress extends FrameLayout {

    private CircularProgessBinding mBinding = null;

    public CircularProgress(Context context) {
        super(context);
        init(context);
    }

    public CircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (isInEditMode()) {
            return;
        }
        mBinding = CircularProgessBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public void setMaxProgress(int max) {
        mBinding.progressBar.setMax(max);
    }

    /**
     * Values past the maximum show a full ring.
     */
    public void setProgress(int progress) {
        // Capped with the current maximum, so set the maximum first: with a maximum of 100,
        // setProgress(250) followed by setMaxProgress(500) leaves the ring at 100.
        mBinding.progressBar.setProgress(Math.min(progress, mBinding.progressBar.getMax()));
    }

    public void setText(String text) {
        mBinding.mainText.setText(text);
    }
}
