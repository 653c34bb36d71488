/*
 * Hosts the food journal screen. A main pane shows either the day view (JournalHomeFragment) or
 * the details view, and a secondary pane slides up over a dimmed backdrop for adding food, quick
 * calories, exercise, weight or measurements. The selected day lives in mCurrentDate: the date
 * selector changes it, it is saved across recreation, and calcAddDate derives the timestamp of
 * every new entry from it. Fragment and dialog callbacks build ItemListItem entries and send them
 * through DordalinServiceHelper. Service replies come back through handleServiceCallback, which
 * caches the journal list id and current weight and routes each reply to whichever pane's fragment
 * expects it. UI work after onActivityResult or a bring-to-front is queued with
 * addPendingResumeAction rather than run at once.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.journal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.ItemList;
import com.dordalin.android.lib.common.data.ItemListItem;
import com.dordalin.android.lib.common.data.JournalSummaryData;
import com.dordalin.android.lib.common.data.KeyValuePair;
import com.dordalin.android.lib.common.data.ListItemType;
import com.dordalin.android.lib.common.data.ListsData;
import com.dordalin.android.lib.common.data.ParcelableDate;
import com.dordalin.android.lib.common.data.Product;
import com.dordalin.android.lib.common.data.UserData;
import com.dordalin.android.lib.common.data.ValueList;
import com.dordalin.android.lib.common.util.AnimUtil;
import com.dordalin.android.lib.common.util.AppConfig;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.FdctMainMenuActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinFragment;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinSubscriberActivity.ServiceHandlerResult;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil.DordalinActivityRequestCode;
import com.dordalin.android.lib.nutritionapp.ui.dialog.DialogFactory;
import com.dordalin.android.lib.nutritionapp.ui.dialog.DialogFactory.DialogType;
import com.dordalin.android.lib.nutritionapp.ui.util.coordinated.behaviour.ScrollAwareFABBehavior;
import com.dordalin.android.lib.nutritionapp.ui.view.AppTop.ActionItems;
import com.dordalin.android.lib.nutritionapp.ui.view.AppTop.MenuType;
import com.dordalin.android.lib.nutritionapp.ui.view.MainSideMenu.MenuAction;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Implements the listener interface of each journal fragment, so those fragments report selections
 * and completed edits back here, where entries are built and sent.
 */
