/*
 * Runs a four-tab screen: popular, recent and the user's own posts, plus a chat list, shown in a
 * ViewPager kept in step with the AppTop tab control. Tabs are built in onPostCreate, and each
 * holds either a PostsQuery or the string "chat"; that object decides whether the new-discussion
 * button shows. A swipe reaches onPageSelected, which moves the tab control, and a tab tap reaches
 * onTabChanged, which moves the pager. Results from the new-post and discussion screens, and chat
 * taps, queue work with addPendingResumeAction so the active fragment is updated on resume.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.discussions;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.Chat;
import com.dordalin.android.lib.common.data.CommunityPost;
import com.dordalin.android.lib.common.data.UserData;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.gcm.FdctNotification;
import com.dordalin.android.lib.nutritionapp.gcm.NotificationParams;
import com.dordalin.android.lib.nutritionapp.gcm.NotificationParamsChat;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.FdctMainMenuActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinFragment;
import com.dordalin.android.lib.nutritionapp.ui.activity.chat.ChatListFragment;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;
import com.dordalin.android.lib.nutritionapp.ui.util.coordinated.behaviour.ScrollAwareFABBehavior;
import com.dordalin.android.lib.nutritionapp.ui.view.AppTop;
import com.dordalin.android.lib.nutritionapp.ui.view.MainSideMenu;
import com.dordalin.android.lib.nutritionapp.ui.view.TabControl;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;

public class DiscussionsActivity extends FdctMainMenuActivity implements TabControl.ITabListener, DiscussionListFragment.IDiscussionListListener, ChatListFragment.IChatListListener {
    public static final String PARAM_TIMESTAMP = "timestamp";
    public static final String PARAM_SUBVIEW = "subview";

    private FloatingActionButton mNewDiscussion = null;
    private ViewPager mViewPager = null;

    /**
     * Set from the intent's timestamp extra in setup and reset to null each time a tab's defaults
     * are applied.
     */
    Calendar mTimestamp = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discussions);

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mNewDiscussion = (FloatingActionButton) findViewById(R.id.new_discussion_button);

        // Listeners are attached before the tabs exist, so the button's click handler depends on
        // the tabs that onPostCreate sets up later.
        setupUIListeners();

        setMenuType(AppTop.MenuType.eMenu);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        getAppTop().setTitle(getString(R.string.menu_item_discussions));

        // Tab order is relied on by index elsewhere: index 2 is the user's own posts and index 3
        // is chats, used by setup, updateBadgeNumber and onActivityResult.
        ArrayList<TabControl.TabElement> tabs = new ArrayList<>();
        tabs.add(new TabControl.TabElement(getString(R.string.discussions_tab_popular), new PostsQuery("popular", false, "discussions-popular", "discussions-popular")));
        tabs.add(new TabControl.TabElement(getString(R.string.discussions_tab_recent), new PostsQuery("recent", false, "discussions-recent", "discussions-recent")));
        tabs.add(new TabControl.TabElement(getString(R.string.discussions_tab_my), new PostsQuery("user", false, "discussions-user", "discussions-my")));
        // The chat tab carries a String instead of a PostsQuery; setActiveTabDefaults keys off
        // this type to hide the button.
        tabs.add(new TabControl.TabElement(getString(R.string.discussions_tab_chats), "chat"));
        try {
            // If the tab control rejects the tabs, the activity finishes instead of showing a
            // broken screen.
            getAppTop().setTabs(tabs, -1, this);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

        // The adapter is created after setTabs because it is given the tab control.
        mViewPager.setAdapter(new DiscussionsPagerAdapter(getSupportFragmentManager(), getAppTop().getTabControl(), this));

        // With onCreate true, setup always sets the active tab rather than reloading.
        setup(true, getIntent());
    }


    private void setupUIListeners() {
        mNewDiscussion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes a post tab is active; on the chat tab the button is hidden, so
                // it cannot be clicked there.
                PostsQuery query = (PostsQuery) getAppTop().getTabControl().getActiveTabUserObj();
                ActivityUtil.startNewPostActivity(DiscussionsActivity.this, null, query.getNewDiscussionViewName(), null);
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab control in step with a swipe and applies the new page's button
                // state.
                getAppTop().getTabControl().setActiveTab(position, true);
                setActiveTabDefaults(position, getAppTop().getTabControl().getTabUserObj(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void setup(boolean onCreate, Intent intent) {
        UserData user = DordalinApp.getApp().getLoggedUser();
        // For example, a user with 2 unread chats opens on tab 3 (chats); a null or zero count
        // opens on tab 0 (popular).
        int activeTab = 0;
        if (user != null && user.getUnreadChatCount() != null && user.getUnreadChatCount() > 0) {
            activeTab = 3;
        }

        if (intent != null) {
            mTimestamp = (Calendar) intent.getSerializableExtra(PARAM_TIMESTAMP);
        }

        // On first creation, or when the wanted tab differs from the current one, the tab is
        // switched; otherwise the current tab stays and its content is reloaded.
        if (onCreate || activeTab != getAppTop().getTabControl().getActiveTabIndex()) {
            getAppTop().getTabControl().setActiveTab(activeTab, false);

        } else {
            // just reload the active tab
            reloadActiveTab();
        }

        updateBadgeNumber();

        // A subview of "add", in any letter case, opens the new-post screen right after the tabs
        // are set.
        String subview = intent.getStringExtra(PARAM_SUBVIEW);
        if (subview != null) {
            if (subview.compareToIgnoreCase("add") == 0) {
                ActivityUtil.startNewPostActivity(this, null, null, null);
            }
        }
    }

    private void updateBadgeNumber() {
        int unreadChatCount = 0;
        UserData user = DordalinApp.getApp().getLoggedUser();
        if (user != null && user.getUnreadChatCount() != null) {
            unreadChatCount = user.getUnreadChatCount();
        }

        // The chat tab's badge shows the unread count, or 0 when there is no logged user or the
        // count is null.
        getAppTop().getTabControl().setTabBadgeNumber(3, unreadChatCount);
    }

    private DordalinFragment getActiveFragment() {
        DiscussionsPagerAdapter adapter = (DiscussionsPagerAdapter) mViewPager.getAdapter();
        // The result can be null when no fragment is registered yet for the current page, and
        // callers check for that.
        DordalinFragment fragment = (DordalinFragment) adapter.getRegisteredFragment(mViewPager.getCurrentItem());
        return fragment;
    }

    @Override
    protected ServiceHandlerResult handleServiceCallback(ServiceResponse response, boolean hasContext, Object context) {
        if (!hasContext) {
            return new ServiceHandlerResult(false);
        }

        boolean handled = false;

        // Pages are tried in order, and the first fragment that returns true stops the loop, so
        // one response is handled by at most one fragment; pages with no registered fragment are
        // skipped.
        for (int x = 0; x < mViewPager.getAdapter().getCount(); x++) {
            DordalinFragment fragment = (DordalinFragment) ((DiscussionsPagerAdapter) mViewPager.getAdapter()).getRegisteredFragment(x);
            if (fragment != null) {
                if (fragment.handleServiceCallback(response, context)) {
                    handled = true;
                    break;
                }
            }
        }


        return new ServiceHandlerResult(handled);
    }

    @Override
    public void onSideMenuAction(MainSideMenu.MenuAction action, Bundle args) {
        switch (action) {
            case eDiscussions:
                // already on this screen, nothing to do
                break;
            default:
                super.onSideMenuAction(action, args);
                break;
        }
    }

    /**
     * The button state follows the tab object's type. A PostsQuery lets the button show. The chat
     * string keeps it hidden even while scrolling and clears all notifications. Any other type
     * throws.
     */
    private void setActiveTabDefaults(int tab, Object tabObj) {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mNewDiscussion.getLayoutParams();
        if (tabObj instanceof PostsQuery) {
            ((ScrollAwareFABBehavior) params.getBehavior()).setHideAlways(false);
            if (mNewDiscussion.getVisibility() != View.VISIBLE) {
                mNewDiscussion.show();
            }
        } else if (tabObj instanceof String) {
            ((ScrollAwareFABBehavior) params.getBehavior()).setHideAlways(true);
            mNewDiscussion.hide();
            FdctNotification.clearAllNotifications(this);
        } else {
            // Only the two tab object types built in onPostCreate are expected here.
            throw new RuntimeException("unexpected object type");
        }
        mTimestamp = null;
    }

    @Override
    public void onTabChanged(int oldTabIndex, int newTabIndex, Object tabObj) {
        setActiveTabDefaults(newTabIndex, tabObj);
        // When this changes the page, onPageSelected fires and applies the tab and its defaults a
        // second time.
        mViewPager.setCurrentItem(newTabIndex);
    }

    @Override
    protected void onActivityBroughtToFront(Intent intent) {
        super.onActivityBroughtToFront(intent);
        // Re-runs setup with the new intent so the chosen tab, the reload and the badge reflect
        // the current unread chat count.
        setup(false, intent);
    }

    private void reloadActiveTab() {
        DordalinFragment fragment = getActiveFragment();
        if (fragment == null) {
            return;
        }

        // Only list and chat fragments know how to reload; any other fragment type is left as it
        // is.
        if (fragment instanceof DiscussionListFragment) {
            ((DiscussionListFragment) fragment).reloadDiscussions();
        }

        if (fragment instanceof ChatListFragment) {
            ((ChatListFragment) fragment).reloadChats();
        }
    }

    @Override
    public void onPostSelected(CommunityPost post, String viewReason, View selectedView) {
        ActivityUtil.startDiscussionActivity(this, post, viewReason);
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        // Request codes are the ordinals of DordalinActivityRequestCode.
        if (requestCode == ActivityUtil.DordalinActivityRequestCode.eAddUserPost.ordinal()) {
            if (resultCode != RESULT_OK) {
                return;
            }

            final CommunityPost post = data.getParcelableExtra("post");
            if (post == null) {
                return;
            }

            // Deferred until resume: if the own-posts tab (2) is active, its list reloads;
            // otherwise switching to tab 2 shows the new post there.
            addPendingResumeAction(new Runnable() {
                @Override
                public void run() {
                    if (getAppTop().getTabControl().getActiveTabIndex() == 2) {
                        // already on my tab
                        // if have a current fragment, reload
                        DordalinFragment fragment = getActiveFragment();
                        if (fragment != null && fragment instanceof DiscussionListFragment) {
                            ((DiscussionListFragment) fragment).reloadDiscussions();
                        }
                    } else {
                        // activate switching to my discussions
                        getAppTop().getTabControl().setActiveTab(2, false);
                    }
                }
            });


        } else if (requestCode == ActivityUtil.DordalinActivityRequestCode.eDiscussion.ordinal()) {
            // A missing result intent means there is no post to apply, so nothing changes.
            if (data == null) {
                return;
            }
            final CommunityPost post = data.getParcelableExtra("post");
            if (resultCode == RESULT_CANCELED || post == null) {
                // cancelled or no post returned
                return;
            }
            addPendingResumeAction(new Runnable() {
                @Override
                public void run() {
                    DordalinFragment fragment = getActiveFragment();
                    if (fragment != null) {
                        if (fragment instanceof DiscussionListFragment) {
                            // RESULT_OK (-1) updates the post in the list, result code 1 removes
                            // it, and any other code is ignored.
                            switch (resultCode) {
                                case RESULT_OK:
                                    ((DiscussionListFragment) fragment).postUpdated(post);
                                    break;
                                case 1:
                                    // post was deleted
                                    ((DiscussionListFragment) fragment).postDeleted(post);
                                    break;
                            }
                        }
                    }
                }
            });
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onChatSelected(Chat chat) {
        ActivityUtil.startChatActivity(this, chat, ActivityUtil.TransitionAnimation.eSlideLeft);
        // Queued so the chat list reloads on return from the chat screen, but only if the chat tab
        // is still the active page then.
        addPendingResumeAction(new Runnable() {
            @Override
            public void run() {
                DordalinFragment fragment = getActiveFragment();
                if (fragment instanceof ChatListFragment) {
                    ((ChatListFragment) fragment).reloadChats();
                }
            }
        });
    }

    @Override
    public boolean handlePush(NotificationParams params) {
        // we have a possible unclosed chat floating around,
        // but we don't know where it is.
        // recreate it again, with the new messages, This should reconstruct any old
        // copy.

        if (params.getPushType().equalsIgnoreCase("chat")) {
            // A chat is fetched only while the chat list is the active page; the push is still
            // passed to the superclass in every case.
            DordalinFragment fragment = getActiveFragment();
            if (fragment instanceof ChatListFragment) {
                // The cast assumes a push typed "chat" always arrives as NotificationParamsChat.
                NotificationParamsChat chatParams = (NotificationParamsChat) params;
                DordalinServiceHelper.getInstance().getChat(this, chatParams.getChatId(), true, null);
            }
        }
        return super.handlePush(params);
    }

    @Override
    public boolean handleUserDetailsUpdated() {

        // The badge is updated through runOnUiThread, and the superclass result is returned
        // without waiting for that update.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateBadgeNumber();
            }
        });
        return super.handleUserDetailsUpdated();
    }

    @Override
    protected MainSideMenu.MenuAction getActivityMenuAction() {
        return MainSideMenu.MenuAction.eDiscussions;
    }

    /**
     * Per-tab settings for a post list: the query name, the sort direction, the view reason, and
     * the view name given to the new-post screen. Values are fixed once constructed.
     */
    public static class PostsQuery {
        private String mQuery;
        private boolean mSortAscending = false;
        private String mViewReason;
        private String mNewDiscussionViewName;


        public PostsQuery(String query, boolean sortAscending, String viewReason, String newDiscussionViewName) {
            mQuery = query;
            mSortAscending = sortAscending;
            mViewReason = viewReason;
            mNewDiscussionViewName = newDiscussionViewName;
        }

        public String getQuery() {
            return mQuery;
        }

        public boolean getSortAscending() {
            return mSortAscending;
        }

        public String getViewReason() {
            return mViewReason;
        }

        public String getNewDiscussionViewName() {
            return mNewDiscussionViewName;
        }
    }


}
