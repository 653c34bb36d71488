/*
 * Keeps two parallel lists, the caller's TabElements and the inflated item bindings, index for
 * index, plus the active index and a listener. setTabs rebuilds both lists and all child views.
 * Taps and setActiveTab go through one routine that restyles every item and, unless silent,
 * reports the change. Badges are set per index on the stored bindings.
 */
package com.dordalin.android.lib.nutritionapp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dordalin.android.lib.databinding.TabControlItemBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of equal tabs, each with a title, an optional badge and an object of the caller's. One
 * tab at most is active; picking another tells the listener.
 */
public class TabControl extends LinearLayout {

    /**
     * Immutable pair of a title and whatever the caller wants back when the tab becomes active.
     */
    public static class TabElement {
        private final String mTitle;
        private final Object mUserObj;

        public TabElement(String title, Object userObj) {
            mTitle = title;
            mUserObj = userObj;
        }

        public String getTitle() {
            return mTitle;
        }

        public Object getUserObj() {
            return mUserObj;
        }
    }

    public interface ITabListener {
        /**
         * prevTab is -1 when no tab was active before.
         */
        void onTabChanged(int prevTab, int newTab, Object newTabUserObj);
    }

    /**
     * Alpha of titles on inactive tabs; the active title is drawn at full opacity.
     */
    private static final float INACTIVE_TITLE_ALPHA = 0.6f;

    private final List<TabElement> mTabs = new ArrayList<TabElement>();
    /**
     * Same length and order as mTabs; index i in both lists belongs to the same tab.
     */
    private final List<TabControlItemBinding> mTabViews = new ArrayList<TabControlItemBinding>();
    private ITabListener mListener = null;
    /**
     * -1 means no tab is active.
     */
    private int mActiveTab = -1;

    public TabControl(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public TabControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Replaces the tabs. activeTab -1 leaves none active; the listener is not told of this first
     * choice.
     */
    public void setTabs(List<TabElement> tabs, int activeTab, ITabListener listener) {
        removeAllViews();
        mTabs.clear();
        mTabViews.clear();
        mListener = listener;
        // Reset before the new tabs are built, so the same-index check in setActiveTab cannot skip
        // the first activation when activeTab equals the old index.
        mActiveTab = -1;

        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            // Inflated without attaching, so addView below can give it weighted LayoutParams.
            TabControlItemBinding item = TabControlItemBinding.inflate(inflater, this, false);
            item.tabTitle.setText(tabs.get(i).getTitle());
            // Each new tab starts with badge 0 until setTabBadgeNumber changes it.
            item.badgeNumberView.setBadgeNumber(0);
            item.tabTitle.setAlpha(INACTIVE_TITLE_ALPHA);
            item.getRoot().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are never silent, so a tap on another tab reaches the listener.
                    setActiveTab(index, false);
                }
            });
            // Width 0 with weight 1 splits the row evenly: with four tabs each gets a quarter.
            addView(item.getRoot(), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            mTabs.add(tabs.get(i));
            mTabViews.add(item);
        }

        // An out-of-range activeTab, such as 5 with three tabs, leaves every tab inactive without
        // error.
        if (activeTab >= 0 && activeTab < mTabs.size()) {
            setActiveTab(activeTab, true);
        }
    }

    /**
     * Makes the tab active. The listener hears of a change unless silent is set; choosing the
     * active tab again changes nothing.
     */
    public void setActiveTab(int index, boolean silent) {
        // Bad indexes and the active tab itself are ignored, so the listener never hears of a
        // change to the same tab.
        if (index < 0 || index >= mTabs.size() || index == mActiveTab) {
            return;
        }
        int previous = mActiveTab;
        mActiveTab = index;
        for (int i = 0; i < mTabViews.size(); i++) {
            // Marks the root and the title selected, so state-based drawables or colours can style
            // the active tab.
            mTabViews.get(i).getRoot().setSelected(i == index);
            mTabViews.get(i).tabTitle.setSelected(i == index);
            mTabViews.get(i).tabTitle.setAlpha(i == index ? 1f : INACTIVE_TITLE_ALPHA);
        }
        if (!silent && mListener != null) {
            mListener.onTabChanged(previous, index, mTabs.get(index).getUserObj());
        }
    }

    public int getActiveTabIndex() {
        return mActiveTab;
    }

    public Object getActiveTabUserObj() {
        // Returns null while no tab is active, since -1 fails the range check.
        return getTabUserObj(mActiveTab);
    }

    /**
     * Null for an index with no tab.
     */
    public Object getTabUserObj(int index) {
        if (index < 0 || index >= mTabs.size()) {
            return null;
        }
        return mTabs.get(index).getUserObj();
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public void setTabBadgeNumber(int index, Integer number) {
        // Out-of-range indexes are ignored; number is passed on as given, null included.
        if (index < 0 || index >= mTabViews.size()) {
            return;
        }
        mTabViews.get(index).badgeNumberView.setBadgeNumber(number);
    }
}
