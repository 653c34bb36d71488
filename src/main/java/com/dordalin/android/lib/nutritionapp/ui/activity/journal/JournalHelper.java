/*
 * Maps between a Spinner position and a meal-type string. MEAL_TYPES and MEAL_TITLES are parallel
 * arrays: position i shows title i and stands for type i. setMealTypeSpinner fills the spinner and
 * selects a type, and getSpinnerMealType reads the selected type back.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.journal;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.ItemListItem;

import java.util.ArrayList;

/**
 * The meal-type picker that the journal's add screens and dialogs share.
 */
public class JournalHelper {
    /**
     * The order must match MEAL_TITLES, since both helpers pair them by index.
     */
    private static final String[] MEAL_TYPES = {
            ItemListItem.MEAL_TYPE_BREAKFAST,
            ItemListItem.MEAL_TYPE_LUNCH,
            ItemListItem.MEAL_TYPE_DINNER,
            ItemListItem.MEAL_TYPE_SNACK
    };
    private static final int[] MEAL_TITLES = {
            R.string.journal_add_title_breakfast,
            R.string.journal_add_title_lunch,
            R.string.journal_add_title_dinner,
            R.string.journal_add_title_snack
    };

    /**
     * Fills the spinner with the meals and selects mealType; a null or unknown meal type leaves
     * the first meal selected.
     */
    public static void setMealTypeSpinner(Spinner spinner, String mealType) {
        ArrayList<String> titles = new ArrayList<String>();
        for (int title : MEAL_TITLES) {
            titles.add(spinner.getContext().getString(title));
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(spinner.getContext(), android.R.layout.simple_spinner_item, titles);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        for (int i = 0; i < MEAL_TYPES.length; i++) {
            // Matching ignores case. equalsIgnoreCase(null) is false, so a null or unknown type
            // selects nothing here and the spinner stays on its first entry.
            if (MEAL_TYPES[i].equalsIgnoreCase(mealType)) {
                spinner.setSelection(i);
            }
        }
    }

    public static String getSpinnerMealType(Spinner spinner) {
        int position = spinner.getSelectedItemPosition();
        // With nothing selected the position is negative, so the result is null, as it is for any
        // position outside the four types.
        return (position >= 0 && position < MEAL_TYPES.length) ? MEAL_TYPES[position] : null;
    }
}
