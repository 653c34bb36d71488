/*
 * Sorts journal entries into a fixed, ordered set of eight categories and builds each category's
 * header text from the entries it holds. The constructor creates the categories once, with
 * localized titles and format strings. addItems then routes each ItemListItem by its type and, for
 * food and product entries, by its meal-type metadata value. removeItem, updateItem and the mark
 * methods fan out to every category and match entries by id, ignoring case. Each JournalCategory
 * owns its item list and, on each header request, computes a calorie total and an optional sum for
 * the app's preferred nutrient.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.journal;

import android.content.Context;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.ItemListItem;
import com.dordalin.android.lib.common.data.ObjectNutrient;
import com.dordalin.android.lib.common.data.Product;
import com.dordalin.android.lib.common.data.ValueList;
import com.dordalin.android.lib.nutritionapp.DordalinApp;

import java.util.ArrayList;
import java.util.Locale;

public class JournalCategories {
    public static final String CATEGORY_BREAKFAST = "breakfast";
    public static final String CATEGORY_LUNCH = "lunch";
    public static final String CATEGORY_DINNER = "dinner";
    public static final String CATEGORY_SNACK = "snack";
    public static final String CATEGORY_WATER = "water";
    public static final String CATEGORY_EXERCISE = "exercise";
    public static final String CATEGORY_OTHER = "other";
    public static final String CATEGORY_NOTES = "notes";

    private ArrayList<JournalCategory> mCategorizedListItems = new ArrayList<JournalCategory>();

    public JournalCategories(Context context) {
        String titleFormatFood = context.getString(R.string.journal_category_title_format_food);
        String titleFormatFoodWithAddlNutrient = context.getString(R.string.journal_category_title_format_food_with_additional_nutrient);
        // The configured preferred nutrient decides which header format the four meal categories
        // use. The other four categories get a null nutrient and a null second format, so they
        // always use their single format.
        String preferredNutrient = DordalinApp.getApp().getAppConfig().getPreferredNutrient();
        if (preferredNutrient != null && preferredNutrient.equalsIgnoreCase("calories")) {
            preferredNutrient = null; //We don't need to display calories twice
        }

        // The insertion order here is the order that getCategories and getCategoriesInUse return.
        // Only the four meal categories are marked as savable as a meal.
        mCategorizedListItems.add(new JournalCategory(CATEGORY_BREAKFAST, context.getString(R.string.journal_category_breakfast), true, titleFormatFood, preferredNutrient, titleFormatFoodWithAddlNutrient));
        mCategorizedListItems.add(new JournalCategory(CATEGORY_LUNCH, context.getString(R.string.journal_category_lunch), true, titleFormatFood, preferredNutrient, titleFormatFoodWithAddlNutrient));
        mCategorizedListItems.add(new JournalCategory(CATEGORY_DINNER, context.getString(R.string.journal_category_dinner), true, titleFormatFood, preferredNutrient, titleFormatFoodWithAddlNutrient));
        mCategorizedListItems.add(new JournalCategory(CATEGORY_SNACK, context.getString(R.string.journal_category_snack), true, titleFormatFood, preferredNutrient, titleFormatFoodWithAddlNutrient));
        mCategorizedListItems.add(new JournalCategory(CATEGORY_OTHER, context.getString(R.string.journal_category_other), false, context.getString(R.string.journal_category_title_format_non_food), null, null));
        mCategorizedListItems.add(new JournalCategory(CATEGORY_WATER, context.getString(R.string.journal_category_water), false, context.getString(R.string.journal_category_title_format_non_food), null, null));
        mCategorizedListItems.add(new JournalCategory(CATEGORY_EXERCISE, context.getString(R.string.journal_category_exercise), false, context.getString(R.string.journal_category_title_format_exercise), null, null));
        mCategorizedListItems.add(new JournalCategory(CATEGORY_NOTES, context.getString(R.string.journal_category_notes), false, context.getString(R.string.journal_category_title_format_non_food), null, null));
    }

    /**
     * Empties each category's list but keeps the categories themselves, so getCategory still finds
     * all eight.
     */
    public void clearItems() {
        for (JournalCategory category : mCategorizedListItems) {
            category.getItems().clear();
        }
    }

    /**
     * Matches the key ignoring case and returns null for an unknown key. Every CATEGORY_ constant
     * is registered in the constructor, so the lookups in addItems always find a category.
     */
    public JournalCategory getCategory(String category) {
        for (JournalCategory cat : mCategorizedListItems) {
            if (cat.getCategory().equalsIgnoreCase(category)) {
                return cat;
            }
        }

        return null;
    }

    /**
     * With resetList false the items are appended, so passing an entry that is already held adds a
     * second copy of it.
     */
    public void addItems(ArrayList<ItemListItem> items, boolean resetList) {
        if (resetList) {
            clearItems();
        }

        for (ItemListItem item : items) {
            JournalCategory category = null;
            switch (item.getType()) {
                case eProduct:
                case eFood:
                    // Routing example: a food entry with meal-type "Lunch" lands in lunch, one
                    // with "brunch" or no meal-type lands in other, and "water" sends even a food
                    // or product entry to the water category.
                    String meal = item.getMetadata().getValue("meal-type");
                    if (meal == null) {
                        category = getCategory(CATEGORY_OTHER);
                    }
                    else {
                        if (meal.equalsIgnoreCase("breakfast")) {
                            category = getCategory(CATEGORY_BREAKFAST);
                        }
                        else if (meal.equalsIgnoreCase("lunch")) {
                            category = getCategory(CATEGORY_LUNCH);
                        }
                        else if (meal.equalsIgnoreCase("dinner")) {
                            category = getCategory(CATEGORY_DINNER);
                        }
                        else if (meal.equalsIgnoreCase("snack")) {
                            category = getCategory(CATEGORY_SNACK);
                        }
                        else if (meal.equalsIgnoreCase("water")) {
                            category = getCategory(CATEGORY_WATER);
                        }
                        else {
                            category = getCategory(CATEGORY_OTHER);
                        }
                    }

                    break;
                case eNote:
                    category = getCategory(CATEGORY_NOTES);
                    break;
                case eExercise:
                    category = getCategory(CATEGORY_EXERCISE);
                    break;
                // Any other item type also falls into other, so each item is placed in exactly one
                // category.
                default:
                    category = getCategory(CATEGORY_OTHER);
                    break;
            }

            category.addItem(item);
        }
    }

    public int getTotalItemCount() {
        int count = 0;
        for (JournalCategory category : mCategorizedListItems) {
            count += category.getItems().size();
        }

        return count;
    }

    /**
     * Returns the internal list itself, so a caller that changes it changes this object.
     */
    public ArrayList<JournalCategory> getCategories() {
        return mCategorizedListItems;
    }

    /**
     * Keeps constructor order and drops categories with no items; it returns an empty list when
     * nothing is held.
     */
    public ArrayList<JournalCategory> getCategoriesInUse() {
        ArrayList<JournalCategory> list = new ArrayList<JournalCategory>();
        for (int i=0; i<mCategorizedListItems.size(); i++) {
            if (mCategorizedListItems.get(i).getItems().size() > 0) {
                list.add(mCategorizedListItems.get(i));
            }
        }

        return list;
    }

    /**
     * Each category removes every entry whose id matches, so an entry held in more than one
     * category is removed from all of them.
     */
    public void removeItem(ItemListItem item) {
        for (JournalCategory category : mCategorizedListItems) {
            category.removeItem(item);
        }
    }

    /**
     * Each category replaces every entry with a matching id in place, so the entry keeps its
     * position.
     */
    public void updateItem(ItemListItem item) {
        for (JournalCategory category : mCategorizedListItems) {
            category.updateItem(item);
        }
    }

    public void clearAllMarks() {
        for (JournalCategory category : mCategorizedListItems) {
            category.clearAllMarks();
        }
    }

    public ArrayList<ItemListItem> getMarkedItems() {
        ArrayList<ItemListItem> items = new ArrayList<ItemListItem>();

        for (JournalCategory category : mCategorizedListItems) {
            items.addAll(category.getMarkedItems());
        }

        return items;
    }

    /**
     * Holds one category's key, its localized title, its header formats and its own list of
     * entries.
     */
    public static class JournalCategory {
        private String mCategory = null;
        private String mTitle = null;
        /**
         * Formatted with the upper-cased title and the calorie total.
         */
        private String mTitleWithCaloriesFormat = null;
        private String mPreferredNutrient = null;
        /**
         * Formatted with the title, calorie total, nutrient sum, unit and display name; it is null
         * for categories built without a preferred nutrient.
         */
        private String mTitleWithCaloriesFormatAndPreferredNutrient = null;
        private boolean mCanSaveAsMeal = true;

        private ArrayList<ItemListItem> mItems = new ArrayList<ItemListItem>();

        public JournalCategory(String category, String title, boolean canSaveAsMeal,
                               String titleWithCaloriesFormat, String preferredNutrient,
                               String titleWithCaloriesFormatAndPreferredNutrient
        ) {
            mCategory = category;
            mTitle = title;
            mCanSaveAsMeal = canSaveAsMeal;
            mTitleWithCaloriesFormat = titleWithCaloriesFormat;
            mPreferredNutrient = preferredNutrient;
            mTitleWithCaloriesFormatAndPreferredNutrient = titleWithCaloriesFormatAndPreferredNutrient;
        }

        public String getCategory() {
            return mCategory;
        }

        public String getTitle() {
            return mTitle;
        }

        /**
         * Recomputes both totals on each call. The plain format is used when no nutrient is
         * configured or when no product here carries it, because the display name then stays null.
         * Upper-casing uses the English locale, so the title does not change with the device
         * language.
         */
        public String getTitleWithExtraInfo() {
            int itemCalories = calcTotalCalories();

            PreferredNutrientValues addlNutrient = calcPreferredNutrient(mPreferredNutrient);
            if (addlNutrient == null || addlNutrient.getDisplayName() == null) {
                return String.format(mTitleWithCaloriesFormat, mTitle.toUpperCase(Locale.ENGLISH), itemCalories);
            }
            else {
                return String.format(mTitleWithCaloriesFormatAndPreferredNutrient, mTitle.toUpperCase(Locale.ENGLISH), itemCalories, addlNutrient.getSum(), addlNutrient.getUOM(), addlNutrient.getDisplayName());
            }
        }

        public ArrayList<ItemListItem> getItems() {
            return mItems;
        }

        public void addItem(ItemListItem item) {
            mItems.add(item);
        }

        public boolean canSaveAsMeal() {
            return mCanSaveAsMeal;
        }

        /**
         * After removing the first match, the method calls itself to start the scan again, so all
         * entries with that id are removed. It returns instead of continuing the loop, which
         * avoids skipping the element that shifted into index i.
         */
        public void removeItem(ItemListItem item) {
            for (int i=0; i<mItems.size(); i++) {
                if (mItems.get(i).getId().equalsIgnoreCase(item.getId())) {
                    mItems.remove(i);
                    removeItem(item);
                    return;
                }
            }
        }

        /**
         * Replacing in place keeps the list size fixed, so the loop index stays valid through
         * every match.
         */
        public void updateItem(ItemListItem item) {
            for (int i=0; i<mItems.size(); i++) {
                if (mItems.get(i).getId().equalsIgnoreCase(item.getId())) {
                    mItems.remove(i);
                    mItems.add(i, item);
                }
            }
        }

        /**
         * Each addition goes through compound assignment, so the running total is truncated to int
         * after every step. For example, 0 plus an exercise value of 150.7 gives 150.
         */
        private int calcTotalCalories() {
            int calories = 0;
            for (ItemListItem item : mItems) {
                switch (item.getType()) {
                    case eExercise:
                        ValueList valList = item.getMetadata();
                        String calData = valList.getValue("total-calories");
                        if (calData != null) {
                            try {
                                calories += Double.parseDouble(calData);
                            }
                            catch (NumberFormatException e) {
                                //Bad data
                            }
                        }
                        break;
                    case eFood:
                        ValueList metaData = item.getMetadata();

                        // Missing or unparsable metadata falls back to one serving of zero
                        // calories, so such an entry adds nothing. "3" servings at "120" per
                        // serving adds 360.
                        Integer servingTimes = 1;
                        Integer caloriesPerServing = 0;

                        String servingTimesStr = metaData.getValue("servings-num");
                        if (servingTimesStr != null) {
                            try {
                                servingTimes = Integer.parseInt(servingTimesStr);
                            }
                            catch (NumberFormatException e) {
                                //Bad data
                            }
                        }

                        String caloriesStr = metaData.getValue("calories-per-serving");
                        if (caloriesStr != null) {
                            try {
                                caloriesPerServing = Integer.parseInt(caloriesStr);
                            }
                            catch (NumberFormatException e) {
                                //Bad data
                            }
                        }

                        calories += caloriesPerServing * servingTimes;
                        break;
                    case eProduct:
                        // Product entries take their calories from the contained Product. An item
                        // whose object is missing or is not a Product is skipped.
                        Product product = null;
                        try {
                            product = (Product)item.getContainedItemObject();
                        }
                        catch (ClassCastException e) {
                            break;
                        }

                        if (product == null) {
                            break;
                        }

                        Integer prodCal = product.getCalories();
                        // The not-defined marker becomes null so that such a product adds nothing
                        // instead of the marker value.
                        if (prodCal == Product.PRODUCT_INT_NOT_DEFINED) {
                            prodCal = null;
                        }

                        Double prodServingsNum = null;
                        ValueList meta = item.getMetadata();
                        if (meta != null) {
                            try {
                                // A missing key, unparsable text or any other failure leaves one
                                // serving. Fractional counts are kept, so 120 calories at "1.5"
                                // servings adds 180.
                                prodServingsNum = Double.parseDouble(meta.getValue("servings-num"));
                            }
                            catch (Exception e) {
                                //Not needed if not present
                            }
                        }
                        if (prodServingsNum == null) {
                            prodServingsNum = 1.0; //By Default, 1 Serving
                        }

                        if (prodCal != null) {
                            calories += prodCal * prodServingsNum;
                        }

                        break;
                }
            }

            return calories;
        }

        /**
         * Only product entries count toward the sum. A null nutrient returns an empty result, so
         * the caller uses the plain header.
         */
        private PreferredNutrientValues calcPreferredNutrient(String nutrient) {
            if (nutrient == null) {
                return new PreferredNutrientValues(null, null,0);
            }

            String displayName = null;
            String uom = null;
            float amount = 0;
            for (ItemListItem item : mItems) {
                switch (item.getType()) {
                    case eProduct:
                        Product product = null;
                        try {
                            product = (Product)item.getContainedItemObject();
                        }
                        catch (ClassCastException e) {
                            break;
                        }

                        if (product == null) {
                            break;
                        }

                        float currAmount = 0;

                        for (ObjectNutrient iteratedNutrient : product.getNutrients()) {
                            // Nutrient names match ignoring case. If a product lists the nutrient
                            // more than once, its last value is the one used for that product.
                            if (iteratedNutrient.getName().equalsIgnoreCase(nutrient)) {
                                // The first product that has the nutrient supplies the display
                                // name and unit for the whole sum, preferring the short name over
                                // the full one.
                                if (displayName == null) {
                                    displayName = iteratedNutrient.getDisplayNameShort();
                                    if (displayName == null) {
                                        displayName = iteratedNutrient.getDisplayName();
                                    }

                                    uom = iteratedNutrient.getUOM();
                                }

                                currAmount = iteratedNutrient.getValue();
                            }
                        }

                        Double prodServingsNum = null;
                        ValueList meta = item.getMetadata();
                        if (meta != null) {
                            try {
                                prodServingsNum = Double.parseDouble(meta.getValue("servings-num"));
                            }
                            catch (Exception e) {
                                //Not needed if not present
                            }
                        }
                        if (prodServingsNum == null) {
                            prodServingsNum = 1.0; //By Default, 1 Serving
                        }

                        // Example: 4 per serving at 2.5 servings adds 10 to the sum; a product
                        // without the nutrient adds nothing.
                        if (currAmount != 0) {
                            amount += currAmount * prodServingsNum;
                        }

                        break;
                    default:
                        break;
                }
            }

            return new PreferredNutrientValues(displayName, uom, amount);
        }

        public void clearAllMarks() {
            for (int i=0; i<mItems.size(); i++) {
                mItems.get(i).setMark(false);
            }
        }

        /**
         * Builds a new list of the marked entries in list order; the entries themselves are the
         * same objects.
         */
        public ArrayList<ItemListItem> getMarkedItems() {
            ArrayList<ItemListItem> marked = new ArrayList<ItemListItem>();

            for (int i=0; i<mItems.size(); i++) {
                if (mItems.get(i).getMarkState()) {
                    marked.add(mItems.get(i));
                }
            }

            return marked;
        }

        /**
         * Result of calcPreferredNutrient. A null display name means no product supplied the
         * nutrient.
         */
        private class PreferredNutrientValues {
            private String mDisplayName = null;
            private String mUOM = null;
            private float mSum = 0;

            public PreferredNutrientValues(String displayName, String uom, float sum) {
                mDisplayName = displayName;
                mUOM = uom;
                mSum = sum;
            }

            public String getDisplayName() {
                return mDisplayName;
            }

            public float getSum() {
                return mSum;
            }

            public String getUOM() {
                return mUOM;
            }
        }
    }
}
