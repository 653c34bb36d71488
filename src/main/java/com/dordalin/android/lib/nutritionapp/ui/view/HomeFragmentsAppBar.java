/*
 * Builds the home tabs' app bar by inflating one layout into this AppBarLayout and hiding every
 * button. The hosting tab then switches parts on through setters: menu, post and search turn
 * visible as their listeners are set, while edit, export and upgrade take explicit visibility
 * calls. A submitted search goes from the SearchView's query listener through a trim and a blank
 * check to the Function2 listener, together with the place read from the searchLocation attribute.
 * The unread badge is read from the app's logged user at creation and on each refreshLoggedUser
 * call. A tab row is inflated under the bar on the first setTabs call.
 */
package com.dordalin.android.lib.nutritionapp.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.SearchView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.UserData;
import com.dordalin.android.lib.databinding.HomeFragmentAppbarLayoutBinding;
import com.dordalin.android.lib.databinding.HomeFragmentAppbarTabsBinding;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.ui.activity.search.SearchActivity;
import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The top bar of the home screen's tabs: the side menu button with the unread badge, a search
 * box, room for the tab's own views, the tab's buttons (upgrade, export, edit, new post) and
 * optionally a row of tabs. A button shows once it has a listener, except export, edit and
 * upgrade, which the tab shows and hides itself. The search box shows once it has a listener.
 */
public class HomeFragmentsAppBar extends AppBarLayout {

    /**
     * Stays null in the layout editor, since init returns before inflating, and every setter below
     * dereferences it.
     */
    private HomeFragmentAppbarLayoutBinding mBinding = null;
    private TabControl mTabControl = null;
    /**
     * Raw value of the searchLocation XML attribute, converted with SearchLocation.fromString on
     * each submit; it stays null when the view is built from code without attributes.
     */
    private String mSearchLocation = null;

    /**
     * Kept alongside the button so the getter returns exactly what was last set, null included.
     */
    private View.OnClickListener mMenuOnClickListener = null;
    private View.OnClickListener mPostOnClickListener = null;
    /**
     * Receives the search place and the trimmed query; while null, submits are dropped.
     */
    private Function2<SearchActivity.SearchLocation, String, Unit> mOnSearchSubmittedListener = null;

    public HomeFragmentsAppBar(Context context) {
        super(context);
        init(context, null);
    }

    public HomeFragmentsAppBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The layout editor gets an empty bar: no attributes are read, nothing is inflated and no
        // query listener is set.
        if (isInEditMode()) {
            return;
        }
        if (attrs != null) {
            // The typed array is recycled right after the one read below, returning it to the
            // shared pool.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HomeFragmentsAppBar);
            mSearchLocation = a.getString(R.styleable.HomeFragmentsAppBar_searchLocation);
            a.recycle();
        }

        // Attaches the inflated layout as this bar's child, so a tab row added later by setTabs
        // comes after it.
        mBinding = HomeFragmentAppbarLayoutBinding.inflate(LayoutInflater.from(context), this, true);

        // Drawables given in the layout win; only a button without one gets the default, and the
        // menu button gets a DrawerArrowDrawable.
        if (mBinding.menuButton.getDrawable() == null) {
            mBinding.menuButton.setImageDrawable(new DrawerArrowDrawable(context));
        }
        setIconIfNone(mBinding.exportButton, R.drawable.ic_file_upload_black_24dp);
        setIconIfNone(mBinding.editButton, R.drawable.ic_edit_white_24dp);
        setIconIfNone(mBinding.postButton, R.drawable.ic_edit_white_24dp);

        // Everything starts hidden and only the setters below reveal these parts, so a tab that
        // sets nothing gets a bar with none of these controls.
        mBinding.menuButton.setVisibility(GONE);
        mBinding.postButton.setVisibility(GONE);
        mBinding.searchViewContainer.setVisibility(GONE);
        mBinding.editButton.setVisibility(GONE);
        mBinding.exportButton.setVisibility(GONE);
        mBinding.upgradeButton.setVisibility(GONE);

