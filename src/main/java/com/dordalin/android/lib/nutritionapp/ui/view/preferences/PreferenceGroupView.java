/*
 * Builds one card for a preference group and sends each edit to the server. The data init sets the
 * header, clears the old rows and adds one row per preference. Each row gets read-only text, an
 * action link, a choice list, a switch, a date picker or a text box, chosen by data type and
 * writability. Every control ends in sendUpdate, which uses the activity, view name and timestamp
 * stored by init and reports the request id to the container so it can match the answer. Action
 * rows are kept so updateHighlighting can mark the chosen one later.
 */
package com.dordalin.android.lib.nutritionapp.ui.view.preferences;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.Preference;
import com.dordalin.android.lib.common.data.PreferenceGroup;
import com.dordalin.android.lib.common.util.DateTimeHelper;
import com.dordalin.android.lib.databinding.PreferenceActionBinding;
import com.dordalin.android.lib.databinding.PreferenceDatatypeEditboxBinding;
import com.dordalin.android.lib.databinding.PreferenceGroupBinding;
import com.dordalin.android.lib.databinding.PreferenceListDropdownBinding;
import com.dordalin.android.lib.databinding.PreferenceListTextBinding;
import com.dordalin.android.lib.databinding.PreferenceListTextDisabledBinding;
import com.dordalin.android.lib.databinding.PreferenceViewBinding;
import com.dordalin.android.lib.databinding.SwitchButtonLayoutBinding;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinSubscriberActivity;
import com.dordalin.android.lib.nutritionapp.ui.util.KeyboardHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * One preference group as a card: its title and description, then a row per preference with a
 * control for its type. A changed value is sent to the server at once; an action preference is
 * handed to the container as a selection.
 */
public class PreferenceGroupView extends FrameLayout {

    /**
     * Implemented by whatever holds the cards, to act on action picks and to track update
     * requests.
     */
    public interface IPrefGroupViewContainer {
        /**
         * An action preference was picked: its url and title.
         */
        void preferenceSelected(String uri, String text);

        /**
         * An update of a preference was sent, under this request id.
         */
        default void preferenceUpdateRequested(Integer requestId) {
        }
    }

    /**
     * Stays null in the layout editor, where nothing is inflated.
     */
    private PreferenceGroupBinding mBinding = null;
    /**
     * Null until the data init; sendUpdate sends nothing while it is.
     */
    private DordalinSubscriberActivity mActivity = null;
    private IPrefGroupViewContainer mContainer = null;
    private String mViewName = null;
    private Date mTimestamp = null;
    /**
     * The action rows of this card, emptied and refilled on every init, so highlighting only sees
     * current rows.
     */
    private final List<TextView> mActionViews = new ArrayList<TextView>();

    public PreferenceGroupView(Context context) {
        super(context);
        init(context);
    }

