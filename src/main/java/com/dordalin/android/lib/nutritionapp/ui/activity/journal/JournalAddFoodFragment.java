/*
 * Lets the user pick a food for a meal from one of several lists shown as pages of a ViewPager
 * under a tab strip. With no search, the pages are the recent foods and, if enabled, the saved
 * meals; once text is submitted, a single page shows the search results. onCreateView reads the
 * arguments, wires the controls, shows the user's own foods and sends the recent and meals
 * requests. Each request id is stored per list, and handleServiceCallback applies a reply only
 * when its id matches, filling that list's adapter on the UI thread. A row tap, or a scan result,
 * reaches the listener with the meal type and a source tag.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.journal;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.ItemList;
import com.dordalin.android.lib.common.data.ItemListItem;
import com.dordalin.android.lib.common.data.ListsData;
import com.dordalin.android.lib.common.data.Product;
import com.dordalin.android.lib.common.data.SearchProductsData;
import com.dordalin.android.lib.databinding.JournalAddFoodBinding;
import com.dordalin.android.lib.databinding.JournalAddListItemBinding;
import com.dordalin.android.lib.databinding.JournalMealListItemBinding;
import com.dordalin.android.lib.databinding.JournalMyFoodsListBinding;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinFragment;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;
import com.dordalin.android.lib.nutritionapp.ui.view.ListItemGenericView;
import com.dordalin.android.lib.nutritionapp.ui.view.TabControl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks a food for a meal: from the user's recent foods, their saved meals, a search (with a
 * last row to add a product that is not found) or a scan. The choice goes to the listener.
 */
public class JournalAddFoodFragment extends DordalinFragment {
    /**
     * Called from row taps and scan results; analyticsSource is always one of the SOURCE_
     * constants below, naming the list the choice came from.
     */
    public interface IJournalAddProductListener {
        void onProductSelected(String mealType, Product product, String analyticsSource);
        void onMealSelected(String mealType, ItemList meal, String analyticsSource);
        void onMealView(ItemList meal);
        void onProductView(Product product);
    }

    private static final String PARAM_MEAL_TYPE = "meal-type";
    private static final String PARAM_SHOW_MEALS = "show-meals";
    /**
     * Every list request asks for entries 0 to MAX_ITEMS, so at most 50 rows load per list and
     * there is no paging.
     */
    private static final int MAX_ITEMS = 50;

    /**
     * Tags passed to the listener with each choice, one per list plus the scan.
     */
    private static final String SOURCE_RECENT = "journal-recent";
    private static final String SOURCE_MEALS = "journal-meals";
    private static final String SOURCE_SEARCH = "journal-search";
    private static final String SOURCE_SCAN = "journal-scan";

    // The last row of the search results.
    private static final Object NEW_PRODUCT_ROW = new Object();

    /**
     * Set either by setListener or by onAttach when the activity implements the interface; every
     * call site checks it for null, so choices made without a listener are dropped.
     */
    private IJournalAddProductListener mListener = null;
    private JournalAddFoodBinding mBinding = null;
    private String mMealType = null;
    /**
     * Stays true unless the arguments say otherwise; when false there is no meals tab and no meals
     * request.
     */
    private boolean mShowMeals = true;
    // The search shown, or null while the user's own foods show.
    private String mSearchText = null;

    /**
     * Each adapter starts with null entries, so its list shows a progress row until its reply is
     * applied.
     */
    private final FoodsAdapter mRecentAdapter = new FoodsAdapter(R.string.journal_add_food_no_recent, SOURCE_RECENT);
    private final FoodsAdapter mMealsAdapter = new FoodsAdapter(R.string.journal_add_food_no_meals, SOURCE_MEALS);
    private final FoodsAdapter mSearchAdapter = new FoodsAdapter(R.string.journal_add_food_no_results, SOURCE_SEARCH);
    private final PagesAdapter mPagesAdapter = new PagesAdapter();

    // Read on the service's thread when the replies arrive.
    private volatile Integer mRecentRequest = null;
    private volatile Integer mMealsRequest = null;
    private volatile Integer mSearchRequest = null;

