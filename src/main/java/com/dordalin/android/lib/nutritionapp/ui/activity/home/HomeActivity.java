/*
 * Runs the home screen as a bottom navigation bar bound to a navigation controller, with colors
 * and icons that switch whenever the destination changes, plus a center add button that opens the
 * journal add sheet. At creation it either runs the signed-in path at once or asks the service
 * helper to log in; onLoginStateChanged runs the same path (play-pass check, homeStart, bundle
 * subscription check) when a user arrives. homeStart also drives the age gate from a cached or
 * fetched birthday, and a verified age leads on to consent, ads and the notifications permission.
 * The tips tab title and badge follow TrumpetHelper and MM_Trumpet, refreshed on resume, badge
 * events and user changes.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.Preference;
import com.dordalin.android.lib.common.data.PreferneceGroupsData;
import com.dordalin.android.lib.common.data.UserData;
import com.dordalin.android.lib.common.util.DateTimeHelper;
import com.dordalin.android.lib.common.util.SupportHelper;
import com.dordalin.android.lib.common.util.permission.PermissionManager;
import com.dordalin.android.lib.common.util.purchase.PurchaseCenter;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.agegate.AgeGateHelper;
import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsHelper;
import com.dordalin.android.lib.nutritionapp.appbundles.AppBundlesHelper;
import com.dordalin.android.lib.nutritionapp.ivory.IvoryAdsManager;
import com.dordalin.android.lib.nutritionapp.ivory.IvoryHelper;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.RequestType;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.service.helpers.CredentialsStore;
import com.dordalin.android.lib.nutritionapp.subscriptionsengine.SubscriptionsEngineHelper;
import com.dordalin.android.lib.nutritionapp.trumpet.TrumpetDeeplinksHelper;
import com.dordalin.android.lib.nutritionapp.trumpet.TrumpetHelper;
import com.dordalin.android.lib.nutritionapp.ui.activity.FdctMainMenuActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinFragment;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinSubscriberActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.discussions.DiscussionsFragment;
import com.dordalin.android.lib.nutritionapp.ui.activity.journal.JournalAddMenuBottomSheetFragment;
import com.dordalin.android.lib.nutritionapp.ui.activity.journal.JournalFragment;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ExtensionsKt;
import com.dordalin.android.lib.nutritionapp.ui.dialog.DialogFactory;
import com.dordalin.android.lib.nutritionapp.ui.util.NewOwnershipAnnouncementHelper;
import com.dordalin.android.lib.nutritionapp.ui.view.AppTop;
import com.dordalin.android.lib.nutritionapp.ui.view.MainSideMenu;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.torverel.agegate.android.AgeGateListener;
import com.torverel.trumpet.MM_Trumpet;

import io.torverel.commons.android.MM_IvoryNotificationsHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Home screen whose tabs are destinations of a NavHostFragment. Results, back presses, dialogs,
 * service responses and login changes go first to the current destination when it is a
 * DordalinFragment. Deep-link actions that arrive before a user exists are remembered in the
 * isOpen...WhenUserFetched flags and replayed by homeStart.
 */
public class HomeActivity extends FdctMainMenuActivity {

    /**
     * Log tag for the debug lines written in handleServiceCallback.
     */
    private static final String TAG = "HomeActivity";

    /**
     * Intent actions that processAction switches on; an unknown, null or empty action string does
     * nothing there.
     */
    public static final String ACTION_OPEN_UPGRADE_SCREEN = "ACTION_OPEN_UPGRADE_SCREEN";
    public static final String ACTION_OPEN_SCANNER = "ACTION_OPEN_SCANNER";
    public static final String ACTION_OPEN_HEALTH_TRACKER_SCREEN = "ACTION_OPEN_HEALTH_TRACKER_SCREEN";
    public static final String ACTION_OPEN_HEALTH_TRACKER_SCREEN_MENU = "ACTION_OPEN_HEALTH_TRACKER_SCREEN_MENU";
    public static final String ACTION_OPEN_DAILY_TIPS = "ACTION_OPEN_DAILY_TIPS";
    public static final String ACTION_OPEN_DISCUSSIONS = "ACTION_OPEN_DISCUSSIONS";
    public static final String ACTION_OPEN_SIDE_MENU = "ACTION_OPEN_SIDE_MENU";
    public static final String ACTION_RUN_FTU_FLOW = "ACTION_RUN_FTU_FLOW";