    public PreferenceGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (isInEditMode()) {
            return;
        }
        mBinding = PreferenceGroupBinding.inflate(LayoutInflater.from(context), this, true);
    }

    /**
     * Shows the group. Updates go to the server for that preference view, stamped with
     * timestamp (null for now).
     */
    public void init(DordalinSubscriberActivity activity, IPrefGroupViewContainer container, String viewName,
                     PreferenceGroup group, Date timestamp) {
        mActivity = activity;
        mContainer = container;
        mViewName = viewName;
        mTimestamp = timestamp;

        // Falls back to the display name; a null or empty result hides the header line.
        setTextOrHide(mBinding.groupName, group.getTitle() != null ? group.getTitle() : group.getDisplayName());
        setTextOrHide(mBinding.groupDescription, group.getDescription());

        // Calling init again replaces the rows instead of adding to them.
        mBinding.preferencesContainer.removeAllViews();
        mActionViews.clear();
        // A group without preferences shows only its header.
        if (group.getPreferneces() == null) {
            return;
        }
        for (Preference preference : group.getPreferneces()) {
            mBinding.preferencesContainer.addView(createPreferenceRow(preference));
        }
    }

    /**
     * Marks the action preference whose title is text as the chosen one.
     */
    public void updateHighlighting(String text, boolean animate) {
        for (TextView actionView : mActionViews) {
            // Matches by the action's visible text, the same title handed to preferenceSelected. A
            // null text clears every highlight.
            boolean chosen = text != null && text.contentEquals(actionView.getText());
            actionView.setSelected(chosen);
            if (animate && chosen) {
                // Fades the chosen row in from half opacity over 250 ms.
                actionView.setAlpha(0.5f);
                actionView.animate().alpha(1f).setDuration(250).start();
            }
        }
    }

    private View createPreferenceRow(final Preference preference) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        final PreferenceViewBinding row = PreferenceViewBinding.inflate(inflater, mBinding.preferencesContainer, false);
        setTextOrHide(row.prefName, preference.getTitle() != null ? preference.getTitle() : preference.getDisplayName());
        setTextOrHide(row.prefDescription, preference.getDescription());

        Preference.PrefDataType dataType = preference.getDataType();
        // A missing type is shown as read-only text.
        if (dataType == null) {
            dataType = Preference.PrefDataType.eNone;
        }

        if (dataType == Preference.PrefDataType.eAction) {
            final TextView action = PreferenceActionBinding.inflate(inflater, row.prefSelectionArea, true).getRoot();
            // The title is read back from prefName after the fallback, then prefName is hidden so
            // the title shows once, as the action's own text.
            final String title = row.prefName.getText().toString();
            action.setText(title);
            row.prefName.setVisibility(GONE);
            action.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContainer != null) {
                        // Only the action and shown title are handed over; actions never send an
                        // update.
                        mContainer.preferenceSelected(preference.getAction(), title);
                    }
                }
            });
            mActionViews.add(action);
            return row.getRoot();
        }

        // A null isWritable counts as read-only. Such rows show the display value and get no
        // control.
        if (!Boolean.TRUE.equals(preference.isWritable()) || dataType == Preference.PrefDataType.eNone) {
            PreferenceListTextDisabledBinding.inflate(inflater, row.prefSelectionArea, true).getRoot()
                    .setText(preference.getUserDisplayValue());
            return row.getRoot();
        }

        switch (dataType) {
            case eList:
                addListControl(inflater, row, preference);
                break;

            case eBoolean:
                addSwitchControl(inflater, row, preference);
                break;

            case eDate:
            case eDatetime:
                addDateControl(inflater, row, preference);
                break;

            default:
                // Every other type, text included, gets a text box; only eNumber gets the numeric
                // keyboard, with a decimal point allowed.
                addEditControl(inflater, row, preference, dataType == Preference.PrefDataType.eNumber);
                break;
        }
        return row.getRoot();
    }

    /**
     * The current choice, with the other choices listed under the row while it is expanded.
     */
    private void addListControl(LayoutInflater inflater, final PreferenceViewBinding row, final Preference preference) {
        TextView current = PreferenceListDropdownBinding.inflate(inflater, row.prefSelectionArea, true).getRoot();
        current.setText(preference.getUserDisplayValue());

        OnClickListener toggle = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener on both the value and the arrow, so the option list and the arrow
                // icon always flip together.
                boolean expand = row.expandedContent.getVisibility() != VISIBLE;
                row.expandedContent.setVisibility(expand ? VISIBLE : GONE);
                row.expandButton.setImageResource(expand ? R.drawable.ic_expand_less_black_24dp : R.drawable.ic_expand_more_black_24dp);
            }
        };
        current.setOnClickListener(toggle);
        row.expandButton.setOnClickListener(toggle);
        row.expandButton.setVisibility(VISIBLE);

        // Without choices, only the current value and a toggle that opens an empty list remain.
        if (preference.getPreferneceValues() == null) {
            return;
        }
        // Keys are compared and values shown. Example: stored key kg with choices kg and lb
        // selects only the kg row.
        String userValue = preference.getUserValue(true);
        for (final Map.Entry<String, String> option : preference.getPreferneceValues()) {
            TextView optionView = PreferenceListTextBinding.inflate(inflater, row.expandedContent, true).getRoot();
            optionView.setText(option.getValue());
            optionView.setSelected(option.getKey().equals(userValue));
            optionView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list collapses and the key is sent. The shown value is not changed here;
                    // it changes when the card is rebuilt from the server's answer.
                    row.expandedContent.setVisibility(GONE);
                    row.expandButton.setImageResource(R.drawable.ic_expand_more_black_24dp);
                    sendUpdate(preference, option.getKey());
                }
            });
        }
    }

    private void addSwitchControl(LayoutInflater inflater, PreferenceViewBinding row, final Preference preference) {
        CompoundButton toggle = SwitchButtonLayoutBinding.inflate(inflater, row.prefSelectionArea, true).getRoot();
        // Any stored value but true, in any letter case, starts the switch off.
        toggle.setChecked("true".equalsIgnoreCase(preference.getUserValue(true)));
        // Attached after setChecked, so building the row sends nothing. Each flip sends true or
        // false.
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sendUpdate(preference, isChecked ? "true" : "false");
            }
        });
    }

    private void addDateControl(LayoutInflater inflater, PreferenceViewBinding row, final Preference preference) {
        TextView current = PreferenceListDropdownBinding.inflate(inflater, row.prefSelectionArea, true).getRoot();
        current.setText(preference.getUserDisplayValue());
        current.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Time fields come from the stored value when it parses, so picking a day changes
                // only the date.
                final Calendar calendar = Calendar.getInstance();
                // An unreadable value starts the picker at today.
                Date value = DateTimeHelper.parseApiDate(preference.getUserValue(true));
                if (value != null) {
                    calendar.setTime(value);
                }
                new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based like Calendar's, so they pass straight
                        // through.
                        calendar.set(year, month, dayOfMonth);
                        sendUpdate(preference, DateTimeHelper.formatApiDate(calendar.getTime()));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    /**
     * The value is sent when the keyboard's Done is pressed or the box loses focus, if it
     * changed.
     */
    private void addEditControl(LayoutInflater inflater, PreferenceViewBinding row, final Preference preference, boolean numeric) {
        final TextView edit = PreferenceDatatypeEditboxBinding.inflate(inflater, row.prefSelectionArea, true).getRoot();
        // The text is set before the listeners exist, so filling the box sends nothing.
        edit.setText(preference.getUserValue(true));
        edit.setInputType(numeric ? (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL) : InputType.TYPE_CLASS_TEXT);
        edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                if (KeyboardHelper.isDoneAction(actionId, event)) {
                    KeyboardHelper.hideSoftKeyboard(getContext(), v);
                    // Dropping focus is what sends the value, through the focus listener below.
                    v.clearFocus();
                    return true;
                }
                return false;
            }
        });
        edit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    return;
                }
                String value = edit.getText().toString().trim();
                // The trimmed text is compared with the stored value, with null taken as empty.
                // Example: stored 70 and a box holding " 70 " sends nothing. A cleared box with no
                // stored value sends nothing either.
                if (!TextUtils.equals(value, preference.getUserValue(true) == null ? "" : preference.getUserValue(true))) {
                    sendUpdate(preference, value);
                }
            }
        });
    }

    private void sendUpdate(Preference preference, String value) {
        if (mActivity == null) {
            return;
        }
        Integer requestId = DordalinServiceHelper.getInstance().updatePreference(mActivity, preference, value, mViewName, mTimestamp);
        if (mContainer != null) {
            // The id is passed on unchecked, null included.
            mContainer.preferenceUpdateRequested(requestId);
        }
    }

    private static void setTextOrHide(TextView view, String text) {
        view.setText(text);
        // Null and empty text both hide the view, so missing labels leave no gap.
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