    /**
     * A null meal type leaves the meal to be picked with the serving size. Saved meals show only
     * with showMeals.
     */
    public static JournalAddFoodFragment createInstance(String mealType, boolean showMeals) {
        // A null meal type is left out of the bundle, so getString returns null for it in
        // onCreateView.
        JournalAddFoodFragment fragment = new JournalAddFoodFragment();

        Bundle args = new Bundle();
        if (mealType != null) {
            args.putString(PARAM_MEAL_TYPE, mealType);
        }
        args.putBoolean(PARAM_SHOW_MEALS, showMeals);

        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(IJournalAddProductListener listener) {
        mListener = listener;
    }

    public String getMealType() {
        return mMealType;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof IJournalAddProductListener) {
            mListener = (IJournalAddProductListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = JournalAddFoodBinding.inflate(inflater, container, false);

        Bundle args = getArguments();
        if (args != null) {
            mMealType = args.getString(PARAM_MEAL_TYPE);
            // Defaults to true if the key is missing.
            mShowMeals = args.getBoolean(PARAM_SHOW_MEALS, true);
        }

        // The pager gets its adapter before showMyFoods, because setPages fills that adapter and
        // moves the pager to page 0.
        mBinding.viewPager.setAdapter(mPagesAdapter);
        setupUIListeners();
        showMyFoods();

        // Storing the returned id lets handleServiceCallback drop any reply that is not to this
        // request.
        mRecentRequest = DordalinServiceHelper.getInstance().getJournalRecentItems(getHostingActivity(), 0, MAX_ITEMS, mMealType);
        updateMealList();

        return mBinding.getRoot();
    }

    private void setupUIListeners() {
        mBinding.searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // IME_ACTION_SEARCH comes from the keyboard's search key with a null event, while
                // a hardware Enter arrives as a key event; both submit the trimmed text.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    search(view.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        mBinding.searchBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMyFoods();
            }
        });

