/*
 * Shows a day's weight in an editable field, with + and - buttons that change it by 0.1. The
 * arguments carry an optional date and an optional starting weight. The field itself holds the
 * state: getWeight parses it and setWeight writes it back with one decimal, so typing and the
 * buttons share one value. Done passes the parsed weight, or null when the field has no number, to
 * a listener. That listener is set through setListener or taken from the activity when it
 * implements the interface.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.journal;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.ParcelableDate;
import com.dordalin.android.lib.databinding.JournalWeightBinding;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinFragment;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * A scale: the weight of a day (today when no date is given), typed or moved with + and - in
 * tenths. Done hands the weight, or null for none, to the listener.
 */
public class JournalWeightFragment extends DordalinFragment {
    public interface IJournalWeightListener {
        void onWeightUpdateDone(Float weight);
    }

    private static final String PARAM_DATE = "date";
    /**
     * Stored only when a weight is given; onCreateView checks containsKey so that a missing weight
     * leaves the field empty rather than showing 0.0.
     */
    private static final String PARAM_WEIGHT = "weight";
    private static final float WEIGHT_STEP = 0.1f;

    private IJournalWeightListener mListener = null;
    private JournalWeightBinding mBinding = null;

    public static JournalWeightFragment createInstance(Calendar date, Float weight) {
        JournalWeightFragment fragment = new JournalWeightFragment();

        Bundle args = new Bundle();
        if (date != null) {
            args.putParcelable(PARAM_DATE, new ParcelableDate(date.getTime()));
        }
        if (weight != null) {
            args.putFloat(PARAM_WEIGHT, weight);
        }

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * onAttach runs later and replaces this listener whenever the activity implements
     * IJournalWeightListener.
     */
    public void setListener(IJournalWeightListener listener) {
        mListener = listener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof IJournalWeightListener) {
            mListener = (IJournalWeightListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = JournalWeightBinding.inflate(inflater, container, false);

        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        ParcelableDate date = args.getParcelable(PARAM_DATE);
        if (date != null && date.getDate() != null) {
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(date.getDate());
            mBinding.currentDate.setText(JournalFragment.Companion.getDateLabel(calendar));
        } else {
            mBinding.currentDate.setText(R.string.journal_weight_today);
        }

        if (args.containsKey(PARAM_WEIGHT)) {
            setWeight(args.getFloat(PARAM_WEIGHT));
        }

        setupUIListeners();

        return mBinding.getRoot();
    }

    private void setupUIListeners() {
        mBinding.scalePlusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Float weight = getWeight();
                // An empty or non-numeric field counts as 0, so the first + shows "0.1"; 72.3
                // becomes "72.4".
                setWeight((weight != null ? weight : 0) + WEIGHT_STEP);
            }
        });

        mBinding.scaleMinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Float weight = getWeight();
                // The minus button never goes below zero: at 0.05 nothing happens, at 0.1 the
                // result is "0.0".
                if (weight != null && weight >= WEIGHT_STEP) {
                    setWeight(weight - WEIGHT_STEP);
                }
            }
        });

        mBinding.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // With no listener, Done does nothing.
                    mListener.onWeightUpdateDone(getWeight());
                }
            }
        });
    }

    /**
     * The weight typed, or null when the field holds no number.
     */
    private Float getWeight() {
        try {
            // Whitespace is trimmed first; an empty string also throws NumberFormatException, so
            // an empty field gives null.
            return Float.parseFloat(mBinding.weightEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void setWeight(float weight) {
        // Locale.US keeps '.' as the decimal separator, which Float.parseFloat in getWeight needs
        // to read the text back; 72.35f is written as "72.4" or "72.3", depending on float
        // rounding.
        mBinding.weightEdit.setText(String.format(Locale.US, "%.1f", weight));
    }
}