        mBinding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Blank input or no listener is swallowed. Returning true tells the SearchView the
                // submit was handled, so it starts no search of its own. For example, a query of
                // only spaces trims to empty and is dropped, while " soup " is sent as "soup".
                if (mOnSearchSubmittedListener == null || query == null || query.trim().isEmpty()) {
                    return true;
                }
                // Clearing focus first takes the keyboard away before the listener runs.
                mBinding.searchView.clearFocus();
                mOnSearchSubmittedListener.invoke(SearchActivity.SearchLocation.fromString(mSearchLocation), query.trim());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // False leaves text changes to the SearchView's default handling; nothing is
                // searched while typing.
                return false;
            }
        });

        // Shows the current unread count at creation; later changes need another call.
        refreshLoggedUser();
    }

    private static void setIconIfNone(ImageView view, int iconRes) {
        if (view.getDrawable() == null) {
            view.setImageResource(iconRes);
        }
    }

    public View.OnClickListener getMenuOnClickListener() {
        return mMenuOnClickListener;
    }

    public void setMenuOnClickListener(View.OnClickListener listener) {
        mMenuOnClickListener = listener;
        mBinding.menuButton.setOnClickListener(listener);
        // Passing null removes the click handler and hides the button again.
        mBinding.menuButton.setVisibility(listener != null ? VISIBLE : GONE);
    }

    public View.OnClickListener getPostOnClickListener() {
        return mPostOnClickListener;
    }

    public void setPostOnClickListener(View.OnClickListener listener) {
        mPostOnClickListener = listener;
        mBinding.postButton.setOnClickListener(listener);
        mBinding.postButton.setVisibility(listener != null ? VISIBLE : GONE);
    }

    public Function2<SearchActivity.SearchLocation, String, Unit> getOnSearchSubmittedListener() {
        return mOnSearchSubmittedListener;
    }

    /**
     * Gets the search's place (from the searchLocation attribute) and the trimmed search text.
     */
    public void setOnSearchSubmittedListener(Function2<SearchActivity.SearchLocation, String, Unit> listener) {
        mOnSearchSubmittedListener = listener;
        // Only the container's visibility changes here; the query listener set in init stays in
        // place and reads this field on each submit.
        mBinding.searchViewContainer.setVisibility(listener != null ? VISIBLE : GONE);
    }

    public void setEditOnClickListener(View.OnClickListener listener) {
        mBinding.editButton.setOnClickListener(listener);
    }

    public void setExportOnClickListener(View.OnClickListener listener) {
        mBinding.exportButton.setOnClickListener(listener);
    }

    public void setUpgradeOnClickListener(View.OnClickListener listener) {
        mBinding.upgradeButton.setOnClickListener(listener);
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE and passes it through
     * unchanged.
     */
    public void setEditVisible(int visibility) {
        mBinding.editButton.setVisibility(visibility);
    }

    public void setExportVisible(int visibility) {
        mBinding.exportButton.setVisibility(visibility);
    }

    public void setUpgradeVisible(int visibility) {
        mBinding.upgradeButton.setVisibility(visibility);
    }

    /**
     * Shows the logged-in user's unread messages on the menu button.
     */
    public void refreshLoggedUser() {
        UserData user = DordalinApp.getApp().getLoggedUser();
        // With nobody logged in, the badge gets null rather than zero.
        mBinding.badgeNumberView.setBadgeNumber(user != null ? user.getUnreadMessagesCount() : null);
    }

    public void addCustomView(View view) {
        // Views are appended in call order; nothing in this class removes them.
        mBinding.customViewsContainer.addView(view);
    }

    public void setSearchText(String text) {
        // Passing false only fills the box, so the submit listener is not called.
        mBinding.searchView.setQuery(text, false);
    }

    /**
     * Empties the search box and takes the keyboard away from it.
     */
    public void resetSearchView() {
        mBinding.searchView.setQuery("", false);
        mBinding.searchView.clearFocus();
    }

    /**
     * Shows a row of tabs under the bar, replacing any earlier tabs.
     */
    public void setTabs(List<TabControl.TabElement> tabs, int activeTab, TabControl.ITabListener listener) {
        if (mTabControl == null) {
            // The tab row is inflated and attached once, after the main layout so it sits below
            // it; later calls reuse the same TabControl, which clears its own old tabs.
            mTabControl = HomeFragmentAppbarTabsBinding.inflate(LayoutInflater.from(getContext()), this, true).tabsLayout;
        }
        mTabControl.setTabs(tabs, activeTab, listener);
    }

    /**
     * Null until setTabs is called.
     */
    public TabControl getTabControl() {
        return mTabControl;
    }
}