public class JournalActivity extends FdctMainMenuActivity implements JournalHomeFragment.IJournalHomeListener, JournalAddFoodFragment.IJournalAddProductListener,
        JournalAddExerciseFragment.IJournalAddExerciseListener, JournalWeightFragment.IJournalWeightListener, JournalAddQuickCaloriesFragment.IJournalAddQuickCaloriesListener {

    /**
     * Milliseconds that the "item added" and "meal added" popups stay before dismissing
     * themselves, passed as auto-dismiss-ms.
     */
    private static final int ITEM_ADDED_POPUP_DISMISS_DELAY = 1000;
    /**
     * Wait after a forced date change before the main fragment is told about it; see dateChanged.
     */
    private final int DATE_CHANGE_DELAY_MS = 1000;
    /**
     * Bundle keys written by onSaveInstanceState and read back in onCreate; each key is written
     * only when its value is non-null.
     */
    private static final String SAVED_STATE_DATE = "current-date";
    private static final String SAVED_STATE_LIST_ID = "journal-list-id";
    private static final String SAVED_STATE_WEIGHT = "current-weight";

    /**
     * Container views resolved in onCreate. The ids of mMainContent and mSecondaryContent are the
     * fragment slots used by the get/setActive...Fragment helpers, and mSecondaryContentContainer
     * is the dimmed backdrop shown behind the secondary pane.
     */
    private View mMainContent = null;
    private View mSecondaryContent = null;
    private View mSecondaryContentContainer = null;


    /**
     * Day currently shown. Its time of day matters, because calcAddDate and isToday compare its
     * millisecond value against the current time and the day-end boundary.
     */
    private Calendar mCurrentDate = null;
    /**
     * Latest weight parsed from a journal summary reply, or null when the summary has none; it is
     * handed to JournalWeightFragment as its starting value.
     */
    private Float mCurrentWeight = null;
    /**
     * Id of the journal list, taken from the first list in an eGetList reply for "journal";
     * addMeal copies meal items into this list.
     */
    private String mJounalListId = null;
    private JournalDateSelector mDateSelector = null;
    /**
     * Created during field initialisation, so it is bound to the UI thread's looper; it is used
     * only to delay and cancel mDateChangeDelayRunnable.
     */
    private Handler mDateChangeHandler = new Handler();
    private FloatingActionButton mJournalAddButton = null;

    /**
     * Bottom bar with cancel and delete buttons, shown only in delete-multiple mode;
     * mDeleteMultipleMode tracks that mode so a back press can leave it.
     */
    private ViewGroup mBottomBar = null;
    private View mBbCancel = null;
    private View mBbDelete = null;
    private boolean mDeleteMultipleMode = false;

    /**
     * Ids returned by getAppTop().addActionItem in onPostCreate; they stay -1 until then.
     */
    private int mEditActionId = -1;
    private int mExportActionId = -1;
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCurrentDate != null) {
            ParcelableDate pDate = new ParcelableDate(mCurrentDate.getTime());
            outState.putParcelable(SAVED_STATE_DATE, pDate);
        }
        if (mJounalListId != null) {
            outState.putString(SAVED_STATE_LIST_ID, mJounalListId);
        }
        if (mCurrentWeight != null) {
            outState.putFloat(SAVED_STATE_WEIGHT, mCurrentWeight);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.journal);
        mMainContent = findViewById(R.id.main_content);
        mSecondaryContent = findViewById(R.id.secondery_content);
        mSecondaryContentContainer = findViewById(R.id.secondery_content_container);

        mJournalAddButton = (FloatingActionButton) findViewById(R.id.journal_add_button);
        // A tap on the add button opens this context menu, inflated from journal_add_menu; the
        // choices arrive in onContextItemSelected.
        mJournalAddButton.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                                                             @Override
                                                             public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                                                                 MenuInflater inflater = getMenuInflater();
                                                                 inflater.inflate(R.menu.journal_add_menu, menu);
                                                                 AppConfig appConfig = DordalinApp.getApp().getAppConfig();
                                                                 if (!appConfig.getShowMeasurements()) {
                                                                     // remove measurements option
                                                                     menu.removeItem(R.id.cm_add_measurements);
                                                                 }
                                                             }
                                                         }
        );
        mJournalAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mJournalAddButton.showContextMenu();
            }
        });

        mBottomBar = (ViewGroup) findViewById(R.id.bottom_bar);
        mBbCancel = findViewById(R.id.bb_cancel_button);
        mBbDelete = findViewById(R.id.bb_delete_button);

        mBbCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMultipleMode(false);
            }
        });

        mBbDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMultipleItems();
            }
        });

        // Restores only what onSaveInstanceState stored. A missing date, or a ParcelableDate
        // without a Date, leaves mCurrentDate null so the default below applies.
        if (savedInstanceState != null) {
            ParcelableDate pDate = savedInstanceState.getParcelable(SAVED_STATE_DATE);
            if (pDate != null) {
                Date date = pDate.getDate();
                if (date != null) {
                    mCurrentDate = GregorianCalendar.getInstance();
                    mCurrentDate.setTime(date);
                }
            }

            // getString yields null when the key was never written, and containsKey below keeps an
            // absent weight null rather than Bundle.getFloat's 0 default.
            mJounalListId = savedInstanceState.getString(SAVED_STATE_LIST_ID);
            // the weight is only saved when known
            mCurrentWeight = savedInstanceState.containsKey(SAVED_STATE_WEIGHT) ? savedInstanceState.getFloat(SAVED_STATE_WEIGHT) : null;
        }

        // Without a restored date the journal opens on the current moment.
        if (mCurrentDate == null) {
            mCurrentDate = new GregorianCalendar();
        }

        UserData user = DordalinApp.getApp().getLoggedUser();
        if (user == null) {
            finish();
        } else if (!user.isRegistered()) {
            ActivityUtil.startOnboardActivity(JournalActivity.this);
        } else {
            setMenuType(MenuType.eMenu);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        getAppTop().setTitle(getString(R.string.menu_item_journal));

        mDateSelector = new JournalDateSelector(getAppTop().getCustomViewsContext());
        getAppTop().addCustomView(mDateSelector, true);
        mDateSelector.setDate(mCurrentDate, false, false);
        // Selector changes go to dateChanged, where forceRefresh defers the fragment update.
        mDateSelector.setDateChangeListener(new JournalDateSelector.IDateChange() {
            @Override
            public Context getContext() {
                return JournalActivity.this;
            }

            @Override
            public void onDateChanged(Calendar d, boolean forceRefresh) {
                dateChanged(d, forceRefresh);
            }

            // Decides whether a future day may be selected. It returns true only when the
            // future-track config has "allowed" equal to "true" in any letter case. Otherwise the
            // "premium-url" value, if present, is opened and false is returned. A missing config
            // also returns false.
            @Override
            public boolean attemptFutureDate() {
                KeyValuePair futureInfo = DordalinApp.getApp().getAppConfig().getFutureTrack();
                if (futureInfo == null) {
                    return false;
                }

                String allowed = futureInfo.getValue("allowed");
                if ((allowed != null) && (allowed.equalsIgnoreCase("true"))) {
                    return true;
                }

                String url = futureInfo.getValue("premium-url");
                if (url != null) {
                    handleUrl(url);
                }
                return false;
            }
        });

        // Creates the home fragment only when the main slot is empty, so a fragment already
        // attached, for example after recreation, is kept.
        initAndStart();

        // Export sits at an order one below the scan action's, and edit at two below. Export
        // proceeds only when the config's "allowed" equals "true" ignoring case; it then opens the
        // export dialog with the selected day. Otherwise the premium url is opened if present, and
        // a missing export config does nothing.
        mExportActionId = getAppTop().addActionItem(getAppTop().getOrderInCategory(ActionItems.eScan) - 1,
                getString(R.string.journal_activity_action_export),
                R.drawable.ic_file_upload_black_24dp,
                true,
                new Runnable() {
                    @Override
                    public void run() {
                        KeyValuePair export = DordalinApp.getApp().getAppConfig().getExport();
                        if (export == null) {
                            return;
                        }

                        String allowed = export.getValue("allowed");
                        if ((allowed != null) && (allowed.equalsIgnoreCase("true"))) {
                            if (mCurrentDate == null) {
                                return;
                            }

                            Bundle bundle = new Bundle();
                            bundle.putParcelable("date", new ParcelableDate(mCurrentDate.getTime()));

                            showDordalinDialog(DialogType.eJournalExport, bundle, null);
                        } else {
                            String url = export.getValue("premium-url");
                            if (url != null) {
                                handleUrl(url);
                            }
                        }
                    }
                });

        // Edit enters delete-multiple mode; setMenuButtonsVisibility shows it only while the home
        // fragment lists at least one item.
        mEditActionId = getAppTop().addActionItem(getAppTop().getOrderInCategory(ActionItems.eScan) - 2,
                getString(R.string.journal_activity_action_edit),
                R.drawable.ic_edit_white_24dp,
                true,
                new Runnable() {
                    @Override
                    public void run() {
                        deleteMultipleMode(true);
                    }
                });
    }

    /**
     * Delayed half of dateChanged: it replays the latest mCurrentDate as a non-forced change.
     */
    Runnable mDateChangeDelayRunnable = new Runnable() {
        @Override
        public void run() {
            dateChanged(mCurrentDate, false);
        }
    };

    /**
     * Stores the new day and pushes it to the main fragment. A forced change instead waits
     * DATE_CHANGE_DELAY_MS. Every call first cancels the pending runnable, so rapid changes
     * coalesce: forced changes at 0, 400 and 800 ms give one update at 1800 ms with the last date.
     * Home gets the Calendar, details gets the day-end Date from AppConfig.calculateDayEnd, and
     * any other main fragment throws.
     */
    private void dateChanged(Calendar d, boolean forceRefresh) {
        mDateChangeHandler.removeCallbacks(mDateChangeDelayRunnable);
        mCurrentDate = d;
        if (forceRefresh) {
            mDateChangeHandler.postDelayed(mDateChangeDelayRunnable, DATE_CHANGE_DELAY_MS);
        } else {
            DordalinFragment activeFragment = getActiveMainFragment();
            // With no main fragment there is nothing to update; initAndStart reads mCurrentDate
            // when it creates one.
            if (activeFragment == null) {
                return;
            }
            if (activeFragment instanceof JournalHomeFragment) {
                ((JournalHomeFragment) activeFragment).setDate(mCurrentDate);
            } else if (activeFragment instanceof JournalDetailsFragment) {
                Date date = AppConfig.calculateDayEnd(mCurrentDate).getTime();
                ((JournalDetailsFragment) activeFragment).setDate(date);
            } else {
                throw new RuntimeException("unexpected fragment here: " + activeFragment.getClass().getSimpleName());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {

        // Onboarding counts as done only with RESULT_OK and a user who is now registered;
        // otherwise the journal closes.
        if (requestCode == DordalinActivityRequestCode.eOnboard.ordinal()) {
            UserData userData = DordalinApp.getApp().getLoggedUser();
            boolean isRegistered = (resultCode == RESULT_OK && userData.isRegistered());

            if (isRegistered) {
                registrationSuccess();
            } else {
                addPendingResumeAction(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        } else if (requestCode == DordalinActivityRequestCode.eScan.ordinal()) {
            // Only result codes greater than zero are taken as a scan hit. The product goes to the
            // add-food pane if that pane is still the secondary fragment.
            if (resultCode > 0) {
                Product product = data.getParcelableExtra("product");
                addPendingResumeAction(new Runnable() {
                    @Override
                    public void run() {
                        DordalinFragment fragment = getActiveSecondaryFragment();
                        if (fragment instanceof JournalAddFoodFragment) {
                            ((JournalAddFoodFragment) fragment).onScanResult(product);
                        }
                    }
                });
            }
        } else if (requestCode == DordalinActivityRequestCode.eItemList.ordinal()) {
            // Any non-cancelled return from the item list screen refreshes the add-food pane's
            // meal list.
            if (resultCode != RESULT_CANCELED) {
                addPendingResumeAction(new Runnable() {
                    @Override
                    public void run() {
                        DordalinFragment fragment = getActiveSecondaryFragment();
                        if (fragment instanceof JournalAddFoodFragment) {
                            ((JournalAddFoodFragment) fragment).updateMealList();
                        }
                    }
                });
            }
        } else if (requestCode == DordalinActivityRequestCode.eAddUserProduct.ordinal()) {
            // A user-created product is added like a picked one. It keeps the meal type of the
            // open add-food pane, or null when that pane is gone.
            if (resultCode != RESULT_CANCELED) {
                final Product product = data.getParcelableExtra("product");
                if (product != null) {
                    addPendingResumeAction(new Runnable() {
                        @Override
                        public void run() {
                            DordalinFragment fragment = getActiveSecondaryFragment();
                            String mealType = null;
                            if (fragment instanceof JournalAddFoodFragment) {
                                mealType = ((JournalAddFoodFragment) fragment).getMealType();
                            }

                            addProduct(mealType, product);
                        }
                    });
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * After onboarding succeeds, the home fragment setup is deferred through
     * addPendingResumeAction.
     */
    private void registrationSuccess() {
        addPendingResumeAction(new Runnable() {
            @Override
            public void run() {
                initAndStart();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows the home fragment for mCurrentDate with no slide animation (null direction), and only
     * when the main slot is empty. Both onPostCreate and registrationSuccess call it, so a second
     * call does nothing once a fragment exists.
     */
    private void initAndStart() {

        if (getActiveMainFragment() == null) {
            JournalHomeFragment fragment = JournalHomeFragment.createInstance(mCurrentDate);
            setActiveMainFragement(fragment, null);
        }
    }

    @Override
    protected ServiceHandlerResult handleServiceCallback(ServiceResponse response, boolean hasContext, Object requestData) {

        // A reply without a tracked context returns false without any fragment seeing it.
        if (!hasContext) {
            return new ServiceHandlerResult(false);
        }

        DordalinFragment mainFragment = getActiveMainFragment();
        DordalinFragment secondFragment = getActiveSecondaryFragment();

        switch (response.getRequestType()) {
            case eSearchProducts: {
                if (secondFragment instanceof JournalAddFoodFragment) {
                    return new ServiceHandlerResult(secondFragment.handleServiceCallback(response, requestData));
                }
                return new ServiceHandlerResult(true);
            }

            case eGeneralRequest: {
                if (mainFragment instanceof JournalDetailsFragment) {
                    return new ServiceHandlerResult(mainFragment.handleServiceCallback(response, requestData));
                }
                return new ServiceHandlerResult(true);
            }

            case eGetLists: {
                if (secondFragment instanceof JournalAddFoodFragment) {
                    return new ServiceHandlerResult(secondFragment.handleServiceCallback(response, requestData));
                }
                return new ServiceHandlerResult(true);
            }

            // Only a successful save of an ItemList of type "meal" (case-insensitive) is
            // acknowledged, with a notification naming the list. requestData is the list that
            // onDialogResult passed to addList.
            case eAddList: {
                if (!response.isSuccess() ||
                    requestData == null ||
                    !(requestData instanceof ItemList)) {
                    return new ServiceHandlerResult(false);
                }
                final ItemList list = (ItemList)requestData;
                if (!list.getType().equalsIgnoreCase("meal")) {
                    return new ServiceHandlerResult(false);
                }

                // runOnUiThread posts the dialog to the UI thread, whichever thread delivers the
                // reply.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putString("alert-text", getString(R.string.meal_saved, list.getName()));
                        showDordalinDialog(DialogFactory.DialogType.eNotification, bundle, null, true, true);
                    }
                });
                return new ServiceHandlerResult(true);
            }

            case eDeleteList: {
                if (secondFragment instanceof JournalAddFoodFragment) {
                    return new ServiceHandlerResult(secondFragment.handleServiceCallback(response, requestData));
                }
                return new ServiceHandlerResult(true);
            }

            // Replies tagged with the request data "weight" reload the home view on the UI thread
            // and return false. Other preference replies go to an open measurements pane.
            case eGetPreferences:
            case eUpdatePreference: {
                if ((requestData != null) && (requestData instanceof String) && (((String)requestData).compareTo("weight") == 0)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DordalinFragment activeFragment = getActiveMainFragment();
                            if (activeFragment instanceof JournalHomeFragment) {
                                ((JournalHomeFragment) activeFragment).reloadContents();
                            }
                        }
                    });
                    return new ServiceHandlerResult(false);
                }
                else if (secondFragment instanceof JournalMeasurementsFragment) {
                    return new ServiceHandlerResult(secondFragment.handleServiceCallback(response, requestData));
                }
                return new ServiceHandlerResult(false);
            }

            // A successful summary refreshes mCurrentWeight from its weight string before the home
            // view handles the reply; "72.5" becomes 72.5f, and a missing weight becomes null.
            // Without a home view the case breaks to the final false.
            case eGetJournalSummary: {
                if (response.isSuccess()) {
                    JournalSummaryData summaryData = (JournalSummaryData)response.getData();
                    if (summaryData.getCurrentWeight() == null) {
                        mCurrentWeight = null;
                    }
                    else {
                        mCurrentWeight = Float.parseFloat(summaryData.getCurrentWeight());
                    }
                }

                if (mainFragment instanceof JournalHomeFragment) {
                    return new ServiceHandlerResult(mainFragment.handleServiceCallback(response, requestData));
                }
                break;
            }

            // Only a "journal" list request is handled; non-String request data is treated as the
            // empty type and returns false. On success the first list's id becomes mJounalListId
            // for later meal copies.
            case eGetList: {
                String listType = requestData instanceof String ? (String) requestData : "";

                if (listType.compareTo("journal") == 0) {
                    if (response.isSuccess()) {
                        ListsData listsData = (ListsData) response.getData();
                        mJounalListId = listsData.getList(0).getId();
                    }
                    if (mainFragment instanceof JournalHomeFragment) {
                        return new ServiceHandlerResult(mainFragment.handleServiceCallback(response, requestData));
                    }
                    else
                    {
                        return new ServiceHandlerResult(false);
                    }
                } else {
                    return new ServiceHandlerResult(false);
                }
            }

            case eGetJournalRecentItems: {
                if (secondFragment instanceof JournalAddFoodFragment) {
                    return new ServiceHandlerResult(secondFragment.handleServiceCallback(response, requestData));
                }
                return new ServiceHandlerResult(true);
            }

            // Add, copy, delete and update replies for journal items all go to the home view, and
            // return false when it is not shown.
            case eAddListItem: {
                if (mainFragment instanceof JournalHomeFragment) {
                    return new ServiceHandlerResult(mainFragment.handleServiceCallback(response, requestData));
                }
                else
                {
                    return new ServiceHandlerResult(false);
                }
            }

            case eCopyListItems: {
                if (mainFragment instanceof JournalHomeFragment) {
                    return new ServiceHandlerResult(mainFragment.handleServiceCallback(response, requestData));
                }
                else
                {
                    return new ServiceHandlerResult(false);
                }
            }

            case eDeleteListItem: {
                if (mainFragment instanceof JournalHomeFragment) {
                    return new ServiceHandlerResult(mainFragment.handleServiceCallback(response, requestData));
                }
                else
                {
                    return new ServiceHandlerResult(false);
                }
            }

            case eUpdateListItem: {
                if (mainFragment instanceof JournalHomeFragment) {
                    return new ServiceHandlerResult(mainFragment.handleServiceCallback(response, requestData));
                }
                else
                {
                    return new ServiceHandlerResult(false);
                }
            }

            case eGetJournalMetadata: {
                if (secondFragment instanceof JournalAddExerciseFragment) {
                    return new ServiceHandlerResult(secondFragment.handleServiceCallback(response, requestData));
                }
                else
                {
                    return new ServiceHandlerResult(true);
                }
            }

            // A successful export tells the user, with their email in the body (or an empty string
            // when none is known). A failed export falls through to false.
            case eJournalExport: {
                if (response.isSuccess()) {
                    UserData user = DordalinApp.getApp().getLoggedUser();
                    String email = "";
                    if ((user != null) && (user.getEmail() != null)) {
                        email = user.getEmail();
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("body", getString(R.string.popup_export_success_body, email));
                    bundle.putBoolean("show-ok", true);
                    bundle.putString("ok-label", getString(R.string.popup_default_button_label_dismiss));

                    showDordalinDialog(DialogType.eDialogText, bundle, null);
                    return new ServiceHandlerResult(true);
                }
                break;
            }
            default: {
                break;
            }
        }


        return new ServiceHandlerResult(false);
    }

    @Override
    protected void onActivityBroughtToFront(Intent intent) {
        super.onActivityBroughtToFront(intent);

        addPendingResumeAction(new Runnable() {
            @Override
            public void run() {
                // set current date to today and refresh view
                setActiveSecondaryFragement(null);
                mCurrentDate = new GregorianCalendar();

                DordalinFragment activeFragment = getActiveMainFragment();
                if (activeFragment instanceof JournalHomeFragment) {
                    ((JournalHomeFragment)activeFragment).setDate(mCurrentDate);
                }
                else {
                    activeFragment = JournalHomeFragment.createInstance(mCurrentDate);
                    setActiveMainFragement(activeFragment, true);
                }

                removeAllDialogs();
            }
        });


    }

    /**
     * Fragments are looked up by their container id, so these getters return whatever currently
     * occupies each slot.
     */
    private DordalinFragment getActiveMainFragment() {
        return findFragment(mMainContent.getId());
    }

    /**
     * Replaces the main slot's fragment. forward selects the slide direction (true for left, false
     * for right), and null skips the animation. The add button shows only for the home view. The
     * edit and export actions are set from the passed fragment because commit is asynchronous, so
     * a lookup right after it could still find the old one.
     */
    private void setActiveMainFragement(DordalinFragment activeFragment, Boolean forward) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (forward != null) {
            if (forward) {
                ft.setCustomAnimations(R.animator.slide_left_in, R.animator.slide_left_out);
            } else {
                ft.setCustomAnimations(R.animator.slide_right_in, R.animator.slide_right_out);
            }
        }
        ft.replace(mMainContent.getId(), activeFragment);
        ft.commit();
        setAddButtonVisible(activeFragment instanceof JournalHomeFragment);
        setMenuButtonsVisibility(activeFragment);
    }

    /**
     * Uses the fragment currently found in the main slot; called when the home view reports that
     * its list changed.
     */
    private void setMenuButtonsVisibility() {
        setMenuButtonsVisibility(null);
    }

    /**
     * Edit shows only when the home view has at least one item (getTotalItemCount > 0); export
     * shows whenever the home view is active.
     */
    private void setMenuButtonsVisibility(DordalinFragment activeFragment) {
        if (activeFragment == null) {
            activeFragment = getActiveMainFragment();
        }
        getAppTop().setActionItemVisible(this, mEditActionId, ((activeFragment != null) && (activeFragment instanceof JournalHomeFragment) && ((JournalHomeFragment) activeFragment).getTotalItemCount() > 0));
        getAppTop().setActionItemVisible(this, mExportActionId, ((activeFragment != null) && (activeFragment instanceof JournalHomeFragment)));
    }

    private DordalinFragment getActiveSecondaryFragment() {
        return findFragment(mSecondaryContent.getId());
    }

    /**
     * Opens (non-null argument) or closes (null) the sliding secondary pane over the dimmed
     * backdrop, with 250 ms animations. Opening swaps in the new fragment inside the first
     * callback given to start and switches the top menu to back. Closing removes the current
     * fragment and hides the backdrop in the second callback, then restores the main menu. Closing
     * when nothing is open returns at once, so no fade-out runs.
     */
    private void setActiveSecondaryFragement(final DordalinFragment activeFragment) {
        final DordalinFragment currentFragment = getActiveSecondaryFragment();

        if (currentFragment == null && activeFragment == null) {
            return;
        }

        if (activeFragment != null) {
            AnimUtil anim = new AnimUtil();

            anim.backgroundColorTransition(mSecondaryContentContainer, getResources().getColor(R.color.transparent), getResources().getColor(R.color.BlackOutBackground)).
                    slideUpIn(mSecondaryContent).
                    start(250, new Runnable() {
                        @Override
                        public void run() {
                            mSecondaryContentContainer.setVisibility(View.VISIBLE);
                            FragmentManager fm = getSupportFragmentManager();
                            FragmentTransaction ft = fm.beginTransaction();
                            ft.replace(mSecondaryContent.getId(), activeFragment);
                            ft.commit();
                        }
                    }, null);

            setMenuType(MenuType.eBack);
            // A clickable backdrop consumes touches, so they do not reach the main content behind
            // it; closing the pane clears this.
            mSecondaryContentContainer.setClickable(true);
        } else
        {
            AnimUtil anim = new AnimUtil();

            anim.backgroundColorTransition(mSecondaryContentContainer, getResources().getColor(R.color.BlackOutBackground), getResources().getColor(R.color.transparent)).
                    slideDownOut(mSecondaryContent).
                    start(250, null, new Runnable() {
                        @Override
                        public void run() {
                            if (currentFragment != null) {
                                FragmentManager fm = getSupportFragmentManager();
                                FragmentTransaction ft = fm.beginTransaction();
                                ft.remove(currentFragment);
                                ft.commit();
                            }
                            mSecondaryContentContainer.setVisibility(View.GONE);

                        }
                    });

            setMenuType(MenuType.eMenu);
            mSecondaryContentContainer.setClickable(false);

        }
    }


    /**
     * Opens the details view for the day-end moment of the selected day, sliding forward.
     */
    protected void showJournalDetails() {
        Date date = AppConfig.calculateDayEnd(mCurrentDate).getTime();

        JournalDetailsFragment fragment = JournalDetailsFragment.createInstance(date);
        setActiveMainFragement(fragment, true);
    }

    /**
     * Opens the quick-calories pane; the add menu passes a null meal type, and the pane reports
     * back through onQuickCaloriesAdd.
     */
    public void showAddQuickCalories(String mealType) {
        JournalAddQuickCaloriesFragment fragment = JournalAddQuickCaloriesFragment.createInstance(mealType);
        setActiveSecondaryFragement(fragment);
    }

    /**
     * Opens the food search pane for one meal type; its picks come back through onProductSelected
     * and onMealSelected.
     */
    public void showAddFood(String mealType) {
        JournalAddFoodFragment fragment = JournalAddFoodFragment.createInstance(mealType, true);
        setActiveSecondaryFragement(fragment);
    }

    @Override
    public void onBackPressed() {
        DordalinFragment mainFragment = getActiveMainFragment();
        DordalinFragment secondaryFragment = getActiveSecondaryFragment();

        if (mainFragment instanceof JournalDetailsFragment) {
            if (!mainFragment.onBackPress()) {
                JournalHomeFragment fragment = JournalHomeFragment.createInstance(mCurrentDate);
                setActiveMainFragement(fragment, false);
            }
        } else if (secondaryFragment != null) {
            if (!secondaryFragment.onBackPress()) {
                setActiveSecondaryFragement(null);
            }

        } else if (mDeleteMultipleMode) {
            deleteMultipleMode(false);
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * Chooses the timestamp for new entries. If mCurrentDate lies in the 24 hours ending at
     * today's day-end boundary, it counts as today and the current time is returned. Any other day
     * gets its own day-end boundary minus 6 hours. For example, viewing a day three days back
     * returns that day's boundary moved 6 hours earlier.
     */
    private Calendar calcAddDate() {

        Calendar today = new GregorianCalendar();
        Calendar todayEnd = AppConfig.calculateDayEnd(today);

        long todayEndMillis = todayEnd.getTimeInMillis();
        long currentMillis = mCurrentDate.getTimeInMillis();

        // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day. The today window includes its start and
        // excludes the day-end boundary itself.
        if (currentMillis < (todayEndMillis - (24 * 60 * 60 * 1000)) ||
            currentMillis >= todayEndMillis) {
            Calendar current = AppConfig.calculateDayEnd(mCurrentDate);
            // set middle of day for other days
            current.add(Calendar.HOUR, -6);
            return current;
        }
        return today;
    }

    /**
     * Counts the selected moment as today when it is at most 86,400,000 ms (24 hours) before now;
     * a selected time after now gives a negative difference and also counts. Weight and
     * measurement panes get a null date in that case.
     */
    private boolean isToday() {
        Calendar today = new GregorianCalendar();
        long diff = today.getTimeInMillis() - mCurrentDate.getTimeInMillis();
        return (diff <= 24 * 60 * 60 * 1000);
    }

    /**
     * Builds an unsaved product entry timestamped by calcAddDate, tagged with the meal type when
     * one is given, and opens the serving-size dialog. The entry is sent only when that dialog
     * returns OK in onDialogResult.
     */
    public void addProduct(String mealType, Product product) {
        Calendar addDate = calcAddDate();

        ItemListItem item = new ItemListItem(ListItemType.eProduct);
        item.setTimestamp(addDate.getTime());
        item.setContainedItem("product", product.getProductId(), product);
        if (mealType != null) {
            item.getMetadata().updateValue("meal-type", mealType);
        }

        Bundle params = new Bundle();
        params.putParcelable("item", item);
        params.putString("title", getString(R.string.popup_journal_serving_size_title_food));

        showDordalinDialog(DialogType.eJournalServingSize, params, null);
    }

    /**
     * Builds an entry for a predefined item id, always tagged with meal type "water". With no
     * servings, the serving-size dialog asks for them first; with servings given, the entry is
     * sent at once.
     */
    public void addPredefinedItem(String predefinedItemId, String servings, String title) {
        Calendar addDate = calcAddDate();

        ItemListItem item = new ItemListItem(ListItemType.eProduct);
        item.setTimestamp(addDate.getTime());
        item.getMetadata().updateValue("meal-type", "water");
        item.setPredefinedContainedItem("product", predefinedItemId);

        if (servings == null) {

            Bundle params = new Bundle();
            params.putParcelable("item", item);
            params.putString("title", title);

            showDordalinDialog(DialogType.eJournalServingSize, params, null);
        }
        else {
            item.getMetadata().updateValue("servings-num", servings);
            addItem(item);
        }
    }

    /**
     * Asks the service to copy the saved meal's items into the journal list (mJounalListId) at the
     * add date, with the meal type as a filter value. It shows an auto-dismissing confirmation
     * without waiting for the reply, which reaches the home view as eCopyListItems.
     */
    public void addMeal(String mealType, ItemList list) {
        Calendar addDate = calcAddDate();
        ValueList vlFilter = new ValueList();
        vlFilter.updateValue("meal-type", mealType);
        DordalinServiceHelper.getInstance().copyListItems(this, list.getId(), mJounalListId,
                vlFilter, addDate.getTime());

        Bundle params = new Bundle();
        params.putString("title", getString(R.string.journal_meal_added));
        params.putBoolean("title-center", true);
        params.putInt("auto-dismiss-ms", ITEM_ADDED_POPUP_DISMISS_DELAY);
        showDordalinDialog(DialogType.eDialogText, params, null, false, true);
    }

    @Override
    public void onDialogResult(DialogType type, boolean okPressed, Bundle params) {
        switch (type) {
            // An entry that already has an id is an edit and is updated; one without an id is new
            // and is added. The add-food pane is told about the item in both cases.
            case eJournalServingSize: {
                if (okPressed) {
                    ItemListItem item = params.getParcelable("item");
                    String servings = params.getString("serving-size");
                    item.getMetadata().updateValue("servings-num", servings);
                    String mealType = params.getString("meal-type");
                    if (mealType != null) {
                        item.getMetadata().updateValue("meal-type", mealType);
                    }
                    ;
                    if (item.getId() != null) {
                        updateItem(item);
                    } else {
                        addItem(item);
                    }

                    DordalinFragment fragment = getActiveSecondaryFragment();
                    if (fragment instanceof JournalAddFoodFragment) {
                        ((JournalAddFoodFragment)fragment).onItemAddedSuccess(item);
                    }
                }
            }
            break;

            // No item in the result means a new note stamped with calcAddDate; an existing item
            // keeps its timestamp and only its text changes.
            case eJournalNote: {
                if (okPressed) {
                    ItemListItem item = params.getParcelable("item");
                    String note = params.getString("note");

                    if (item == null) {
                        item = new ItemListItem(ListItemType.eNote);
                        item.setText(note);
                        item.setTimestamp(calcAddDate().getTime());

                        addItem(item);
                    }
                    else {
                        item.setText(note);
                        updateItem(item);
                    }
                }
                break;
            }

            // The list built in onSaveMeal is renamed to what the user typed and sent. The list
            // itself is the request data, so the eAddList reply can check its type and name.
            case eAddList: {
                if (okPressed) {
                    ItemList list = params.getParcelable("list");
                    String name = params.getString("list-name");
                    list.setName(name);
                    DordalinServiceHelper.getInstance().addList(this, list, list);
                }
                break;
            }

            default: {
                super.onDialogResult(type, okPressed, params);
                break;
            }

        }
    }

    /**
     * Sends a new entry to the "journal" list and shows a 1000 ms confirmation popup at once,
     * before any reply arrives; the reply is routed to the home view as eAddListItem.
     */
    private void addItem(ItemListItem item) {
        DordalinServiceHelper.getInstance().addListItem(this, "journal",  null, item);

        Bundle params = new Bundle();
        params.putString("title", getString(R.string.journal_item_added));
        params.putBoolean("title-center", true);
        params.putInt("auto-dismiss-ms", ITEM_ADDED_POPUP_DISMISS_DELAY);
        showDordalinDialog(DialogType.eDialogText, params, null, false, true);
    }

    /**
     * Sends a changed entry, also passing it as request data; the reply goes to the home view as
     * eUpdateListItem.
     */
    private void updateItem(ItemListItem item) {
        DordalinServiceHelper.getInstance().updateListItem(this, "journal", null, item, item);
    }

    @Override
    public void onSummaryClick() {
        showJournalDetails();
    }

    @Override
    public void onSaveMeal(JournalCategories.JournalCategory journalCategory) {

        ArrayList<ItemListItem> items = journalCategory.getItems();

        ItemList list = new ItemList("meal");
        String title = journalCategory.getTitle();
        Calendar calendar = calcAddDate();
        String dateText = DateFormat.format("MMM d", calendar.getTime()).toString();
        list.setName(String.format(getString(R.string.journal_new_meal_name_format), title, dateText));

        list.addItems(items);

        Bundle params = new Bundle();
        params.putParcelable("list", list);
        params.putString("title", getString(R.string.popup_add_meal_title));
        params.putString("body", getString(R.string.popup_add_meal_body));

        showDordalinDialog(DialogType.eAddList, params, null);
    }

    /**
     * Rechecks whether edit should show, since that depends on the home view's item count.
     */
    @Override
    public void onListChanged() {
        setMenuButtonsVisibility();
    }

    @Override
    public void onProductSelected(String mealType, Product product, String analyticsSource) {
        addProduct(mealType, product);
    }

    @Override
    public void onMealSelected(String mealType, ItemList meal, String analyticsSource) {
        addMeal(mealType, meal);
    }

    @Override
    public void onMealView(ItemList meal) {
        ActivityUtil.startItemListActivity(this, meal);
    }

    @Override
    public void onProductView(Product product) {
        ActivityUtil.startProductActivity(this, product, "journal", true);
    }

    @Override
    public void onExerciseSelected(String type, String description, Integer durationMinutes, Integer totalCalories) {

        ItemListItem item = new ItemListItem(ListItemType.eExercise);
        item.setTimestamp(calcAddDate().getTime());
        item.setText(description);
        item.getMetadata().updateValue("exercise-type", type);
        item.getMetadata().updateValue("duration-minutes", durationMinutes.toString());
        item.getMetadata().updateValue("total-calories", totalCalories.toString());

        addItem(item);

        setActiveSecondaryFragement(null);

    }

    @Override
    public void onWeightUpdateDone(Float weight) {
        if (weight != null) {
            Date date = isToday() ? null : calcAddDate().getTime();
            DordalinServiceHelper.getInstance().updatePreference(
                    this, null, "weight", weight.toString(), null,
                    date,
                    "weight");
        }
        setActiveSecondaryFragement(null);
    }

    @Override
    protected void onUserInformationChanged() {
        super.onUserInformationChanged();

        DordalinFragment activeFragment = getActiveMainFragment();
        if (activeFragment instanceof JournalHomeFragment) {
            ((JournalHomeFragment)activeFragment).reloadContents();
        }
        else  if (activeFragment instanceof JournalDetailsFragment) {
            ((JournalDetailsFragment)activeFragment).reloadContents();
        }
    }

    @Override
    protected void onExternalPicTaken(boolean bSuccess, Bitmap image) {
        if (!bSuccess) {
            return;
        }
        DordalinFragment activeFragment = getActiveSecondaryFragment();
        if (activeFragment instanceof JournalAddQuickCaloriesFragment) {
            ((JournalAddQuickCaloriesFragment)activeFragment).onPicTaken(image);
        }
    }

    @Override
    public void onQuickCaloriesAdd(String mealType, int calories, String description, Bitmap image) {

        ItemListItem item = new ItemListItem(ListItemType.eFood);
        item.setText(description);
        item.setTimestamp(calcAddDate().getTime());
        item.setNewImageBitmap(image);
        item.getMetadata().updateValue("meal-type", mealType);
        item.getMetadata().updateValue("calories-per-serving", String.format("%s", calories));
        item.getMetadata().updateValue("servings-num", "1");

        addItem(item);

        setActiveSecondaryFragement(null);
    }

    /**
     * Labels a moment with its day as "E MMM d", e.g. "Tue Mar 5". A morning time whose 12-hour
     * clock value is below the hour of its day-end boundary belongs to the previous journal day:
     * if that boundary's hour reads 4, then 2:30 AM on Tuesday is labelled Monday. The input is
     * cloned, so the caller's Calendar is not shifted.
     */
    public static String getDateLabel(Calendar date) {
        Calendar labelDate = (Calendar)date.clone();
        Calendar dayEnd = AppConfig.calculateDayEnd(date);

        if (date.get(Calendar.AM_PM) == Calendar.AM &&
            date.get(Calendar.HOUR) >= 0 &&
            (date.get(Calendar.HOUR) < dayEnd.get(Calendar.HOUR))) {
            labelDate.add(Calendar.DAY_OF_MONTH, -1);
        }

        String dateText = DateFormat.format("E MMM d", labelDate).toString();
        return dateText;
    }

    /**
     * Sets the scroll behavior's hide-always flag to the opposite of bVisible, then shows or hides
     * the button. The cast requires the button's layout behavior to be a ScrollAwareFABBehavior.
     */
    private void setAddButtonVisible(boolean bVisible) {
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams)mJournalAddButton.getLayoutParams();
        ScrollAwareFABBehavior fabBehaviour = (ScrollAwareFABBehavior)lp.getBehavior();
        fabBehaviour.setHideAlways(!bVisible);
        if (bVisible) {
            mJournalAddButton.show();
        }
        else {
            mJournalAddButton.hide();
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int menuItemId = item.getItemId();
        if (menuItemId == R.id.cm_add_quick_calories) {
            showAddQuickCalories(null);
            return true;
        }
        else if (menuItemId == R.id.cm_add_breakfast) {
            showAddFood("breakfast");
            return true;
        }
        else if (menuItemId == R.id.cm_add_lunch) {
            showAddFood("lunch");
            return true;
        }
        else if (menuItemId == R.id.cm_add_dinner) {
            showAddFood("dinner");
            return true;
        }
        else if (menuItemId == R.id.cm_add_snack) {
            showAddFood("snack");
            return true;
        }
        else if (menuItemId == R.id.cm_add_water) {
            addPredefinedItem("water", null, getString(R.string.popup_journal_serving_size_title_drink));
            return true;
            }
        else if (menuItemId == R.id.cm_add_exercise) {
            setActiveSecondaryFragement(JournalAddExerciseFragment.createInstance());
            return true;
        }
        else if (menuItemId == R.id.cm_add_note) {
            // A note dialog opened without params creates a new note in onDialogResult.
            showDordalinDialog(DialogType.eJournalNote, null);
            return true;
        }
        else if (menuItemId == R.id.cm_add_weight) {
            setActiveSecondaryFragement(JournalWeightFragment.createInstance(isToday() ? null : calcAddDate(), mCurrentWeight));
            return true;
        }
        else if (menuItemId == R.id.cm_add_measurements) {
            Calendar addDate = isToday() ? null : calcAddDate();
            JournalMeasurementsFragment fragment = JournalMeasurementsFragment.createInstance(addDate);
            setActiveSecondaryFragement(fragment);
            return true;
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Switches delete-multiple mode on or off and tells the home view. It records the flag for
     * onBackPressed and swaps the top menu between back and menu. It also disables or re-enables
     * the date selector, hides or shows the add button, and expands or collapses the bottom bar
     * over 250 ms.
     */
    private void deleteMultipleMode(boolean deleteMode) {
        DordalinFragment activeFragment = getActiveMainFragment();
        if (activeFragment != null && activeFragment instanceof JournalHomeFragment) {
            ((JournalHomeFragment)activeFragment).deleteMultipleMode(deleteMode);
        }
        mDeleteMultipleMode = deleteMode;
        if (deleteMode) {
            setMenuType(MenuType.eBack);
            mDateSelector.setEnabled(false);
            setAddButtonVisible(false);

            AnimUtil anim = new AnimUtil();
            anim.expandVertical(mBottomBar).
                    start(250, new Runnable() {
                        @Override
                        public void run() {
                            mBottomBar.setVisibility(View.VISIBLE);
                        }
                    }, null);
        }
        else
        {
            setMenuType(MenuType.eMenu);
            mDateSelector.setEnabled(true);
            setAddButtonVisible(true);

            AnimUtil anim = new AnimUtil();
            anim.collapseVertical(mBottomBar).
                    start(250, null, new Runnable() {
                        @Override
                        public void run() {
                            mBottomBar.setVisibility(View.GONE);
                        }
                    });


        }
    }

    /**
     * Lets the home view delete its selected entries, then leaves delete mode.
     */
    private void deleteMultipleItems() {
        DordalinFragment activeFragment = getActiveMainFragment();
        if (activeFragment != null && activeFragment instanceof JournalHomeFragment) {
            ((JournalHomeFragment)activeFragment).deleteMultipleItems();
        }
        deleteMultipleMode(false);
    }

    @Override
    protected MenuAction getActivityMenuAction() {
        return MenuAction.eJournal;
    }
}
