/*
 * Drawer navigation menu with a user header, a fixed set of app items and extra items that open
 * URLs taken from the app config. init must run first: it stores the drawer, registers this view
 * as its own item listener, binds the header views and builds the menu. createMenu builds the
 * fixed items only while the menu is empty. On every call it then drops and re-adds the config URL
 * items, keeping their URLs in mCustomMenus keyed by item order. A tap closes the drawer and
 * resolves the item to a MenuAction, or to eCustomUrl with the URL in a Bundle, then hands it to
 * the SideMenuListener.
 */
package com.dordalin.android.lib.nutritionapp.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.KeyValuePair;
import com.dordalin.android.lib.common.data.UserData;
import com.dordalin.android.lib.common.util.AppConfig;
import com.dordalin.android.lib.common.util.BitmapCache;
import com.dordalin.android.lib.common.util.PackageInfoUtil;
import com.dordalin.android.lib.common.util.config.RemoteConfig;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.appbundles.AppBundlesHelper;
import com.dordalin.android.lib.nutritionapp.trumpet.TrumpetHelper;
import com.dordalin.android.lib.nutritionapp.ui.util.ColorHelper;
import com.google.android.material.navigation.NavigationView;
import com.torverel.trumpet.ui.icon.TrumpetIconView;

import io.torverel.commons.android.MM_UiUtils;

import java.util.HashMap;
import java.util.Map;

public class MainSideMenu extends NavigationView implements NavigationView.OnNavigationItemSelectedListener
{
    /**
     * Receives each resolved tap. The Bundle is null except for eCustomUrl, where it carries the
     * URL under PARAM_URL.
     */
    public interface SideMenuListener
    {
        void onSideMenuAction(MenuAction actionType, Bundle bundle);
    }

    public enum MenuAction
    {
        eHistory,
        eLikes,
        eFeedback,
        eHelp,
        eSettings,
        eMessages,
        eHome,
        ePremium,
        eAbout,
        eCustomUrl,
        ePeople,
        eAppBundles,
        eTrumpet,
        eJournal,
        eDailyTip,
        eDiscussions;

        /**
         * Maps an action to its fixed item id. eCustomUrl, eJournal, eDailyTip and eDiscussions
         * have no case and return null, which makes performActionHighlight leave the checked item
         * unchanged.
         */
        public Integer getMenuId()
        {
            switch (this)
            {
                case eHistory:
                    return R.id.main_side_menu_history;
                case eLikes:
                    return R.id.main_side_menu_likes;
                case eFeedback:
                    return R.id.main_side_menu_feedback;
                case eHelp:
                    return R.id.main_side_menu_help;
                case eSettings:
                    return R.id.main_side_menu_settings;
                case eMessages:
                    return R.id.main_side_menu_messages;
                case eHome:
                    return R.id.main_side_menu_home;
                case ePremium:
                    return R.id.main_side_menu_premium;
                case eAbout:
                    return R.id.main_side_menu_about;
                case ePeople:
                    return R.id.main_side_menu_people;
                case eAppBundles:
                    return R.id.main_side_menu_app_bundles;
                case eTrumpet:
                    return R.id.main_side_menu_trumpet;
            }

            return null;
        }

        /**
         * Inverse of getMenuId for the same twelve ids. Any other id yields null, which
         * onNavigationItemSelected then tries as a custom URL item.
         */
        public static MenuAction fromMenuItemId(int menuId)
        {
            return menuId == R.id.main_side_menu_home ? MenuAction.eHome :
                    menuId == R.id.main_side_menu_messages ? MenuAction.eMessages :
                            menuId == R.id.main_side_menu_people ? MenuAction.ePeople :
                            menuId == R.id.main_side_menu_premium ? MenuAction.ePremium :
                                    menuId == R.id.main_side_menu_settings ? MenuAction.eSettings :
                                            menuId == R.id.main_side_menu_history ? MenuAction.eHistory :
                                                    menuId == R.id.main_side_menu_likes ? MenuAction.eLikes :
                                                            menuId == R.id.main_side_menu_help ? MenuAction.eHelp :
                                                                    menuId == R.id.main_side_menu_feedback ? MenuAction.eFeedback :
                                                                            menuId == R.id.main_side_menu_about ? MenuAction.eAbout :
                                                                                    menuId == R.id.main_side_menu_app_bundles ? MenuAction.eAppBundles :
                                                                                            menuId == R.id.main_side_menu_trumpet ? MenuAction.eTrumpet :
                                                                                                    null;
        }
    }

