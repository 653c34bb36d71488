/*
 * Lets the user log one exercise. onCreateView disables Done, sets the listeners and asks the
 * service for the exercise metadata; the reply comes on the service's thread, is matched by
 * request id, and its first list fills the spinner on the UI thread. Choosing an exercise or a
 * duration recomputes the calories into the field, any edit to that field rechecks Done, and Done
 * hands the exercise type, name, duration and typed calories to the listener. The chosen duration
 * lives only in mDurationMinutes.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.journal;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TimePicker;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.ItemList;
import com.dordalin.android.lib.common.data.ItemListItem;
import com.dordalin.android.lib.common.data.JournalMetadata;
import com.dordalin.android.lib.databinding.JournalAddExerciseBinding;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.RequestType;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinFragment;

import java.util.ArrayList;

/**
 * Logs an exercise: one of the server's exercises, its duration (picked as hours and minutes)
 * and the calories burned, worked out from the exercise's calories a minute and open to change.
 * Done is enabled once all three are given.
 */
public class JournalAddExerciseFragment extends DordalinFragment {
    public interface IJournalAddExerciseListener {
        /**
         * Gets the exercise type from the item's metadata, its name, the minutes and the calories
         * as typed.
         */
        void onExerciseSelected(String exerciseType, String text, Integer durationMinutes, Integer totalCalories);
    }

    private static final String METADATA_TYPE_EXERCISE = "exercise";
    private static final String METADATA_KEY_CALORIES_PER_MINUTE = "calories-per-minute";
    /**
     * The picker opens at 0:30 before a duration is chosen; mDurationMinutes stays null until one
     * is set.
     */
    private static final int DEFAULT_DURATION_MINUTES = 30;

    private IJournalAddExerciseListener mListener = null;
    private JournalAddExerciseBinding mBinding = null;
    /**
     * Empty until the reply arrives, so no exercise counts as chosen and Done stays off.
     */
    private ArrayList<ItemListItem> mExercises = new ArrayList<ItemListItem>();
    private Integer mDurationMinutes = null;
    // Read on the service's thread when the reply arrives.
    private volatile Integer mMetadataRequest = null;

    public static JournalAddExerciseFragment createInstance() {
        return new JournalAddExerciseFragment();
    }

    public void setListener(IJournalAddExerciseListener listener) {
        mListener = listener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // An activity that implements the interface replaces a listener set before attaching.
        if (activity instanceof IJournalAddExerciseListener) {
            mListener = (IJournalAddExerciseListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = JournalAddExerciseBinding.inflate(inflater, container, false);
        // Off until checkFields finds all three values.
        mBinding.doneButton.setEnabled(false);
        mBinding.exerciseImage.setVisibility(View.GONE);

        setupUIListeners();

        mMetadataRequest = DordalinServiceHelper.getInstance().getJournalMetadata(getHostingActivity(), METADATA_TYPE_EXERCISE);

        return mBinding.getRoot();
    }

    private void setupUIListeners() {
        mBinding.exerciseSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ItemListItem exercise = getSelectedExercise();
                if (exercise != null && exercise.getImageUrl() != null) {
                    mBinding.exerciseImage.setVisibility(View.VISIBLE);
                    mBinding.exerciseImage.setImageUrl(exercise.getImageUrl());
                }
                updateCalories();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mBinding.exerciseDuration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The minutes split into the picker's hours and minutes: 95 opens it at 1:35.
                int minutes = (mDurationMinutes != null) ? mDurationMinutes : DEFAULT_DURATION_MINUTES;
                new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker picker, int hours, int mins) {
                        // Back to minutes: 1:35 gives 95; the 24-hour picker allows up to 1439.
                        setDuration(hours * 60 + mins);
                    }
                }, minutes / 60, minutes % 60, true).show();
            }
        });

        mBinding.totalCalories.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing only rechecks Done; the calories are not recomputed from the typed text.
                checkFields();
            }
        });

        mBinding.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ItemListItem exercise = getSelectedExercise();
                // Nothing is sent without a chosen exercise.
                if (mListener != null && exercise != null) {
                    mListener.onExerciseSelected(exercise.getMetadata().getValue(ItemListItem.METADATA_KEY_EXERCISE_TYPE),
                            exercise.getText(), mDurationMinutes, getCalories());
                }
            }
        });
    }

    @Override
    public boolean handleServiceCallback(ServiceResponse response, Object requestContext) {
        // Other request types and other ids are not taken here.
        if (response.getRequestType() != RequestType.eGetJournalMetadata || !response.getRequestId().equals(mMetadataRequest)) {
            return false;
        }

        if (response.isSuccess()) {
            JournalMetadata metadata = (JournalMetadata) response.getData();
            // Only the first list of the metadata is used.
            final ItemList list = (metadata.getLists() != null) ? metadata.getLists().getList(0) : null;
            getHostingActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (mBinding != null && list != null && list.getListItmes() != null) {
                        setExercises(list.getListItmes());
                    }
                }
            });
        }

        // The own reply counts as handled even when it failed; nothing is shown for a failure
        // here.
        return true;
    }

    private void setExercises(ArrayList<ItemListItem> exercises) {
        // Names are added in the same order as mExercises, so a spinner position indexes
        // mExercises.
        mExercises = exercises;

        ArrayList<String> names = new ArrayList<String>();
        for (ItemListItem exercise : exercises) {
            names.add(exercise.getText());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.exercise_list_text, names);
        adapter.setDropDownViewResource(R.layout.exercise_list_dropdown);
        mBinding.exerciseSelect.setAdapter(adapter);
        // Recomputed at once for the current selection, without waiting for the spinner's
        // callback.
        updateCalories();
    }

    private ItemListItem getSelectedExercise() {
        int position = mBinding.exerciseSelect.getSelectedItemPosition();
        // No selection gives -1, and a position past the list gives null too.
        return (position >= 0 && position < mExercises.size()) ? mExercises.get(position) : null;
    }

    private void setDuration(int minutes) {
        mDurationMinutes = minutes;
        mBinding.exerciseDuration.setText(ItemListItem.formatExerciseTime(minutes));
        updateCalories();
    }

    /**
     * The calories of the chosen exercise and duration replace what the field held.
     */
    private void updateCalories() {
        ItemListItem exercise = getSelectedExercise();
        if (exercise == null || mDurationMinutes == null) {
            checkFields();
            return;
        }

        try {
            // A missing rate throws NullPointerException from parseDouble and leaves the field as
            // it is. Rate times minutes, rounded: 7.5 and 30 give 225, 8.3 and 45 give 374.
            double perMinute = Double.parseDouble(exercise.getMetadata().getValue(METADATA_KEY_CALORIES_PER_MINUTE));
            mBinding.totalCalories.setText(String.valueOf(Math.round(perMinute * mDurationMinutes)));
        } catch (NumberFormatException | NullPointerException e) {
            // No rate for this exercise: the user types the calories.
        }
        checkFields();
    }

    private Integer getCalories() {
        try {
            // Trimmed first; blank or non-integer text such as "12.5" gives null, which keeps Done
            // off.
            return Integer.parseInt(mBinding.totalCalories.getText().toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void checkFields() {
        Integer calories = getCalories();
        // Done needs an exercise, more than zero minutes (0:00 is refused) and a whole number of
        // calories from 0 up.
        mBinding.doneButton.setEnabled(getSelectedExercise() != null && mDurationMinutes != null && mDurationMinutes > 0
                && calories != null && calories >= 0);
    }
}
