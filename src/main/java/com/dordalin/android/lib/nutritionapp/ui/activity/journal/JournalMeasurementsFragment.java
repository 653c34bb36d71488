/*
 * Shows the body measurements of one day and lets the user edit them. A date passed to
 * createInstance travels in the arguments as a ParcelableDate and is unpacked in onCreateView,
 * where it sets the header and is handed to the preferences view together with the group key
 * "measurements". Service replies reach handleServiceCallback, which passes them to that same
 * preferences view. A null date means today in both the header and the preferences view.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.journal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.ParcelableDate;
import com.dordalin.android.lib.databinding.JournalMeasurementsBinding;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinFragment;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The body measurements of a day (today when no date is given): the server's "measurements"
 * preferences, each sent as it is changed.
 */
public class JournalMeasurementsFragment extends DordalinFragment {

    private static final String PARAM_DATE = "date";

    private JournalMeasurementsBinding mBinding = null;

    /**
     * A null date puts no key in the arguments, so onCreateView sees no date and shows the "today"
     * label.
     */
    public static JournalMeasurementsFragment createInstance(Calendar date) {
        JournalMeasurementsFragment fragment = new JournalMeasurementsFragment();

        Bundle args = new Bundle();
        if (date != null) {
            args.putParcelable(PARAM_DATE, new ParcelableDate(date.getTime()));
        }

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = JournalMeasurementsBinding.inflate(inflater, container, false);

        // Either missing arguments or a missing date key leave date null, and the null goes on to
        // the preferences view as well as choosing the header.
        ParcelableDate pDate = (getArguments() != null) ? (ParcelableDate) getArguments().getParcelable(PARAM_DATE) : null;
        Date date = (pDate != null) ? pDate.getDate() : null;
        if (date != null) {
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            mBinding.currentDate.setText(JournalFragment.Companion.getDateLabel(calendar));
        } else {
            mBinding.currentDate.setText(R.string.journal_weight_today);
        }

        // This needs the hosting activity, so it runs in onCreateView, where the fragment is
        // already attached.
        mBinding.preferences.init(getHostingActivity(), "measurements", date);

        return mBinding.getRoot();
    }

    @Override
    public boolean handleServiceCallback(ServiceResponse response, Object requestContext) {
        // Returns false when a reply arrives before any view has been created, because mBinding is
        // still null then.
        return mBinding != null && mBinding.preferences.handleServiceCallback(response);
    }
}
