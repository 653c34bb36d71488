/*
 * Collects a quick calorie entry (a whole-number calorie count, an optional name and an optional
 * picture) and hands it to a listener when the done button is pressed. The meal type given to
 * createInstance travels through the argument bundle and preselects the spinner in onCreateView,
 * which must run before any other method touches the views. Every edit to the two text fields, and
 * each picture delivered through onPicTaken, reruns checkFields, which enables the done button
 * only for a parseable count of zero or more. The listener comes from setListener or from the
 * hosting activity when that activity implements the interface.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.journal;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinFragment;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;

public class JournalAddQuickCaloriesFragment extends DordalinFragment {
    public interface IJournalAddQuickCaloriesListener {
        /**
         * Receives the spinner's meal type, the parsed calorie count, the trimmed name or null
         * when it is blank, and the attached bitmap or null when none is attached.
         */
        void onQuickCaloriesAdd(String mealType,  int calories,  String note, Bitmap image);
    }

    private static final String PARAM_MEAL_TYPE = "meal-type";

    private String mCurrentMealType = null;


    private IJournalAddQuickCaloriesListener mListener = null;
    private EditText mCalories = null;
    private EditText mFoodName = null;
    private Spinner mMealType = null;
    private View mTakePicHint = null;
    private ImageView mPostImageView = null;
    private ImageView mImageRemoveButton = null;
    private View mDoneButton = null;
    private Bitmap mPostImage = null;

    /**
     * A null meal type leaves the key out of the bundle, so getString later yields null and the
     * spinner setup receives null.
     */
    public static JournalAddQuickCaloriesFragment createInstance(String mealType) {
        JournalAddQuickCaloriesFragment obj = new JournalAddQuickCaloriesFragment();

        Bundle args = new Bundle();
        if (mealType != null) {
            args.putString(PARAM_MEAL_TYPE, mealType);
        }

        obj.setArguments(args);
        return obj;
    }


    public void setListener(IJournalAddQuickCaloriesListener listener) {
        mListener = listener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // When the activity implements the interface, attaching replaces any listener given
            // earlier through setListener; when it does not, the cast fails and the earlier
            // listener stays in place.
            mListener = (IJournalAddQuickCaloriesListener)activity;
        }
        catch (ClassCastException e) {
            //Not Needed
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateLayout(inflater, container, R.layout.journal_add_quick_calories);

        Bundle args = getArguments();
        if (args != null) {
            mCurrentMealType = args.getString(PARAM_MEAL_TYPE);
        }

        mCalories = (EditText)view.findViewById(R.id.total_calories);
        mFoodName = (EditText)view.findViewById(R.id.food_name);
        mMealType = (Spinner)view.findViewById(R.id.meal_selection);

        mTakePicHint = view.findViewById(R.id.take_pic_hint);
        mPostImageView = (ImageView)view.findViewById(R.id.post_pic);
        mImageRemoveButton = (ImageView)view.findViewById(R.id.image_remove_button);

        mDoneButton = view.findViewById(R.id.done_button);
        mDoneButton.setEnabled(false); //Enable when calories >= 0

        JournalHelper.setMealTypeSpinner(mMealType,mCurrentMealType);
        setupUIListeners();

        return view;
    }

    private void setupUIListeners() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkFields();
            }
        };

        mCalories.addTextChangedListener(textWatcher);
        mFoodName.addTextChangedListener(textWatcher);

        mPostImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only starts the picture request on the hosting activity; the bitmap arrives
                // later through onPicTaken.
                ActivityUtil.startGetExternalPicture(getHostingActivity());
            }
        });

        mImageRemoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the bitmap makes the next done press pass null as the image.
                mPostImage = null;
                mPostImageView.setImageResource(R.color.transparent);
                mImageRemoveButton.setVisibility(View.GONE);
                mTakePicHint.setVisibility(View.VISIBLE);
            }
        });

        mDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is enabled only after checkFields has accepted this same text, and
                // every edit reruns that check, so this parse sees a count of zero or more.
                int calories = Integer.parseInt(mCalories.getText().toString());

                String name = mFoodName.getText().toString().trim();
                // A blank or whitespace-only name becomes null.
                if (name.equalsIgnoreCase("")) { name = null; }

                if (mListener != null) {
                    mListener.onQuickCaloriesAdd(JournalHelper.getSpinnerMealType(mMealType), calories, name, mPostImage);
                }
            }
        });
    }

    private void checkFields() {
        // -1 marks unusable input: empty text, letters or a number beyond int range leave it
        // unchanged and keep the button disabled. For example "250" enables the button, while ""
        // or "-5" disables it.
        int calories = -1;
        try {
            calories = Integer.parseInt(mCalories.getText().toString());
        }
        catch (NumberFormatException e) {

        }

        boolean isValid = false;

        if (calories >= 0) {
            isValid = true;
        }

        mDoneButton.setEnabled(isValid);
    }

    /**
     * The host calls this when the picture request returns. It must come after onCreateView
     * because it updates the views.
     */
    public void onPicTaken(Bitmap image) {
        mPostImage = image;

        mPostImageView.setImageBitmap(image);
        mImageRemoveButton.setVisibility(View.VISIBLE);
        mTakePicHint.setVisibility(View.GONE);

        checkFields();
    }
}