    /**
     * Extra naming a discussions subview; openDiscussionsScreen reads it from the activity's
     * current intent and removes it, so it is applied once.
     */
    public static final String ACTION_OPEN_DISCUSSIONS_ARG_SUBVIEW = "ACTION_OPEN_DISCUSSIONS_ARG_SUBVIEW";

    private BottomNavigationView mBottomNavigationView;
    private NavHostFragment mNavHostFragment;
    /**
     * Kept so openJournalScreenWithAddMenu can see whether its last sheet's dialog is still
     * showing and skip opening a second one.
     */
    private JournalAddMenuBottomSheetFragment mJournalAddMenuBottomSheet;

    private boolean mIsHomeStarted = false;
    /**
     * Created in onCreate and destroyed in onDestroy; serves both the play-pass check and the
     * owned-items refresh.
     */
    private PurchaseCenter mPurchaseCenter = null;
    /**
     * The last listener handed to mPurchaseCenter.checkPlayPass; each check replaces it and
     * onDestroy clears it.
     */
    private PurchaseCenter.PlayPassCheckResultListener mPlayPassCheckListener = null;
    /**
     * Makes checkPurchases refresh the owned-items cache at most once per activity instance, even
     * though homeStart can run many times.
     */
    private boolean mPurchasesChecked = false;

    /**
     * Read once at construction and re-read by invalidateBottomNavDietTipsButton; it picks the
     * tips tab title, icon set, click analytics and badge.
     */
    private boolean mIsShowTrumpetButtonOnTipsScreen = TrumpetHelper.showTrumpetButtonOnTipsScreen();
    
    /**
     * A flag set while no user exists stays set until its open method runs with a logged user; for
     * the two upgrade flags homeStart replays only the FTU one when both are set, leaving the
     * plain upgrade flag true.
     */
    private boolean isOpenUpgradeWhenUserFetched = false;
    private boolean isOpenUpgradeFtuWhenUserFetched = false;
    private boolean isOpenScannerWhenUserFetched = false;
    private boolean isOpenHealthTrackerWhenUserFetched = false;
    private boolean isOpenHealthTrackerMenuWhenUserFetched = false;
    private boolean isOpenDailyTipsWhenUserFetched = false;
    private boolean isOpenDiscussionsWhenUserFetched = false;