    private SideMenuListener mListener = null;
    /**
     * Closed on each selection; stays null if init was never called, and closing is then skipped.
     */
    private DrawerLayout mParentDrawer = null;

    private RemoteImageView mUserAvatar = null;
    private TextView mUserNick = null;

    /**
     * Maps each custom item's in-category order, pos*10+1 or the next free value, to its URL. It
     * is filled by insertCustomMenu and read by clearCustomMenus and onNavigationItemSelected to
     * recognise custom items by their order.
     */
    Map<Integer, String> mCustomMenus = new HashMap<>();
    /**
     * Action whose item should appear checked; it is re-applied after each createMenu and shortly
     * after each tap.
     */
    MenuAction mHighlightedAction = null;

    /**
     * Bundle key for the URL passed with eCustomUrl.
     */
    public static final String PARAM_URL = "url";

    public MainSideMenu(Context context)
    {
        super(context);
    }

    public MainSideMenu(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MainSideMenu(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(SideMenuListener listener)
    {
        mListener = listener;
    }

    /**
     * Must be called before onOpen or onUserInformationChanged, because it binds the header views
     * they write to. Passing false for tintedIcons clears the tint list so icons keep their own
     * colours.
     */
    public void init(DrawerLayout parentDrawer, boolean tintedIcons)
    {
        mParentDrawer = parentDrawer;
        setNavigationItemSelectedListener(this);

        if (!tintedIcons)
        {
            setItemIconTintList(null);
        }

        View headerView = getHeaderView(0);
        // Pads the header top by the status bar height reported through the callback, so header
        // content starts below the status bar.
        MM_UiUtils.getStatusBarHeight(getContext(), headerView, statusBarHeight -> {
            headerView.setPadding(0, statusBarHeight, 0, 0);
            return null;
        });

        mUserAvatar = headerView.findViewById(R.id.avatar);
        mUserNick = headerView.findViewById(R.id.nick);

        populateHeader(DordalinApp.getApp().getLoggedUser());

        createMenu();
    }

    private void populateHeader(UserData loggedUser)
    {
        if (loggedUser == null)
        {
            // INVISIBLE rather than GONE keeps the header's space in the drawer while no user is
            // logged in.
            getHeaderView(0).setVisibility(INVISIBLE);
            return;
        }

        getHeaderView(0).setVisibility(VISIBLE);
        mUserAvatar.setImageUrl(loggedUser.getAvatar());
        // A null nick is shown as empty text.
        mUserNick.setText(loggedUser.getNick() != null ? loggedUser.getNick() : "");
    }

    /**
     * Inflates the menu resource, then appends the fixed items with null titles, because their
     * visible icon and text live in each item's action view. Visibility of the premium, app
     * bundles and trumpet items comes from config and helper checks at build time. Premium is left
     * as inflated when the app config is null.
     */
    private Menu createStaticMenu()
    {
        inflateMenu(R.menu.side_navigation_menu);
        Menu menu = getMenu();

        addMainMenuItem(menu,
                R.id.main_side_menu_premium,
                DordalinApp.getApp().getActualApp().getAppSepcificResources().getPremiumLogoDrawable(),
                R.string.menu_item_premium);

        addAppBundlesMainMenuItem(menu);
        addTrumpetMainMenuItem(menu);

        addMainMenuItem(menu, R.id.main_side_menu_home, R.drawable.ic_menu_home, R.string.menu_item_home);

        // The badge goes into the messages item's action view; updateUserSpecificData later finds
        // it as the container's first child and sets the unread count.
        BadgeNumberView badge = new BadgeNumberView(getContext());
        badge.setBadgeNumber(0);
        addMainMenuItem(menu, R.id.main_side_menu_messages, R.drawable.ic_menu_messages, R.string.menu_item_messages, badge);
        addMainMenuItem(menu, R.id.main_side_menu_people, R.drawable.ic_menu_community, R.string.menu_item_people);
        addMainMenuItem(menu, R.id.main_side_menu_settings, R.drawable.ic_menu_settings, R.string.menu_item_account);
        addMainMenuItem(menu, R.id.main_side_menu_history, R.drawable.ic_menu_history, R.string.menu_item_history);
        addMainMenuItem(menu, R.id.main_side_menu_likes, R.drawable.ic_menu_likes, R.string.menu_item_likes);
        addMainMenuItem(menu, R.id.main_side_menu_help, R.drawable.ic_menu_help, R.string.menu_item_faq);
        addMainMenuItem(menu, R.id.main_side_menu_feedback, R.drawable.ic_menu_support, R.string.menu_item_feedback);

        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // The about item shows the package version name, formatted into a string, inside its
        // action view container.
        String aboutText = getContext().getString(R.string.menu_item_about_right_label, PackageInfoUtil.getPackageVersionName());
        textView.setText(aboutText);
        addMainMenuItem(menu, R.id.main_side_menu_about, R.drawable.ic_menu_about, R.string.menu_item_about, textView);

        MenuItem item = menu.findItem(R.id.main_side_menu_premium);
        if (item != null)
        {
            AppConfig appConfig = DordalinApp.getApp().getAppConfig();
            if (appConfig != null)
            {
                item.setVisible(appConfig.getShowStorePrompts());
            }
        }

        invalidateAppBundlesBtnTitle();
        item = menu.findItem(R.id.main_side_menu_app_bundles);
        if (item!=null)
        {
            item.setVisible(RemoteConfig.INSTANCE.isShowAppBundles());
        }

        item = menu.findItem(R.id.main_side_menu_trumpet);
        if (item != null)
        {
            item.setVisible(TrumpetHelper.showTrumpetButtonInSideMenu());
        }

        return menu;
    }

    private void addMainMenuItem(Menu menu, int id, int drawableId, int titleRes)
    {
        addMainMenuItem(menu, id, drawableId, titleRes, null);
    }

    /**
     * All fixed items share the main group and the order Menu.CATEGORY_CONTAINER, 0x10000, the
     * same value that custom item orders are ORed with. A non-positive drawableId hides the icon,
     * and actionView is placed in the item layout's action_view_container.
     */
    private void addMainMenuItem(Menu menu, int id, int drawableId, int titleRes, View actionView)
    {
        MenuItem menuItem = menu.add(R.id.side_menu_main_group, id, Menu.CATEGORY_CONTAINER, null);
        menuItem.setCheckable(true);
        menuItem.setActionView(R.layout.side_navigation_menu_item);

        AppCompatImageView icon = (AppCompatImageView)menuItem.getActionView().findViewById(R.id.icon);
        TextView title = (TextView)menuItem.getActionView().findViewById(R.id.title);

        if (drawableId>0)
        {
            icon.setImageResource(drawableId);
            icon.setVisibility(VISIBLE);
        }
        else
        {
            icon.setVisibility(GONE);
        }

        title.setText(titleRes);

        if (actionView!=null)
        {
            ViewGroup viewGroup = menuItem.getActionView().findViewById(R.id.action_view_container);
            viewGroup.addView(actionView);
        }
    }

    /**
     * The app bundles item uses its own action view layout; its title text is filled in by
     * invalidateAppBundlesBtnTitle.
     */
    private void addAppBundlesMainMenuItem(Menu menu)
    {
        MenuItem menuItem = menu.add(R.id.side_menu_main_group, R.id.main_side_menu_app_bundles, Menu.CATEGORY_CONTAINER, null);
        menuItem.setCheckable(true);
        menuItem.setActionView(R.layout.side_navigation_menu_item_app_bundles);
    }

    private void addTrumpetMainMenuItem(Menu menu)
    {
        MenuItem menuItem = menu.add(R.id.side_menu_main_group, R.id.main_side_menu_trumpet, Menu.CATEGORY_CONTAINER, null);
        menuItem.setCheckable(true);
        menuItem.setActionView(R.layout.side_navigation_menu_item_trumpet);

        TrumpetIconView icon = menuItem.getActionView().findViewById(R.id.icon);
        icon.setIconDrawableResource(R.drawable.ic_trumpet);
        icon.setNotificationBadgeEnabled(true);

        // The icon's width wraps its content and its height is 22dp converted to pixels for this
        // device.
        icon.setIconStyle(iconView -> {
            iconView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            iconView.getLayoutParams().height = MM_UiUtils.dpToPx(getContext(), 22.0f);
            return null;
        });

        // Small negative margins pull the notification dot 1.5dp past the end edge and 0.5dp above
        // the top of the icon.
        icon.setNotificationDotStyle(notificationView -> {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) notificationView.getLayoutParams();
            lp.setMarginEnd(MM_UiUtils.dpToPx(getContext(), -1.5f));
            lp.topMargin = MM_UiUtils.dpToPx(getContext(), -0.5f);
            return null;
        });
    }

    /**
     * Called by init and on every onOpen. The fixed items are built only while the menu is empty,
     * so they are created once; custom items, title upper-casing and the highlight are redone on
     * every call.
     */
    private void createMenu()
    {
        Menu menu = getMenu();
        if (menu==null || menu.size() <= 0)
        {
            menu = createStaticMenu();
        }
        insertCustomMenu(menu);
        performMenuAdjustements(menu);
        performActionHighlight();
    }

    private void clearCustomMenus(Menu menu)
    {
        if (menu!=null && mCustomMenus.size()>0)
        {
            for(Map.Entry<Integer, String> customMenuEntry: mCustomMenus.entrySet())
            {
                for(int cat = 0; cat<menu.size(); cat++)
                {
                    // XOR with 0x10000 undoes the OR applied when adding, so a stored order of
                    // 0x10015 turns back into key 21. After one removal the break stops the scan
                    // over the now shifted items, so one item is removed per key.
                    int categoryNumber = menu.getItem(cat).getOrder() ^ 0x10000;
                    if (categoryNumber== customMenuEntry.getKey())
                    {
                        menu.removeItem(menu.getItem(cat).getItemId());
                        break;
                    }
                }
            }
        }
    }

    private void insertCustomMenu(Menu menu)
    {
        clearCustomMenus(menu);
        // The map is cleared only after the old items have been removed by its keys.
        mCustomMenus.clear();

        KeyValuePair customMenu = DordalinApp.getApp().getAppConfig().getCustomMenu();
        if (customMenu==null)
        {
            return;
        }

        for(KeyValuePair customItem: customMenu.getCompoundValues())
        {
            Integer pos;
            String icon;
            String label;
            String url;
            try
            {
                // Items missing a title, url or position, or whose position is not an integer, are
                // skipped.
                String positionStr = customItem.getValue("position");
                pos = positionStr!=null ? Integer.parseInt(positionStr) : null;
                icon = customItem.getValue("image");
                label = customItem.getValue("title");
                String textColor = customItem.getValue("title-color");
                if (textColor!=null)
                {
                    // The parsed colour is not kept; an exception while parsing it sends the item
                    // to the catch below and skips it.
                    ColorHelper.parseHexColor(textColor);
                }

                url = customItem.getValue("url");

                if (label==null || url==null || pos==null)
                {
                    continue;
                }
            }
            catch(Exception e)
            {
                // Bad custom admin menu item
                continue;
            }

            int id = View.generateViewId();
            // The order leaves room for ties: position 2 gives 21, a second item at position 2
            // gets 22, and so on.
            int order = (pos*10)+1;

            while(mCustomMenus.get(order)!=null)
            {
                order++;
            }

            // ORing 0x10000, the value of Menu.CATEGORY_CONTAINER, puts the item in the same
            // category as the fixed items, with the computed order inside it.
            MenuItem menuItem = menu.add(R.id.side_menu_main_group, id, order|0x10000, label);
            menuItem.setCheckable(true);

            if (icon!=null)
            {
                BitmapCache bitmapCache = BitmapCache.getInstance();
                Bitmap bitmap = bitmapCache.getBitmapFromMemCache(icon);

                if (icon!=null)
                {
                    menuItem.setIcon(new BitmapDrawable(getContext().getResources(), bitmap));
                }
            }

            // The URL is stored under the order without the category bit, which is what
            // clearCustomMenus and onNavigationItemSelected recover by XOR.
            mCustomMenus.put(order, url);
        }
    }

    /**
     * Upper-cases the titles of items that have one. Fixed items added here have null titles, so
     * this reaches custom items and any titled items from the inflated menu resource.
     */
    private void performMenuAdjustements(Menu menu)
    {
        for(int i=0; i<menu.size(); i++)
        {
            MenuItem item = menu.getItem(i);
            CharSequence title = item.getTitle();
            if (!TextUtils.isEmpty(title))
            {
                item.setTitle(title.toString().toUpperCase());
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected( MenuItem menuItem)
    {
        if (mParentDrawer!=null)
        {
            mParentDrawer.closeDrawer(this);
        }

        // Returning true makes NavigationView show the tapped item as selected; re-applying the
        // highlight 150 ms later moves the check back to mHighlightedAction when that action has
        // an item. It is posted before the listener check, so it runs even without a listener.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                performActionHighlight();
            }
        }, 150);

        if (mListener==null)
        {
            return true;
        }

        MenuAction action = MenuAction.fromMenuItemId(menuItem.getItemId());
        Bundle bundleExtra = null;

        // Ids outside the fixed mapping are tried as custom items by recovering the order key: an
        // order of 0x10015 gives key 21 and its URL. An unmatched item calls no listener but still
        // returns true.
        if (action==null)
        {
            int catNum = menuItem.getOrder() ^ 0x10000;
            String url = mCustomMenus.get(catNum);
            if (url!=null)
            {
                action = MenuAction.eCustomUrl;
                bundleExtra = new Bundle();
                bundleExtra.putString(PARAM_URL, url);
            }
        }

        if (action!=null)
        {
            mListener.onSideMenuAction(action, bundleExtra);
        }

        return true;
    }

    public void onUserInformationChanged()
    {
        updateUserSpecificData();
    }

    /**
     * Rebuilds the custom items from the current config and refreshes the header, badge and item
     * visibility each time the drawer opens.
     */
    public void onOpen()
    {
        createMenu();
        updateUserSpecificData();
    }

    public void onClose()
    {

    }

    public void setHighlightedAction(MenuAction highlightedAction)
    {
        mHighlightedAction = highlightedAction;
        performActionHighlight();
    }

    /**
     * Does nothing while no action is set or the action has no fixed item; otherwise it checks
     * that item through setCheckedItem.
     */
    private void performActionHighlight()
    {
        if (getMenu()==null)
        {
            return;
        }

        if (mHighlightedAction == null)
        {
            return;
        }

        Integer menuId = mHighlightedAction.getMenuId();
        if (menuId==null)
        {
            return;
        }

        setCheckedItem(menuId);
    }

    /**
     * The header is refreshed only when a user is logged in; the badge and item visibility are
     * updated either way.
     */
    private void updateUserSpecificData()
    {
        UserData user = DordalinApp.getApp().getLoggedUser();
        if (user != null)
        {
            populateHeader(user);
        }

        Menu menu = getMenu();
        if (menu == null)
        {
            return;
        }

        MenuItem item = menu.findItem(R.id.main_side_menu_messages);
        if (item != null && item.getActionView()!=null)
        {
            ViewGroup viewContainer = item.getActionView().findViewById(R.id.action_view_container);
            if (viewContainer != null && viewContainer.getChildCount() > 0)
            {
                if (viewContainer.getChildAt(0)  instanceof BadgeNumberView)
                {
                    BadgeNumberView bw = (BadgeNumberView)viewContainer.getChildAt(0);
                    // The unread count is shown only when present and positive; a null user, a
                    // null count or a count of 0 or less shows 0.
                    int unreadMsgs = (user!=null && user.getUnreadMessagesCount()!=null && user.getUnreadMessagesCount()>0) ? user.getUnreadMessagesCount() : 0;
                    bw.setBadgeNumber(unreadMsgs);
                }
            }
        }

        // Premium and trumpet visibility are evaluated again on each refresh, so config changes
        // show without rebuilding the menu.
        item = menu.findItem(R.id.main_side_menu_premium);
        if (item != null)
        {
            item.setVisible(DordalinApp.getApp().getAppConfig().getShowStorePrompts());
        }

        item = menu.findItem(R.id.main_side_menu_trumpet);
        if (item != null)
        {
            item.setVisible(TrumpetHelper.showTrumpetButtonInSideMenu());
        }
    }

    /**
     * Public, so it can also be called outside menu building; it does nothing if the item or its
     * action view is absent. The not-activated label is swapped for the activate prompt, and any
     * other label is shown as given.
     */
    public void invalidateAppBundlesBtnTitle()
    {
        MenuItem item = getMenu().findItem(R.id.main_side_menu_app_bundles);
        if (item == null || item.getActionView()==null)
        {
            return;
        }

        TextView tv = item.getActionView().findViewById(R.id.title);
        int labelResId = AppBundlesHelper.getAppBundlesButtonLabel();
        int labelToSet = labelResId == R.string.appbundles_not_activated ? R.string.activate_appbundles : labelResId;
        tv.setText(labelToSet);
    }
}
