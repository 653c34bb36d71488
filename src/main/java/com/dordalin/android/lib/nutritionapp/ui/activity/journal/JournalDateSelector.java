/*
 * Shows the journal's current day with arrows for the previous and next day and a tappable label
 * that opens a date picker. Every change ends in setDate, which stores the Calendar and refreshes
 * the label. Unless the change is silent, setDate also tells the IDateChange listener whether it
 * came from an arrow. A move that lands after the present moment first goes through the listener's
 * attemptFutureDate and is dropped when that returns false; with no listener it is allowed. Views
 * are built only outside the layout editor, so in edit mode the fields stay null.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.journal;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.dialog.MinMaxDatePickerDialog;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class JournalDateSelector extends FrameLayout {
    public interface IDateChange {
        Context getContext();
        void onDateChanged(Calendar date, boolean activelySet);
        /**
         * Returning false cancels a move past the present moment.
         */
        boolean attemptFutureDate();
    }

    private ViewGroup mRoot = null;
    private View mArrowLeft = null;
    private View mArrowRight = null;
    private TextView mDateLabel = null;
    private Calendar mCurrentDate = null;

    private IDateChange mDateChangeListener = null;

    public JournalDateSelector(Context context) {
        super(context);

        if (!isInEditMode()) {
            createView();
            setupUIListeners();
        }
    }

    private void createView() {
        mRoot = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.journal_date_selector, this,true);

        mArrowLeft = mRoot.findViewById(R.id.left_arrow);
        mArrowRight = mRoot.findViewById(R.id.right_arrow);
        mDateLabel = (TextView)mRoot.findViewById(R.id.date_label);

        // Starts at the current date and time, so arrow moves carry the time of day from the
        // moment of construction.
        mCurrentDate = new GregorianCalendar();
        mDateLabel.setText(JournalFragment.Companion.getDateLabel(mCurrentDate));
    }

    private void setupUIListeners() {
        mArrowLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored while the view is disabled.
                if (JournalDateSelector.this.isEnabled()) {
                    goPrevDay();
                }
            }
        });

        mArrowRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (JournalDateSelector.this.isEnabled()) {
                    goNextDay();
                }
            }
        });

        mDateLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (JournalDateSelector.this.isEnabled()) {
                    pickDay();
                }
            }
        });
    }

    private void goPrevDay() {
        // Works on a clone, so the Calendar that getCurrentDate handed out earlier is not altered.
        Calendar cal = (Calendar)mCurrentDate.clone();
        cal.add(Calendar.DAY_OF_MONTH, -1);

        setDate(cal, false, true);
    }

    private void goNextDay() {
        Calendar cal = (Calendar)mCurrentDate.clone();
        cal.add(Calendar.DAY_OF_MONTH, 1);

        boolean setDate = true;
        // The clone keeps the stored time of day, so stepping from today counts as a future date:
        // from 10:00 today it yields 10:00 tomorrow, which is after now.
        if (cal.after(new GregorianCalendar())) {
            if (mDateChangeListener != null) {
                setDate = mDateChangeListener.attemptFutureDate();
            }
        }

        if (setDate) {
            setDate(cal, false, true);
        }
    }

    private void pickDay() {
        // A listener must be set before the label is tapped, because its context hosts the dialog.
        // The picker's months are zero-based, like Calendar's.
        MinMaxDatePickerDialog picker = new MinMaxDatePickerDialog(mDateChangeListener.getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                Calendar cd = new GregorianCalendar(year, month, day);
                //Calender component is set without the hour, so for now, set hour to the current hour, then set to the selected day.
                cd.set(Calendar.HOUR_OF_DAY, mCurrentDate.get(Calendar.HOUR_OF_DAY));
                cd.set(Calendar.MINUTE, mCurrentDate.get(Calendar.MINUTE));

                boolean allowDate = true;
                if (cd.after(new GregorianCalendar())) {
                    if (mDateChangeListener != null) {
                        allowDate = mDateChangeListener.attemptFutureDate();
                    }
                }

                if (allowDate) {
                    // Picker changes report user as false, unlike the arrow moves.
                    setDate(cd, false, false);
                }
            }
        }, mCurrentDate.get(Calendar.YEAR), mCurrentDate.get(Calendar.MONTH), mCurrentDate.get(Calendar.DAY_OF_MONTH), null, null);

        picker.show();
    }

    public void setDateChangeListener(IDateChange listener) {
        mDateChangeListener = listener;
    }

    private void notifyDateChange(boolean user) {
        if (mDateChangeListener != null) {
            mDateChangeListener.onDateChanged(mCurrentDate, user);
        }
    }

    /**
     * Stores the given Calendar object itself, so later changes the caller makes to it show here.
     * A silent call updates only the label and notifies no one.
     */
    public void setDate(Calendar date, boolean silent, boolean user) {
        mCurrentDate = date;

        mDateLabel.setText(JournalFragment.Companion.getDateLabel(mCurrentDate));

        if (!silent) {
            notifyDateChange(user);
        }
    }

    public Calendar getCurrentDate() {
        return mCurrentDate;
    }
}