    /**
     * Order matters here: the views and mPurchaseCenter must exist before the start path and
     * processAction touch them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.home);

        // The layout must hold a NavHostFragment under this id; the cast and getNavController
        // depend on it.
        mNavHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_home);
        NavController navController = mNavHostFragment.getNavController();
        View homeRoot = findViewById(R.id.home_root);

        mBottomNavigationView = findViewById(R.id.bottom_navigation_view);
        // A null tint list makes the icons show their own drawable colors, which the destination
        // listener relies on when it swaps in the on-dark icon variants.
        mBottomNavigationView.setItemIconTintList(null);
        // Disabling the placeholder item means a tap on it never selects a destination.
        mBottomNavigationView.getMenu().findItem(R.id.placeholder).setEnabled(false);
        // After this binding, selecting an item navigates to the destination with the same id, so
        // the open methods below only need setSelectedItemId to switch tabs.
        NavigationUI.setupWithNavController(mBottomNavigationView, navController);

        // Once a reselected listener is set, reselecting the current tab no longer reaches the
        // selection listener, so no new navigation happens.
        mBottomNavigationView.setOnItemReselectedListener( menuItem -> {
            // ignore reselection of the current item
        });

        Menu bottomNavMenu = mBottomNavigationView.getMenu();
        MenuItem scannerMenuItem = bottomNavMenu.findItem(R.id.navigation_scanner);
        MenuItem trackerMenuItem = bottomNavMenu.findItem(R.id.navigation_tracker);
        MenuItem communityMenuItem = bottomNavMenu.findItem(R.id.navigation_community);
        MenuItem dietTipsMenuItem = bottomNavMenu.findItem(R.id.navigation_diet_tips);

        // Returning false leaves the click unconsumed, so normal selection and navigation still
        // run; the listener only logs analytics when the tips tab is in trumpet mode.
        dietTipsMenuItem.setOnMenuItemClickListener( item -> {
            if (R.id.navigation_diet_tips == item.getItemId()) {
                if (mIsShowTrumpetButtonOnTipsScreen) {
                    AnalyticsHelper.bottomNavTipsClicked();
                }
            }
            return false;
        });
        // Sets the tips title and badge before the first destination event; it needs
        // mBottomNavigationView assigned above.
        invalidateBottomNavDietTipsButton();

        // Called for every destination change, including the first one shown.
        navController.addOnDestinationChangedListener((controller, destination, arguments) -> {

            int destinationId = destination.getId();
            boolean isScanner = R.id.navigation_scanner == destinationId;
            // Only the scanner counts as dark: navigating to navigation_scanner gives the root and
            // status bar the scan background color and switches each icon to its on-dark drawable,
            // while any other tab gives a bright root and a transparent status bar.
            boolean isOnDarkBackground = isScanner;

            //region Background color
            @ColorRes int bgColorResId = isOnDarkBackground ? R.color.ScanBackground_WithoutAlpha : R.color.BrightBackground;
            @ColorRes int statusBarColorResId = isOnDarkBackground ? R.color.ScanBackground_WithoutAlpha : R.color.transparent;

            homeRoot.setBackgroundColor(getResources().getColor(bgColorResId));
            getWindow().setStatusBarColor(getResources().getColor(statusBarColorResId));
            //endregion

            //region Bottom Nav Colors
            int textResStyle = isOnDarkBackground ? R.style.Fdct_Theme_BottomNavigationViewText_Inactive_OnDarkBackground : R.style.Fdct_Theme_BottomNavigationViewText_Inactive;
            // Inactive label style follows the same dark or bright choice as the icons.
            mBottomNavigationView.setItemTextAppearanceInactive(textResStyle);

            scannerMenuItem.setIcon(isOnDarkBackground ? R.drawable.ic_bottom_nav_scan_on_dark_background : R.drawable.ic_bottom_nav_scan);
            trackerMenuItem.setIcon(isOnDarkBackground ? R.drawable.ic_bottom_nav_tracker_on_dark_background : R.drawable.ic_bottom_nav_tracker);
            communityMenuItem.setIcon(isOnDarkBackground ? R.drawable.ic_bottom_nav_community_on_dark_background : R.drawable.ic_bottom_nav_community);

            dietTipsMenuItem.setIcon(isOnDarkBackground ? R.drawable.ic_bottom_nav_tips_on_dark_background : R.drawable.ic_bottom_nav_tips);

            // In trumpet mode the tips tab uses the tips drawables, otherwise the diet-tips ones,
            // each with an on-dark variant.
            if (mIsShowTrumpetButtonOnTipsScreen) {
                dietTipsMenuItem.setIcon(isOnDarkBackground ? R.drawable.ic_bottom_nav_tips_on_dark_background : R.drawable.ic_bottom_nav_tips);
            } else {
                dietTipsMenuItem.setIcon(isOnDarkBackground ? R.drawable.ic_bottom_nav_diet_tips_on_dark_background : R.drawable.ic_bottom_nav_diet_tips);
            }
            //endregion
        });

        // region Add Menu Button (on the bottom bar)
        View addButton = findViewById(R.id.journal_add);
        // The add button opens the tracker tab with the add sheet and does no logged-user check.
        addButton.setOnClickListener( clickedView -> openJournalScreenWithAddMenu() );
        // endregion

        mPurchaseCenter = new PurchaseCenter(this);

        // region Managing if Home Activity is started or user needs to be fetched first
        if(DordalinApp.getApp().isLoggedIn()) {
            // Signed in: run the start path now. Otherwise login is requested, and
            // onLoginStateChanged runs these same three calls once it gets a non-null user.
            // mPurchaseCenter, created just above, is used on both paths.
            checkPlayPass();
            homeStart();
            checkAppBundlesSubscriptions();
        }
        else {
            DordalinServiceHelper.getInstance().login(this);
        }
        // endregion

        setMenuType(AppTop.MenuType.eMenu);

        // When signed in, runOnUiThread in homeStart ran at once on this main thread, so the
        // replay step is already done and the action runs directly; when not signed in, the action
        // only sets its deferral flag.
        processAction(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered to a running instance go through the same dispatch.
        processAction(intent);
    }

    private void processAction(Intent intent) {
        // Notification deep links are tried first; if either helper reports the intent handled,
        // the action string is ignored.
        if (TrumpetDeeplinksHelper.handleTrumpetNotificationDeeplink(this, intent)) {
            return;
        }

        if (MM_IvoryNotificationsHelper.handleIvoryNotificationDeeplink(this, intent)) {
            return;
        }

        String action = intent != null ? intent.getAction() : null;

        if (action == null || action.isEmpty()) {
            return;
        }

        switch (action) {

            case ACTION_OPEN_UPGRADE_SCREEN:
                openUpgradeScreen();
                break;

            case ACTION_OPEN_SCANNER:
                openScannerScreen();
                break;

            // The side menu is the one action here not routed through a method that defers until a
            // user exists.
            case ACTION_OPEN_SIDE_MENU:
                openSideMenu();
                break;

            // The first-run flow opens the upgrade store with its FTU entry point.
            case  ACTION_RUN_FTU_FLOW:
                openUpgradeScreenFtu();
                break;

            case ACTION_OPEN_HEALTH_TRACKER_SCREEN:
                openHealthTrackerScreen();
                break;

            case ACTION_OPEN_HEALTH_TRACKER_SCREEN_MENU:
                openHealthTrackerScreenMenu();
                break;

            case ACTION_OPEN_DAILY_TIPS:
                openDailyTipsScreen();
                break;

            case ACTION_OPEN_DISCUSSIONS:
                openDiscussionsScreen();
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tips badge is refreshed on every resume.
        checkTrumpetNotifications();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPurchaseCenter is created unconditionally in onCreate, so it is destroyed here without
        // a null check.
        mPlayPassCheckListener = null;
        mPurchaseCenter.destroy();
    }

    @Override
    protected void onLoginStateChanged(UserData loggedUser) {
        super.onLoginStateChanged(loggedUser);

        // A null user stops here; only a real user triggers the start path, the fragment notice
        // and the bundles check.
        if (loggedUser == null) {
            return;
        }

        checkPlayPass();
        homeStart();

        // The fragment is told after homeStart, whose body has already run when this is on the
        // main thread.
        DordalinFragment currentFrag = getCurrentNavigationDordalinFragment();
        if (currentFrag != null) {
            currentFrag.loginStateChanged();
        }

        checkAppBundlesSubscriptions();
    }

    private void checkAppBundlesSubscriptions() {
        // The callback is a value-returning function, so the lambda returns null after refreshing
        // the bundles menu button.
        AppBundlesHelper.checkAppBundlesSubscriptions(this, () -> {
            invalidateAppBundlesMenuButton();
            return null;
        });
    }

    /**
     * May run many times (login change, brought to front); checkPurchases guards itself, but the
     * prompt, replay, birthday and announcement calls are all made again on each run.
     */
    private void homeStart() {

        // runOnUiThread lets this be called from any thread; on the main thread the body runs
        // immediately.
        runOnUiThread( () -> {
            DordalinFragment currentFragment = getCurrentNavigationDordalinFragment();
            if (currentFragment != null) {
                currentFragment.updatePremiumPrompts();
            }

            SubscriptionsEngineHelper.maybeShowUpgradePrompt(HomeActivity.this);

            mIsHomeStarted = true;
            checkPurchases();

            // The FTU store wins over the plain upgrade store, so one run opens at most one store
            // screen.
            if (isOpenUpgradeFtuWhenUserFetched) {
                openUpgradeScreenFtu();
            }
            else if (isOpenUpgradeWhenUserFetched) {
                openUpgradeScreen();
            }

            // The remaining flags are checked one by one, so several can replay in one pass; each
            // selects a tab, so the last one wins: with tracker, tips and scanner all pending, the
            // scanner tab ends up selected.
            if (isOpenHealthTrackerWhenUserFetched) {
                openHealthTrackerScreen();
            }

            if (isOpenHealthTrackerMenuWhenUserFetched) {
                openHealthTrackerScreenMenu();
            }

            if (isOpenDailyTipsWhenUserFetched) {
                openDailyTipsScreen();
            }

            if (isOpenDiscussionsWhenUserFetched) {
                openDiscussionsScreen();
            }

            if (isOpenScannerWhenUserFetched) {
                openScannerScreen();
            }

            // A cached non-empty birthday skips the network and is checked after a 100 ms post;
            // otherwise the personalization preference view is requested, and
            // handleServiceCallback caches and checks the birthday from a successful
            // eGetPreferences reply.
            String cachedBirthday = CredentialsStore.getUserBirthdayCached();
            if (!TextUtils.isEmpty(cachedBirthday)) {
                new Handler(Looper.getMainLooper()).postDelayed( () -> userBirthdayFetched(cachedBirthday), 100);
            }
            else {
                DordalinServiceHelper.getInstance().getPreferenceView(this, "personalization", null);
            }

            NewOwnershipAnnouncementHelper.maybeShowAnnouncement(this);
        } );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The current fragment gets the result first; only a result it does not claim reaches the
        // superclass.
        DordalinFragment footucateFragment = getCurrentNavigationDordalinFragment();
        if (footucateFragment != null) {
            if (footucateFragment.handleActivityResult(requestCode, resultCode, data))
                return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        DordalinFragment footucateFragment = getCurrentNavigationDordalinFragment();
        // Back goes to the fragment first; the activity handles it only if the fragment returns
        // false.
        if (footucateFragment != null && footucateFragment.onBackPress()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected DordalinSubscriberActivity.ServiceHandlerResult handleServiceCallback(ServiceResponse response, boolean hasContext, Object requestContext) {

        // A reply without a tracked context is treated as meant for another screen and is reported
        // unhandled.
        if (!hasContext) {
            DordalinApp.debugLog(TAG, "handleServiceCallback: not this activity");
            return new DordalinSubscriberActivity.ServiceHandlerResult(false);
        }

        // Only replies the fragment does not claim reach the preferences branch below.
        DordalinFragment currentFragment = getCurrentNavigationDordalinFragment();

        if (currentFragment != null) {
            boolean isHandledByFragment = currentFragment.handleServiceCallback(response, requestContext);
            DordalinApp.debugLog(TAG, "handleServiceCallback: handledByFragment? " + isHandledByFragment + ", request: " + response.getRequestType() + ", Fragment: " + currentFragment.getClass().getSimpleName() + ", requestContext: " + requestContext);

            if (isHandledByFragment) {
                return new DordalinSubscriberActivity.ServiceHandlerResult(true);
            }
        }

        // A successful eGetPreferences reply counts as handled even when the data is null or has
        // no birthday preference; in that case no age check starts.
        if (response.getRequestType() == RequestType.eGetPreferences && response.isSuccess()) {
            PreferneceGroupsData preferneceGroupsData = (PreferneceGroupsData)response.getData();
            if (preferneceGroupsData != null) {

                Preference birthdayPref = preferneceGroupsData.getPreferenceByPredefinedName("birthday");
                if (birthdayPref != null) {
                    String birthdayString = birthdayPref.getUserValue(false);
                    // The birthday is cached first so later homeStart runs take the cached path
                    // and skip the fetch.
                    CredentialsStore.setUserBirthdayCache(birthdayString);
                    // Posted to the main thread because the age gate shows UI.
                    runOnUiThread( () -> userBirthdayFetched(birthdayString) );
                }
            }
            return new DordalinSubscriberActivity.ServiceHandlerResult(true);
        }
        return new DordalinSubscriberActivity.ServiceHandlerResult(false);
    }

    @Override
    protected void onActivityBroughtToFront(Intent intent) {
        super.onActivityBroughtToFront(intent);

        // The play-pass check always runs here, but homeStart runs only for a signed-in user; the
        // fragment is told last.
        checkPlayPass();

        if (DordalinApp.getApp().isLoggedIn()) {
            homeStart();
        }

        DordalinFragment currentFragment = getCurrentNavigationDordalinFragment();
        if (currentFragment != null) {
            currentFragment.parentActivityBroughtToFront(intent);
        }
    }

    @Override
    protected void onUserInformationChanged() {
        super.onUserInformationChanged();

        // Refreshes the fragment's user and premium views, then re-reads the trumpet flag for the
        // tips title and badge.
        DordalinFragment currentFragment = getCurrentNavigationDordalinFragment();
        if (currentFragment != null) {
            currentFragment.userInformationChanged();
            currentFragment.updatePremiumPrompts();
        }

        invalidateBottomNavDietTipsButton();
    }

    @Override
    public void updateAppTop() {
        // The activity updates its top bar first, then the current fragment adjusts it.
        super.updateAppTop();

        DordalinFragment currentFragment = getCurrentNavigationDordalinFragment();
        if (currentFragment != null) {
            currentFragment.updateAppTop();
        }
    }

    @Override
    protected void onExternalPicTaken(boolean takenSuccesfully, Bitmap image) {
        // The superclass handles the picture first, then the current fragment gets it.
        super.onExternalPicTaken(takenSuccesfully, image);

        DordalinFragment currentFragment = getCurrentNavigationDordalinFragment();
        if (currentFragment != null) {
            currentFragment.externalPicTaken(takenSuccesfully, image);
        }
    }

    //region Dialogs
    @Override
    public void onDialogShown(DialogFactory.DialogType type) {
        // Shown and dismissed events reach both the activity and the fragment, while a dialog
        // result below reaches the superclass only if the fragment does not claim it.
        super.onDialogShown(type);

        DordalinFragment currentFragment = getCurrentNavigationDordalinFragment();
        if (currentFragment != null) {
            currentFragment.onDialogShown(type);
        }
    }

    @Override
    public void onDialogDismiss(DialogFactory.DialogType type) {
        super.onDialogDismiss(type);

        DordalinFragment currentFragment = getCurrentNavigationDordalinFragment();
        if (currentFragment != null) {
            currentFragment.onDialogDismiss(type);
        }
    }

    @Override
    public void onDialogResult(DialogFactory.DialogType type, boolean okPressed, Bundle data) {

        DordalinFragment currentFragment = getCurrentNavigationDordalinFragment();
        if (currentFragment != null) {
            if (currentFragment.handleDialogResult(type, okPressed, data))
                return;
        }

        super.onDialogResult(type, okPressed, data);
    }
    //endregion Dialogs

    @Override
    protected MainSideMenu.MenuAction getActivityMenuAction() {
        // Marks home as this activity's entry in the side menu.
        return MainSideMenu.MenuAction.eHome;
    }

    @Override
    protected String getViewNameForBottomBannerAd()
    {
        return "home";
    }

    /**
     * Empty or unparseable birthday shows the age gate; a parsed age of 18 or more calls
     * ageVerified; 17 or less calls checkAgeGateLocked. The isFinishing check matters because this
     * often runs from a delayed post.
     */
    private void userBirthdayFetched(String birthday) {

        if (isFinishing()) {
            return;
        }

        Date birthdayDate = !TextUtils.isEmpty(birthday) ? DateTimeHelper.parseApiDate(birthday) : null;
        if( birthdayDate == null ) {
            // Both gate outcomes save the entered birthday; only a passed gate continues to
            // ageVerified.
            AgeGateHelper.showAgeGate(HomeActivity.this, new AgeGateListener() {
                @Override
                public void onAppLocked(int year, int month, int day) {
                    updateUserBirthday(false, year, month, day);
                }

                @Override
                public void onAgeGatePassed(int year, int month, int day) {
                    updateUserBirthday(true, year, month, day);
                }

                @Override
                public void onContactSupportClicked() {
                    SupportHelper.contactSupport(getApplicationContext());
                }
            });
        }
        else {
            int age = DateTimeHelper.calculateAge(birthdayDate);
            if (age >= 18) {
                ageVerified();
            }
            else {
                AgeGateHelper.checkAgeGateLocked(HomeActivity.this);
            }
        }
    }

    private void updateUserBirthday(boolean ageVerified, int year, int month, int day) {

        if (isFinishing()) {
            return;
        }

        // GregorianCalendar months are zero-based, so month is passed on exactly as the gate
        // listener gave it.
        Calendar calendar = new GregorianCalendar(year, month, day);
        String birthdayString = DateTimeHelper.formatApiDate(calendar.getTime());
        // Caches the birthday and sends it to the server, so the next homeStart uses the cache
        // without a fetch.
        CredentialsStore.setUserBirthdayCache(birthdayString);
        DordalinServiceHelper.getInstance().updatePreference(this, "birthday", birthdayString, null);

        if (ageVerified) {
            ageVerified();
        }
    }

    private void ageVerified() {
        // Consent is requested first; ads are initialized and the notifications permission
        // requested only in its completion callback, which returns null as a value-returning
        // function.
        new Handler(Looper.getMainLooper()).post( () -> IvoryHelper.requestConsentAndInitializeModules( () -> {
            IvoryAdsManager.initialize();
            PermissionManager.getInstance().maybeRequestNotificationsPermission(HomeActivity.this);
            return null;
        }) );
    }

    private void checkPlayPass() {
        // Each call installs a new listener; a true result calls onUserInformationChanged to
        // refresh the premium views and tips button.
        mPlayPassCheckListener = hasPlayPass -> {
            if (hasPlayPass) {
                onUserInformationChanged(); //Causes refresh premium views
            }
        };
        mPurchaseCenter.checkPlayPass(mPlayPassCheckListener);
    }

    private void checkPurchases() {
        // Only the first call per instance refreshes the owned-items cache.
        if(mPurchasesChecked)
            return;

        mPurchasesChecked = true;
        mPurchaseCenter.refreshOwnedItemsCache();
    }

    private void openUpgradeScreen() {
        if (DordalinApp.getApp().getLoggedUser() == null) {
            isOpenUpgradeWhenUserFetched = true;
            return;
        }

        isOpenUpgradeWhenUserFetched = false;

        // With a user present the flag is cleared first; the store opens only when the config
        // allows store prompts and the play-pass product is not owned, otherwise nothing is shown.
        if (DordalinApp.getApp().getAppConfig().getShowStorePrompts() && !CredentialsStore.isPlayPassProductOwned()) {
            ActivityUtil.startStoreActivity(this, "app", "deeplink", null, "", "", null, null);
        }
    }

    private void openUpgradeScreenFtu() {
        if (DordalinApp.getApp().getLoggedUser() == null) {
            isOpenUpgradeFtuWhenUserFetched = true;
            return;
        }

        isOpenUpgradeFtuWhenUserFetched = false;

        if (DordalinApp.getApp().getAppConfig().getShowStorePrompts() && !CredentialsStore.isPlayPassProductOwned()) {
            // Same rules as openUpgradeScreen, but opens the store with the ftu source and two
            // extra flags.
            ActivityUtil.startStoreActivity(this, "app", "ftu", null, "", "", null, null, true, false);
        }
    }

    private void openScannerScreen() {
        if (DordalinApp.getApp().getLoggedUser() == null) {
            isOpenScannerWhenUserFetched = true;
            return;
        }

        isOpenScannerWhenUserFetched = false;

        // The NavigationUI binding turns this selection into navigation.
        mBottomNavigationView.setSelectedItemId(R.id.navigation_scanner);
    }

    private void openHealthTrackerScreen() {
        if (DordalinApp.getApp().getLoggedUser() == null) {
            isOpenHealthTrackerWhenUserFetched = true;
            return;
        }

        isOpenHealthTrackerWhenUserFetched = false;

        mBottomNavigationView.setSelectedItemId(R.id.navigation_tracker);
    }

    private void openHealthTrackerScreenMenu() {
        if (DordalinApp.getApp().getLoggedUser() == null) {
            isOpenHealthTrackerMenuWhenUserFetched = true;
            return;
        }

        isOpenHealthTrackerMenuWhenUserFetched = false;

        // The menu variant opens the tracker tab and the add sheet together.
        openJournalScreenWithAddMenu();
    }

    private void openDailyTipsScreen() {
        if (DordalinApp.getApp().getLoggedUser() == null) {
            isOpenDailyTipsWhenUserFetched = true;
            return;
        }

        isOpenDailyTipsWhenUserFetched = false;

        mBottomNavigationView.setSelectedItemId(R.id.navigation_diet_tips);
    }

    private void openDiscussionsScreen() {
        if (DordalinApp.getApp().getLoggedUser() == null) {
            isOpenDiscussionsWhenUserFetched = true;
            return;
        }

        isOpenDiscussionsWhenUserFetched = false;

        // The tab switch comes first so the discussions fragment can become current before the
        // subview step.
        mBottomNavigationView.setSelectedItemId(R.id.navigation_community);

        // Reads the activity's current intent, not the one passed to processAction; removing the
        // extra keeps a later call from applying it again.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(ACTION_OPEN_DISCUSSIONS_ARG_SUBVIEW)) {
                String subview = intent.getStringExtra(ACTION_OPEN_DISCUSSIONS_ARG_SUBVIEW);
                intent.removeExtra(ACTION_OPEN_DISCUSSIONS_ARG_SUBVIEW);

                new Handler(Looper.getMainLooper()).postDelayed( () -> {
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }

                    // After 100 ms the subview goes to the current fragment only if it is a
                    // DiscussionsFragment; otherwise it is dropped.
                    Fragment f = getCurrentNavigationFragment();
                    if (f instanceof DiscussionsFragment) {
                        ((DiscussionsFragment)f).handleSubviewArgument(subview);
                    }
                }, 100);
            }
        }
    }

