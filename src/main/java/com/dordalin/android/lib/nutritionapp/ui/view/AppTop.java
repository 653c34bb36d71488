/*
 * Builds its toolbar from a binding and tracks menu items by generated id in two maps: the
 * standard scan action, reported to the hosting activity, and screen actions, run as given. A
 * single toolbar click listener checks the standard map first, then the screen map. The host is
 * found by walking the view's context, so the bar needs no reference passed in. Screens add
 * actions, custom views and tabs after construction.
 */
package com.dordalin.android.lib.nutritionapp.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.databinding.AppTopBinding;
import com.dordalin.android.lib.databinding.AppTopTabsBinding;
import com.dordalin.android.lib.nutritionapp.ui.activity.FdctActionBarActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.FdctMainMenuActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The top bar of a screen: a toolbar with a title, a navigation button (side menu or back), the
 * app's standard actions, the screen's own actions, and optionally a row of tabs below it. Its
 * navigation and standard actions go to the hosting FdctActionBarActivity.
 */
public class AppTop extends com.google.android.material.appbar.AppBarLayout {

    public enum MenuType {
        eMenu,
        eBack
    }

    /**
     * The standard actions every top bar has, each with its place in the action order.
     */
    public enum ActionItems {
        /**
         * Order 100 lets a screen action with a lower order appear before the scan icon and one
         * with a higher order after it.
         */
        eScan(100);

        private final int mOrder;

        ActionItems(int order) {
            mOrder = order;
        }
    }

    private AppTopBinding mBinding = null;
    private TabControl mTabControl = null;
    /**
     * Screen actions by menu item id; ids come from View.generateViewId, so they never clash with
     * the scan item's.
     */
    private final Map<Integer, Runnable> mActions = new HashMap<Integer, Runnable>();
    /**
     * Ids of standard actions; holds only the scan item.
     */
    private final Map<Integer, ActionItems> mStandardActions = new HashMap<Integer, ActionItems>();

    public AppTop(Context context) {
        super(context);
        init(context);
    }

    public AppTop(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // In the layout editor nothing is inflated, so the bar stays empty there.
        if (isInEditMode()) {
            return;
        }
        mBinding = AppTopBinding.inflate(LayoutInflater.from(context), this, true);
        // The toolbar shows the title itself, not the collapsing layout.
        mBinding.apptopCollapseLayout.setTitleEnabled(false);

        Toolbar toolbar = mBinding.actionBar;
        // Menu.NONE is the group; the order argument places the scan icon among the screen
        // actions.
        MenuItem scan = toolbar.getMenu().add(Menu.NONE, View.generateViewId(), ActionItems.eScan.mOrder, R.string.app_top_action_scan);
        scan.setIcon(R.drawable.ic_bottom_nav_scan);
        scan.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        mStandardActions.put(scan.getItemId(), ActionItems.eScan);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // A standard action is consumed even when there is no host, so on an orphaned bar
                // the scan tap does nothing instead of falling through.
                ActionItems standard = mStandardActions.get(item.getItemId());
                if (standard != null) {
                    FdctActionBarActivity host = getHost();
                    if (host != null) {
                        host.onAppTopAction(standard);
                    }
                    return true;
                }
                Runnable action = mActions.get(item.getItemId());
                if (action != null) {
                    action.run();
                    return true;
                }
                // False tells the toolbar the item was not handled here.
                return false;
            }
        });

        // Every bar starts with a back arrow; screens that want the side menu call
        // setMenuType(eMenu).
        setMenuType(MenuType.eBack);
    }

    public void setTitle(String title) {
        mBinding.actionBar.setTitle(title);
    }

    /**
     * The navigation button: eMenu opens the side menu, eBack goes back.
     */
    public void setMenuType(MenuType menuType) {
        Toolbar toolbar = mBinding.actionBar;
        // A new drawable on each call; progress 1 draws the arrow and 0 the three-line menu icon.
        DrawerArrowDrawable icon = new DrawerArrowDrawable(toolbar.getContext());
        icon.setProgress(menuType == MenuType.eBack ? 1f : 0f);
        toolbar.setNavigationIcon(icon);
        // Replaces any earlier listener, so the last menuType set decides what a tap does.
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FdctActionBarActivity host = getHost();
                if (host == null) {
                    return;
                }
                // eMenu on a host without a side menu falls back to going back.
                if (menuType == MenuType.eMenu && host instanceof FdctMainMenuActivity) {
                    ((FdctMainMenuActivity) host).toggleSideMenu();
                } else {
                    host.onBackPressed();
                }
            }
        });
    }

    /**
     * The themed context that views placed in the bar should be made with.
     */
    public Context getCustomViewsContext() {
        return mBinding.actionBar.getContext();
    }

    /**
     * Puts the view in the bar after the navigation button; with replaceTitle it takes the
     * title's place.
     */
    public void addCustomView(View view, boolean replaceTitle) {
        if (replaceTitle) {
            // Clearing the title gives its space to the view.
            mBinding.actionBar.setTitle(null);
        }
        // The view wraps its width and fills the toolbar's height.
        mBinding.actionBar.addView(view, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public int getOrderInCategory(ActionItems item) {
        return item.mOrder;
    }

    /**
     * Adds an action shown as an icon when there is room. Returns its id.
     */
    public int addActionItem(int order, String title, int iconRes, Runnable action) {
        return addActionItem(order, title, iconRes, true, action);
    }

    /**
     * Adds an action at that place in the action order; a lower order comes first. With
     * showAsIcon false it goes to the overflow menu. Returns its id.
     */
    public int addActionItem(int order, String title, int iconRes, boolean showAsIcon, Runnable action) {
        // The returned id is the key for setActionItemVisible and for the click lookup in
        // mActions.
        int id = View.generateViewId();
        MenuItem item = mBinding.actionBar.getMenu().add(Menu.NONE, id, order, title);
        item.setIcon(iconRes);
        item.setShowAsAction(showAsIcon ? MenuItem.SHOW_AS_ACTION_IF_ROOM : MenuItem.SHOW_AS_ACTION_NEVER);
        mActions.put(id, action);
        return id;
    }

    public void setActionItemVisible(Activity activity, int id, boolean visible) {
        // An unknown id is ignored.
        MenuItem item = mBinding.actionBar.getMenu().findItem(id);
        if (item != null) {
            item.setVisible(visible);
        }
    }

    /**
     * Shows a row of tabs under the toolbar, replacing any earlier tabs.
     */
    public void setTabs(List<TabControl.TabElement> tabs, int activeTab, TabControl.ITabListener listener) {
        if (mTabControl == null) {
            // Inflated once and attached to this bar after the toolbar, so below it; later calls
            // only change the tabs of the same control.
            mTabControl = AppTopTabsBinding.inflate(LayoutInflater.from(getContext()), this, true).tabsLayout;
        }
        mTabControl.setTabs(tabs, activeTab, listener);
    }

    /**
     * Null until setTabs is called.
     */
    public TabControl getTabControl() {
        return mTabControl;
    }

    private FdctActionBarActivity getHost() {
        Context context = getContext();
        // Walks wrappers such as themed contexts down to their base until it meets an activity.
        while (context instanceof ContextWrapper) {
            if (context instanceof FdctActionBarActivity) {
                return (FdctActionBarActivity) context;
            }
            if (context instanceof Activity) {
                // The first activity found is the host; if it is of another kind, there is no
                // host.
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        // A context that is not a wrapper can't lead to an activity.
        return null;
    }
}