        mBinding.scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.startScanProductActivity(getHostingActivity(), true);
            }
        });

        mBinding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the visible tab strip in step when the user swipes between pages.
                activeTabs().setActiveTab(position, true);
            }
        });
    }

    private TabControl activeTabs() {
        // mSearchText is the mode switch: null means the recent/meals strip, otherwise the single
        // search strip.
        return (mSearchText == null) ? mBinding.tabContMyFoods : mBinding.tabContSearch;
    }

    private void showMyFoods() {
        mSearchText = null;
        // Clearing the search id means a search reply still in flight fails the equals check in
        // handleServiceCallback and is ignored.
        mSearchRequest = null;
        mBinding.searchText.setText("");
        mBinding.searchBackButton.setVisibility(View.GONE);
        mBinding.tabContSearch.setVisibility(View.GONE);
        mBinding.tabContMyFoods.setVisibility(View.VISIBLE);

        // Page order must match tab order: recent is always page 0 and meals page 1, added only
        // when enabled.
        List<TabControl.TabElement> tabs = new ArrayList<TabControl.TabElement>();
        tabs.add(new TabControl.TabElement(getString(R.string.journal_add_food_tab_recent), mRecentAdapter));
        if (mShowMeals) {
            tabs.add(new TabControl.TabElement(getString(R.string.journal_add_food_tab_meals), mMealsAdapter));
        }
        setPages(mBinding.tabContMyFoods, tabs);
    }

    private void search(String text) {
        // An empty or all-blank submission changes nothing, so the current mode stays.
        if (text.isEmpty()) {
            return;
        }

        mSearchText = text;
        mBinding.searchBackButton.setVisibility(View.VISIBLE);
        mBinding.tabContMyFoods.setVisibility(View.GONE);
        mBinding.tabContSearch.setVisibility(View.VISIBLE);
        setPages(mBinding.tabContSearch, Arrays.asList(new TabControl.TabElement(getString(R.string.journal_add_food_tab_search), mSearchAdapter)));

        // A null entry list puts the progress row back, and the new request id replaces the old
        // one, so replies to an earlier search are dropped.
        mSearchAdapter.setEntries(null);
        mSearchRequest = DordalinServiceHelper.getInstance().searchProducts(getHostingActivity(), null, text, true, true, 0, MAX_ITEMS, mMealType);
    }

    private void setPages(TabControl tabs, List<TabControl.TabElement> pages) {
        // The pager's pages and the strip's tabs come from the same list, so tab index and page
        // index always match; both start at page 0.
        mPagesAdapter.setPages(pages);
        tabs.setTabs(pages, 0, new TabControl.ITabListener() {
            @Override
            public void onTabChanged(int prevTab, int newTab, Object newTabUserObj) {
                mBinding.viewPager.setCurrentItem(newTab);
            }
        });
        mBinding.viewPager.setCurrentItem(0);
    }

    /**
     * Asks for the saved meals again (after one was changed elsewhere).
     */
    public void updateMealList() {
        // Without meals, mMealsRequest stays null, so every eGetLists reply fails the id check and
        // is left to others.
        if (mShowMeals) {
            mMealsRequest = DordalinServiceHelper.getInstance().getLists(getHostingActivity(), ItemList.LIST_TYPE_MEAL, null, null, 0, MAX_ITEMS, false, null);
        }
    }

    public void onScanResult(Product product) {
        // A null scan result is ignored.
        if (product != null && mListener != null) {
            mListener.onProductSelected(mMealType, product, SOURCE_SCAN);
        }
    }

    /**
     * An entry was logged: it now leads the recent foods.
     */
    public void onItemAddedSuccess(ItemListItem item) {
        // The new id replaces the old one, so a reply to an earlier recent request is ignored.
        mRecentRequest = DordalinServiceHelper.getInstance().getJournalRecentItems(getHostingActivity(), 0, MAX_ITEMS, mMealType);
    }

    /**
     * Back leaves the search results for the user's own foods.
     */
    @Override
    public boolean onBackPress() {
        // Returning true tells the host that back was used up here; false lets the default back
        // handling run.
        if (mSearchText != null) {
            showMyFoods();
            return true;
        }

        return false;
    }

    @Override
    public boolean handleServiceCallback(ServiceResponse response, Object requestContext) {
        // Collects the new rows on the calling service thread, then hands them to the matching
        // adapter on the UI thread. False tells the caller that the reply belongs to someone else.
        Integer requestId = response.getRequestId();
        final List<Object> entries = new ArrayList<Object>();
        FoodsAdapter adapter;

        switch (response.getRequestType()) {
            case eGetJournalRecentItems:
                // equals(null) is false, so when no request is pending every reply of this type is
                // passed on.
                if (!requestId.equals(mRecentRequest)) return false;
                adapter = mRecentAdapter;
                // A failed reply leaves entries empty, so the list shows its no-items row. Only
                // contained Products are kept; items of any other kind are skipped.
                ItemList recent = response.isSuccess() ? ((ListsData) response.getData()).getList(0) : null;
                if (recent != null && recent.getListItmes() != null) {
                    for (ItemListItem item : recent.getListItmes()) {
                        if (item.getContainedItemObject() instanceof Product) {
                            entries.add(item.getContainedItemObject());
                        }
                    }
                }
                break;

            case eGetLists:
                if (!requestId.equals(mMealsRequest)) return false;
                adapter = mMealsAdapter;
                if (response.isSuccess()) {
                    // Saved meals are added as ItemList objects, which getView draws as meal rows.
                    entries.addAll(((ListsData) response.getData()).getLists());
                }
                break;

            case eSearchProducts:
                if (!requestId.equals(mSearchRequest)) return false;
                adapter = mSearchAdapter;
                if (response.isSuccess()) {
                    entries.addAll(((SearchProductsData) response.getData()).getProducts());
                }
                // The new-product row is always added last, even when the search failed. With no
                // products the list is [marker], which the adapter shows as a no-items row plus
                // the new-product row.
                entries.add(NEW_PRODUCT_ROW);
                break;

            case eDeleteList:
                // Any successful list deletion refreshes the meals, whatever its request id, and
                // the reply is always reported as handled.
                if (response.isSuccess()) {
                    updateMealList();
                }
                return true;

            default:
                return false;
        }

        // The adapter is copied to a final local for the Runnable; setEntries must run on the UI
        // thread because it notifies the list view.
        final FoodsAdapter target = adapter;
        getHostingActivity().runOnUiThread(new Runnable() {
            public void run() {
                target.setEntries(entries);
            }
        });
        return true;
    }

    /**
     * One page of the pager: a list of one of the sources.
     */
    private class PagesAdapter extends PagerAdapter {
        /**
         * Each page's user object is the FoodsAdapter that fills it; pages are rebuilt whenever
         * the mode changes.
         */
        private List<TabControl.TabElement> mPages = new ArrayList<TabControl.TabElement>();

        void setPages(List<TabControl.TabElement> pages) {
            mPages = pages;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            JournalMyFoodsListBinding page = JournalMyFoodsListBinding.inflate(LayoutInflater.from(container.getContext()), container, false);
            // The cast holds because showMyFoods and search only ever create tab elements holding
            // FoodsAdapters.
            page.recentItemsList.setAdapter((FoodsAdapter) mPages.get(position).getUserObj());
            container.addView(page.getRoot());
            return page.getRoot();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // The pages change with the mode, so none is kept.
            return POSITION_NONE;
        }
    }

    /**
     * The rows of one source: products, saved meals, and for a search the new-product row. A
     * progress row shows until the source's reply, then a no-items row if it brought nothing.
     */
    private class FoodsAdapter extends BaseAdapter {
        /**
         * String resource shown in the first row once a reply brought no products or meals.
         */
        private final int mNoItemsText;
        private final String mAnalyticsSource;
        /**
         * Null means the reply is still awaited.
         */
        private List<Object> mEntries = null;

        FoodsAdapter(int noItemsText, String analyticsSource) {
            mNoItemsText = noItemsText;
            mAnalyticsSource = analyticsSource;
        }

        /**
         * Null shows the progress row.
         */
        void setEntries(List<Object> entries) {
            mEntries = entries;
            notifyDataSetChanged();
        }

        private boolean isEmpty(List<Object> entries) {
            // A list whose first entry is the new-product marker holds no products, so it counts
            // as empty and gets the no-items row in front of it.
            return entries == null || entries.isEmpty() || entries.get(0) == NEW_PRODUCT_ROW;
        }

        @Override
        public int getCount() {
            // Empty lists get one leading status row: null gives 1, [marker] gives 1 + 1 = 2. Any
            // other list is counted as is, so three products plus the marker give 4.
            return isEmpty(mEntries) ? 1 + (mEntries != null ? mEntries.size() : 0) : mEntries.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the entry; rows look up mEntries themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // The leading status row is populated with null text while loading, which the class
            // comment says shows progress, and with the no-items string afterwards.
            if (isEmpty(mEntries) && position == 0) {
                ListItemGenericView view = new ListItemGenericView(parent.getContext(), 0);
                view.populate(mEntries == null ? null : parent.getContext().getString(mNoItemsText), position);
                return view;
            }

            // When the status row leads, every later position is shifted back by one to reach its
            // entry.
            final Object entry = mEntries.get(isEmpty(mEntries) ? position - 1 : position);
            // A meal row has two actions: tapping the row logs the whole meal, and the view button
            // opens it.
            if (entry instanceof ItemList) {
                final ItemList meal = (ItemList) entry;
                JournalMealListItemBinding row = JournalMealListItemBinding.inflate(inflater, parent, false);
                row.mealTitle.setText(meal.getName());
                row.itemContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) mListener.onMealSelected(mMealType, meal, mAnalyticsSource);
                    }
                });
                row.viewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) mListener.onMealView(meal);
                    }
                });
                return row.getRoot();
            }

            JournalAddListItemBinding row = JournalAddListItemBinding.inflate(inflater, parent, false);
            // The new-product row opens the add-product screen, handing it the current search
            // text.
            if (entry == NEW_PRODUCT_ROW) {
                row.itemTitle.setText(R.string.journal_add_food_new_product);
                row.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityUtil.startAddUserProductActivity(getHostingActivity(), mSearchText);
                    }
                });
                return row.getRoot();
            }

            // Anything that is neither a meal nor the marker is a Product, since the recent and
            // search lists hold only Products and the marker.
            final Product product = (Product) entry;
            row.itemTitle.setText(product.getFullName());
            row.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) mListener.onProductSelected(mMealType, product, mAnalyticsSource);
                }
            });
            // Returning true uses up the long press, so it does not also count as a tap.
            row.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mListener != null) mListener.onProductView(product);
                    return true;
                }
            });
            return row.getRoot();
        }
    }
}