    private void openJournalScreenWithAddMenu() {

        mBottomNavigationView.setSelectedItemId(R.id.navigation_tracker);

        // If the previous sheet is still showing, the tracker tab is selected but no second sheet
        // opens.
        if (mJournalAddMenuBottomSheet != null &&
                mJournalAddMenuBottomSheet.getDialog() != null &&
                mJournalAddMenuBottomSheet.getDialog().isShowing()) {
            return;
        }

        mJournalAddMenuBottomSheet = JournalAddMenuBottomSheetFragment.newInstance();
        mJournalAddMenuBottomSheet.setListener( addMenuItem -> {

            // A chosen item goes to the journal fragment; if another tab is current, the tracker
            // tab is reselected and the item retried once after 100 ms, then dropped if the
            // journal is still not current.
            Fragment f = getCurrentNavigationFragment();
            if (f instanceof JournalFragment) {
                ((JournalFragment) f).addMenuItemSelected(addMenuItem);
            }
            else {
                mBottomNavigationView.setSelectedItemId(R.id.navigation_tracker);
                new Handler(Looper.getMainLooper()).postDelayed( () -> {
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }

                    Fragment innerFragment = getCurrentNavigationFragment();
                    if (innerFragment instanceof JournalFragment) {
                        ((JournalFragment)innerFragment).addMenuItemSelected(addMenuItem);
                    }
                }, 100);
            }
        } );
        mJournalAddMenuBottomSheet.show(getSupportFragmentManager(),"JournalAddMenuBottomSheetFragment");

        // The journal is told the sheet opened, with one delayed retry when another tab is still
        // current.
        Fragment f = getCurrentNavigationFragment();
        if (f instanceof JournalFragment) {
            ((JournalFragment)f).addMenuOpened();
        }
        else {
            // the journal fragment may not be shown yet, so retry after a short delay
            new Handler(Looper.getMainLooper()).postDelayed( () -> {
                // Delayed work checks the activity first so it never reaches fragments of a
                // destroyed or finishing activity.
                if (isDestroyed() || isFinishing()) {
                    return;
                }

                Fragment innerFragment = getCurrentNavigationFragment();
                if (innerFragment instanceof JournalFragment) {
                    ((JournalFragment)innerFragment).addMenuOpened();
                }
            }, 100);
        }
    }

    /**
     * Returns null when no fragment is current or it is not a DordalinFragment.
     */
    private DordalinFragment getCurrentNavigationDordalinFragment() {
        // Every forwarding method in this class goes through this, so a current destination that
        // is not a DordalinFragment gets no callbacks.
        Fragment currentFragment = getCurrentNavigationFragment();
        if (currentFragment instanceof DordalinFragment) {
            return (DordalinFragment)currentFragment;
        }

        return null;
    }

    private Fragment getCurrentNavigationFragment() {
        if (mNavHostFragment != null) {
            // the primary navigation fragment of the nav host is the current destination fragment
            return mNavHostFragment.getChildFragmentManager().getPrimaryNavigationFragment();
        }

        return null;
    }

    @Override
    public void onNotificationBadgeDismissed() {
        // Badge shown or dismissed events both recompute the tips badge.
        super.onNotificationBadgeDismissed();
        checkTrumpetNotifications();
    }

    @Override
    public void onNotificationBadgeDisplayed() {
        super.onNotificationBadgeDisplayed();
        checkTrumpetNotifications();
    }

    private void invalidateBottomNavDietTipsButton() {
        // Re-reads trumpet mode, then picks the tips title from it: trumpet mode shows the
        // tips-and-deals string, otherwise the diet-tips one.
        mIsShowTrumpetButtonOnTipsScreen = TrumpetHelper.showTrumpetButtonOnTipsScreen();

        MenuItem item = mBottomNavigationView.getMenu().findItem(R.id.navigation_diet_tips);
        item.setTitle( mIsShowTrumpetButtonOnTipsScreen ? R.string.discover_tips_and_deals : R.string.bottom_nav_diet_tips );

        checkTrumpetNotifications();
    }

    private void checkTrumpetNotifications() {
        // Skipped once the activity is going away, since this runs from resume and badge callbacks
        // that can arrive late.
        if(isDestroyed() || isFinishing()) {
            return;
        }

        // The badge shows only when trumpet mode is on and MM_Trumpet reports one should show;
        // either false hides it.
        ExtensionsKt.setBadge(mBottomNavigationView, R.id.navigation_diet_tips, mIsShowTrumpetButtonOnTipsScreen && MM_Trumpet.getInstance().shouldShowNotificationBadge());
    }

}
