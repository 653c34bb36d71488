/*
 * Shows one day of the food journal: an HTML summary in a WebView at the top, a RecyclerView of
 * journal entries, an optional store promotion card and a collapsible carousel. The day comes from
 * the creation arguments, then from saved state if present, else from the current time; setDate
 * and reloadContents send a new summary request and move the list adapter to that day. Service
 * results come back through handleServiceCallback, which posts UI updates via runOnUiThread and
 * tells the listener the list changed. A long press stores the item in mContextMenuItem, which the
 * context menu then reads and clears. The carousel is resumed or paused as it scrolls on or off
 * screen, through a scroll listener added in onResume and removed in onPause.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.journal;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.ItemList;
import com.dordalin.android.lib.common.data.ItemListItem;
import com.dordalin.android.lib.common.data.JournalSummaryData;
import com.dordalin.android.lib.common.data.ListsData;
import com.dordalin.android.lib.common.data.ParcelableDate;
import com.dordalin.android.lib.common.data.Product;
import com.dordalin.android.lib.common.util.AppConfig;
import com.dordalin.android.lib.common.util.config.RemoteConfig;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.service.helpers.CredentialsStore;
import com.dordalin.android.lib.nutritionapp.trumpet.TrumpetHelper;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinFragment;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinSubscriberActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.recycler.DividerItemDecoration;
import com.dordalin.android.lib.nutritionapp.ui.dialog.DialogFactory;
import com.dordalin.android.lib.nutritionapp.ui.view.FdctWebViewClient;
import com.dordalin.android.lib.nutritionapp.ui.view.StorePromotionPremiumView;
import com.torverel.trumpet.ui.carousel.TrumpetCarouselView;

import io.torverel.commons.android.MM_UiUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class JournalHomeFragment extends DordalinFragment {

    /**
     * Callbacks to the host screen; onAttach sets it when the activity implements it, and
     * setListener can set it directly.
     */
    public interface IJournalHomeListener {
        void onListChanged();
        void onSummaryClick();
        void onSaveMeal(JournalCategories.JournalCategory category);
    }

    /**
     * Bundle key used for both the creation arguments and the saved instance state, so one lookup
     * format serves both.
     */
    private static final String PARAM_CURRENT_TIME = "current-time";

    private View mRootView;

    private View mTrumpetCarouselContainer;
    private TrumpetCarouselView mTrumpetCarousel;

    /**
     * May stay null, so every call through it is null-checked first.
     */
    private IJournalHomeListener mListener = null;

    private RecyclerView mList = null;
    private Calendar mCurrentDate = null;
    private String mJournalListId = null;
    private WebView mSummaryView = null;
    private ProgressBar mSummaryLoadingProgress = null;
    private View mSummaryOverlay = null;
    private StorePromotionPremiumView mStorePromotion = null;

    /**
     * Id of the newest summary request; a response with any other id is dropped. Example: a
     * request for Monday returns id 5, the user moves to Tuesday and gets id 6, so a late response
     * 5 no longer overwrites the summary.
     */
    private int mLastSummaryRequest = 0;
    private JournalListAdapter mJournalListAdapter = null;
    /**
     * Set by a long press and read when the context menu is built and chosen, because those
     * callbacks get only the view, not the item.
     */
    private ItemListItem mContextMenuItem = null;
    /**
     * Cached result of TrumpetHelper, refreshed by invalidateTrumpetCarouselVisibility; onResume
     * and the on-screen check read it.
     */
    private boolean mShowTrumpetCarousel = false;

    /**
     * Last visibility the scroll listener saw; it acts only when this changes, so it starts false
     * and the first time the carousel is seen triggers onResume.
     */
    private boolean mIsTrumpetCarouselVisibleOnScreen = false;

    /**
     * Only the instant is kept, wrapped in a ParcelableDate; a null time leaves the arguments
     * empty, so onCreateView falls back to the current time.
     */
    public static JournalHomeFragment createInstance(Calendar now) {

        JournalHomeFragment jhf = new JournalHomeFragment();

        Bundle args = new Bundle();
        if (null != now)
        {
            args.putParcelable(PARAM_CURRENT_TIME, new ParcelableDate(now.getTime()));
        }
        jhf.setArguments(args);

        return jhf;
    }

    public void setListener(IJournalHomeListener listener) {
        mListener = listener;
    }

    @Override
    public void onSaveInstanceState(Bundle inState) {
        super.onSaveInstanceState(inState);
        // Saving the day the user moved to through setDate means a recreated fragment reopens on
        // that day and not on its creation day.
        if (null != mCurrentDate)
        {
            inState.putParcelable(PARAM_CURRENT_TIME, new ParcelableDate(mCurrentDate.getTime()));
        }
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        // A host that does not implement the interface is ignored, which leaves any listener set
        // earlier through setListener in place.
        try {
            mListener = (IJournalHomeListener)activity;
        }
        catch (ClassCastException e) {
            // Do nothing
            return ;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {

        mRootView = inflateLayout(inflator, container, R.layout.journal_home);
        mTrumpetCarouselContainer = mRootView.findViewById(R.id.trumpet_carousel_container);
        mTrumpetCarousel = mRootView.findViewById(R.id.trumpet_carousel);
        mSummaryView = (WebView) mRootView.findViewById(R.id.summary_view);
        mSummaryLoadingProgress = (ProgressBar) mRootView.findViewById(R.id.progress_indication);
        mSummaryOverlay = mRootView.findViewById(R.id.summary_invisible_overlay);
        mStorePromotion = (StorePromotionPremiumView) mRootView.findViewById(R.id.store_promotion);

        mList = (RecyclerView)mRootView.findViewById(R.id.endless_list);
        LinearLayoutManager lm = new LinearLayoutManager(mList.getContext());
        mList.setLayoutManager(lm);
        mList.addItemDecoration(new DividerItemDecoration(mList.getContext(), R.drawable.vertical_divider));

        // Precedence is: current time, then the arguments, then saved state, with each later
        // source overwriting the one before.
        mCurrentDate = new GregorianCalendar();
        Bundle inArgs = getArguments();
        if (null != inArgs)
        {
            ParcelableDate pDate = inArgs.getParcelable(PARAM_CURRENT_TIME);
            if (null != pDate)
            {
                // Take the current date from the arguments
                Date timeStamp = pDate.getDate();
                // The rebuilt calendar takes the default time zone and locale, not those of the
                // calendar first passed in.
                Calendar newCurrentDate = GregorianCalendar.getInstance();
                newCurrentDate.setTime(timeStamp);
                mCurrentDate = newCurrentDate;
            }
        }
        if (null != savedInstanceState)
        {
            ParcelableDate pDate = savedInstanceState.getParcelable(PARAM_CURRENT_TIME);
            if (null != pDate)
            {
                // Take the current date from the saved state
                Date timeStamp = pDate.getDate();
                Calendar newCurrentDate = GregorianCalendar.getInstance();
                newCurrentDate.setTime(timeStamp);
                mCurrentDate = newCurrentDate;

            }
        }

        // Order matters: the carousel setup sets mShowTrumpetCarousel before onResume reads it,
        // and setupUIListeners runs last because it builds the adapter from mCurrentDate and sends
        // the first summary request.
        setupTrumpetCarousel();
        setupStorePromotion();
        setupUIListeners();

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mShowTrumpetCarousel) {
            enableDisableOnScrollChangedListener(true);
            // Resumes the carousel only when it is on screen now; otherwise the scroll listener
            // resumes it once it scrolls into view.
            if (mTrumpetCarousel != null && isTrumpetCarouselVisibleOnScreen()) {
                mTrumpetCarousel.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        // Removal and pause happen whatever mShowTrumpetCarousel is, so a listener added in
        // onResume never outlives the paused state.
        enableDisableOnScrollChangedListener(false);
        if (mTrumpetCarousel != null) {
            mTrumpetCarousel.onPause();
        }
        super.onPause();
    }

    private void setupStorePromotion() {
        Date now = new Date();
        // All three must hold: the app config allows store prompts, at least 604800000 ms (7 × 24
        // × 3600 × 1000) have passed since the stored "not now" time, and the remote flag is on.
        // reloadContents calls this again, so the card is rechecked on each day change.
        if (DordalinApp.getApp().getAppConfig().getShowStorePrompts() &&
                (now.getTime() >= CredentialsStore.getStorePromotionNotNowTime().getTime() + 604800000l &&
                RemoteConfig.INSTANCE.getPromoHealthTrackerCardEnabled()))
        {
            mStorePromotion.setVisibility(View.VISIBLE);
            // The view uses this listener to reach the hosting activity and to hide itself by
            // setting the card to GONE.
            mStorePromotion.set(new StorePromotionPremiumView.Listener() {

                @Override
                public DordalinActivity getActivity() {
                    return getHostingActivity();
                }

                @Override
                public void removePromotion() {
                    mStorePromotion.setVisibility(View.GONE);
                }
            });
        }
        else
        {
            mStorePromotion.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the caller's Calendar object itself, so later changes to that object move this
     * fragment's day too; it needs the views and adapter, so call it only after onCreateView.
     */
    public void setDate(Calendar date) {

        mCurrentDate = date;
        reloadContents();
        if (null != mListener)
        {
            mListener.onListChanged();
        }
    }

    private void setupUIListeners() {

        // The adapter calls back here for taps, long presses and header actions; its items come
        // later through itemsArrived in the eGetList response.
        mJournalListAdapter = new JournalListAdapter(new ItemList("journal"), new IJournalListAdapter() {

            @Override
            public DordalinSubscriberActivity getHostingActivity() {
                return JournalHomeFragment.this.getHostingActivity();
            }

            @Override
            public void onItemSelected(ItemListItem item, Integer position) {
                if (item == null) return;
                // Products open the product screen; exercises and notes expand or collapse in
                // place and scroll into view; other types do nothing on a tap.
                switch (item.getType()) {
                case eProduct:
                    try
                    {
                        // A contained object that is not a Product fails this cast and the tap is
                        // silently dropped.
                        Product prod = (Product)item.getContainedItemObject();
                        ActivityUtil.startProductActivity(getHostingActivity(),
                                                     prod,
                                                     "journal",
                                                     ActivityUtil.TransitionAnimation.eSlideLeft,
                                                     true);
                    }
                    catch (ClassCastException e)
                    {
                        // do nothing
                    }
                    break;

                case eExercise:
                case eNote:
                    mJournalListAdapter.toggleItemExpand(item, position);
                    mList.smoothScrollToPosition(position);
                    break;
                }
            }

            @Override
            public void onItemLongPress(ItemListItem item, Integer position) {
                if (item == null) return;

                // Stored before the menu opens, because onCreateContextMenu and
                // onContextItemSelected find the item only through this field.
                mContextMenuItem = item;
                mList.showContextMenu();
            }


            @Override
            public void onHeaderAction(JournalCategories.JournalCategory category) {
                // A category with no items cannot be saved as a meal, so nothing reaches the
                // listener.
                if (0 == category.getItems().size())
                    return;
                if (null != mListener)
                {
                    mListener.onSaveMeal(category);
                }
            }
        }, AppConfig.calculateDayEnd(mCurrentDate),
                JournalFragment.Companion.getDateLabel(mCurrentDate),
                DordalinApp.getApp().getAppConfig().getPreferredNutrient());
        // The adapter starts on the end of mCurrentDate with its date label; reloadContents moves
        // it to another day through setDay.
        mList.setAdapter(mJournalListAdapter);

        // Taps on the overlay above the summary go to the listener; deleteMultipleMode disables it
        // while multi-delete is on.
        mSummaryOverlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                if (null != mListener)
                {
                    mListener.onSummaryClick();
                }
            }
        });

        mSummaryView.setWebViewClient(new FdctWebViewClient(getHostingActivity(), false, new FdctWebViewClient.IWebViewEventsHandler() {

            @Override
            public void pageFinished(WebView view, String url) {
                // The progress bar shown by reloadSummary is swapped for the WebView only when a
                // page finishes loading.
                mSummaryLoadingProgress.setVisibility(View.GONE);
                mSummaryView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(int error, String desc, String url) {

            }

            @Override
            public boolean overideUrlLoad(String url) {
                return false;
            }

            @Override
            public void pageStarted(WebView view, String url, Bitmap icon) {

            }

            @Override
            public void urlLoaded(WebView view, String url, UrlType urlType) {

            }
        }));

        // Makes onCreateContextMenu below build the menu that showContextMenu opens for the list.
        mList.setOnCreateContextMenuListener(this);

        reloadSummary();
    }

    private void reloadSummary() {
        try
        {
            // Hides the WebView and shows the progress bar until pageFinished reverses this for
            // the new page.
            mSummaryLoadingProgress.setVisibility(View.VISIBLE);
            mSummaryView.setVisibility(View.GONE);
            // The id is replaced only when this call returns normally; if it throws, the older id
            // stays current.
            mLastSummaryRequest = DordalinServiceHelper.getInstance().getJournalSummary(getHostingActivity(),
                    AppConfig.calculateDayEnd(mCurrentDate).getTime(), true, false, true);
        }
        catch (NullPointerException e)
        {
            // No caller
        }
    }

    @Override
    public boolean handleServiceCallback(ServiceResponse response, Object data) {

        // For the list actions, success posts UI work through runOnUiThread and failure returns
        // false at once.
        switch (response.getRequestType())
        {
        case eGetJournalSummary:
            // A summary response that is not for mLastSummaryRequest falls through to return true,
            // so it is consumed without touching the view.
            if (response.getRequestId().equals(mLastSummaryRequest))
            {
                if (response.isSuccess())
                {
                    final JournalSummaryData jsd = (JournalSummaryData)response.getData();
                    getHostingActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            populateSummary(jsd);
                        }
                    });
                }
                else
                {
                    return false;
                }
                return true;
            }
            // Responses to older summary requests are ignored
            return true;

        case eGetList:
            if (response.isSuccess())
            {
                ListsData ld = (ListsData)response.getData();
                // Keeps the id of the first list; deleteItem sends it with each delete, so deletes
                // need a list response first.
                mJournalListId = ld.getList(0).getId();
                // The listener hears of a change only when the adapter accepts the items;
                // otherwise this case returns false.
                if(mJournalListAdapter.itemsArrived(response))
                {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            if (null != mListener)
                            {
                                mListener.onListChanged();
                            }
                        }
                    });

                    return true;
                }
            }

            return false;
        case eAddListItem:
            if (response.isSuccess())
            {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        reloadContents();
                        if (null != mListener)
                        {
                            mListener.onListChanged();
                        }
                    }
                });
            }
            else
            {
                return false;
            }

            break;
        case eDeleteListItem:
            if (response.isSuccess())
            {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {

                        // Data is the object sent with the request; deleteItem sends the item, so
                        // one row is removed locally and only the summary reloads, while null data
                        // reloads everything.
                        if (null == data)
                        {
                            reloadContents();
                        }
                        else
                        {
                            mJournalListAdapter.removeItem((ItemListItem)data);
                            reloadSummary();
                        }
                        if (null != mListener)
                        {
                            mListener.onListChanged();
                        }
                    }
                });
            }
            else
            {
                return false;
            }

            break;

        case eUpdateListItem:
            if (response.isSuccess())
            {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {

                        // Same pattern as delete: with the edited item as data the row is updated
                        // in place, and with null data the whole day reloads.
                        if (null == data)
                        {
                            reloadContents();
                        }
                        else
                        {
                            mJournalListAdapter.updateItem((ItemListItem)data);
                            reloadSummary();
                        }
                        if (null != mListener)
                        {
                            mListener.onListChanged();
                        }
                    }
                });
            }
            else
            {
                return false;
            }

            break;

        case eCopyListItems:
            if (response.isSuccess())
            {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        reloadContents();
                        if (null != mListener)
                        {
                            mListener.onListChanged();
                        }
                    }
                });
            }
            else
            {
                return false;
            }
            break;

        default:
            return super.handleServiceCallback(response, data);
        }

        // Successful add, delete, update and copy responses also go to the superclass, and its
        // result is returned.
        return super.handleServiceCallback(response, data);
    }

    private void populateSummary(JournalSummaryData jsd) {

        // The API URL is the base URL, so relative references inside the summary HTML resolve
        // against it.
        mSummaryView.loadDataWithBaseURL(DordalinApp.getApp().getApiUrl(false), jsd.getHtml(), "text/html", "utf-8", null);
    }

    /**
     * Refreshes everything tied to the day: new summary, adapter moved to mCurrentDate,
     * multi-delete turned off, carousel and promotion rechecked.
     */
    public void reloadContents() {
        reloadSummary();
        mJournalListAdapter.setDay(AppConfig.calculateDayEnd(mCurrentDate),
                JournalFragment.Companion.getDateLabel(mCurrentDate));
        deleteMultipleMode(false);
        invalidateTrumpetCarouselVisibility();
        setupStorePromotion();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        int rid = v.getId();

        // Only the list with a stored long-pressed item gets this menu; any other view goes to the
        // superclass.
        if ((rid == R.id.endless_list) && (null != mContextMenuItem)) {
            Integer menuResource;
            String header;
            MenuInflater mi = getActivity().getMenuInflater();
            switch (mContextMenuItem.getType()) {
            case eProduct:
                menuResource = R.menu.journal_items_context_menu_edit;
                // The cast assumes a product item holds a Product; a different object would throw
                // here.
                header = ((Product) mContextMenuItem.getContainedItemObject()).getFullName();
                break;

            case eExercise:
                menuResource = R.menu.journal_items_context_menu_no_edit;
                header = mContextMenuItem.getText();
                break;

            case eNote:
                menuResource = R.menu.journal_items_context_menu_edit;
                header = mContextMenuItem.getText();
                break;
            case eFood:
                menuResource = R.menu.journal_items_context_menu_no_edit;
                header = mContextMenuItem.getText();
                break;
            default:
                menuResource = R.menu.journal_items_context_menu_no_edit;
                header = mContextMenuItem.getText();
                break;
            }

            // Products and notes get the menu with edit; exercises, foods and other types get the
            // one without it.
            mi.inflate(menuResource, menu);

            // A null or empty header is replaced by the default title string.
            if ((null == header) || (header.equalsIgnoreCase("")))
            {
                header = getString(R.string.item_list_context_menu_default_title);
            }

            menu.setHeaderTitle(header);
            return;
        }

        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // No stored item means the selection did not come from a long press in this list, so the
        // superclass handles it.
        if (null == mContextMenuItem) {
            return super.onContextItemSelected(item);
        }

        int itemId = item.getItemId();
        if (itemId == R.id.cm_edit) {
            editItem(mContextMenuItem);
        } else if (itemId == R.id.cm_delete) {
            deleteItem(mContextMenuItem);
        }

        // Cleared after any choice so a later menu from elsewhere cannot act on a stale item.
        mContextMenuItem = null;

        return true;
    }

    private void deleteItem(ItemListItem item) {
        // The item is sent twice, as the entry to delete and as request data, which lets the
        // eDeleteListItem callback remove that row without a full reload.
        DordalinServiceHelper.getInstance().deleteListItem(getHostingActivity(), mJournalListId, item, item);
    }

    private void editItem(ItemListItem item)
    {
        Bundle inData = new Bundle();

        // Only products and notes open an edit dialog, matching the menu with edit; other types do
        // nothing here.
        switch (item.getType()) {
        case eProduct:
            inData.putParcelable("item", item);
            inData.putString("title", getString(R.string.popup_journal_serving_size_title_food));
            getHostingActivity().showDordalinDialog(DialogFactory.DialogType.eJournalServingSize, inData, null, null);
            break;
        case eNote:
            inData.putParcelable("item", item);
            getHostingActivity().showDordalinDialog(DialogFactory.DialogType.eJournalNote, inData, null);
            break;
        }
    }

    /**
     * The adapter shows the marking mode, and the overlay is disabled so a tap on the summary
     * cannot leave while items are marked.
     */
    public void deleteMultipleMode(boolean bIsDeleteMultipe) {
        mJournalListAdapter.deleteMultipleMode(bIsDeleteMultipe);
        // Disable the summary view overlay while in multiple delete mode
        mSummaryOverlay.setEnabled(!bIsDeleteMultipe);
    }

    public void deleteMultipleItems() {
        // Sends one delete request per marked item, so each response removes its own row, reloads
        // the summary and notifies the listener.
        for (ItemListItem currentItem : mJournalListAdapter.getMarkedItems())
        {
            deleteItem(currentItem);
        }
    }

    public int getTotalItemCount() {
        // Returns 0 before onCreateView has built the adapter.
        return mJournalListAdapter == null ? 0 : mJournalListAdapter.getListItemsCount();
    }

    private void setupTrumpetCarousel() {
        invalidateTrumpetCarouselVisibility();

        // Each style lambda below is called by the carousel with one of its child views; sizes are
        // given in dp and converted to pixels for the device.
        mTrumpetCarousel.init("tracker");
        mTrumpetCarousel.setCollapsable(true);

        mTrumpetCarousel.setTitleContainerStyle(titleContainer -> {
            // Padding is start 8 dp, top 16 dp, end 0 and bottom 8 dp.
            titleContainer.setPaddingRelative(MM_UiUtils.dpToPx(titleContainer.getContext(), 8.0F),
                    MM_UiUtils.dpToPx(titleContainer.getContext(), 16.0F),
                    0,
                    MM_UiUtils.dpToPx(titleContainer.getContext(), 8.0F));
            return null;
        });

        mTrumpetCarousel.setIconStyle(icon -> {
            icon.setNotificationBadgeEnabled(true);

            icon.setIconDrawableResource(R.drawable.ic_trumpet);
            icon.setIconColor(getResources().getColor(R.color.dark_text));
            ViewGroup.MarginLayoutParams iconParams = (ViewGroup.MarginLayoutParams) icon.getLayoutParams();
            iconParams.width = MM_UiUtils.dpToPx(icon.getContext(), 24.0F);
            // The outer icon box is 24 by 23 dp, and the image inside is set below to 22 dp high
            // with its width wrapped.
            iconParams.height = MM_UiUtils.dpToPx(icon.getContext(), 23.0F);
            iconParams.setMarginEnd(MM_UiUtils.dpToPx(icon.getContext(), 8.0F));
            icon.setIconStyle(iconView -> {
                iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iconView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                iconView.getLayoutParams().height = MM_UiUtils.dpToPx(iconView.getContext(), 22.0F);
                ((FrameLayout.LayoutParams)iconView.getLayoutParams()).gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                return null;
            });
            // Zeroing the end and top margins places the notification dot at the top end corner of
            // the icon box.
            icon.setNotificationDotStyle(notificationDot -> {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) notificationDot.getLayoutParams();
                params.setMarginEnd(0);
                params.topMargin = 0;
                return null;
            });
            return null;
        });

        mTrumpetCarousel.setTitleStyle(titleView -> {
            titleView.setAllCaps(true);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            return null;
        });

        mTrumpetCarousel.setCarouselStyle(carousel -> {
            carousel.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // Keeps the existing end padding and sets start padding to 2 dp and bottom padding to
            // 8 dp.
            carousel.setPaddingRelative(MM_UiUtils.dpToPx(carousel.getContext(), 2.0F),
                    0,
                    carousel.getPaddingEnd(),
                    MM_UiUtils.dpToPx(carousel.getContext(), 8.0F));
            return null;
        });
    }

    private void invalidateTrumpetCarouselVisibility() {
        // Called during setup and again by reloadContents; hiding the container also makes
        // isTrumpetCarouselVisibleOnScreen return false.
        mShowTrumpetCarousel = TrumpetHelper.showTrumpetCarouselOnHomeScreen();
        mTrumpetCarouselContainer.setVisibility(mShowTrumpetCarousel ? View.VISIBLE : View.GONE);
    }

    /**
     * Kept as one field so the same instance is both added and removed; a new lambda on each call
     * would never match for removal.
     */
    private final ViewTreeObserver.OnScrollChangedListener mOnScrollChangeListener = () -> {
        if (mList == null || mTrumpetCarousel == null) {
            return;
        }

        // Runs on every scroll change, but calls onResume or onPause only when on-screen
        // visibility flips.
        boolean isTrumpetCarouselVisibleOnScreenNewValue = isTrumpetCarouselVisibleOnScreen();
        if (mIsTrumpetCarouselVisibleOnScreen != isTrumpetCarouselVisibleOnScreenNewValue) {
            mIsTrumpetCarouselVisibleOnScreen = isTrumpetCarouselVisibleOnScreenNewValue;
            if (mIsTrumpetCarouselVisibleOnScreen) {
                mTrumpetCarousel.onResume();
            } else {
                mTrumpetCarousel.onPause();
            }
        }
    };

    private void enableDisableOnScrollChangedListener(boolean enabled) {
        if (enabled) {
            mList.getViewTreeObserver().addOnScrollChangedListener(mOnScrollChangeListener);
        } else {
            mList.getViewTreeObserver().removeOnScrollChangedListener(mOnScrollChangeListener);
        }
    }

    private boolean isTrumpetCarouselVisibleOnScreen() {
        // A carousel that is disabled, not set up or not VISIBLE counts as off screen, and no
        // on-screen check is made.
        if (!mShowTrumpetCarousel || mList == null || mTrumpetCarousel == null || mTrumpetCarousel.getVisibility() != View.VISIBLE) {
            return false;
        }
        // The on-screen check is made against the fragment's root view, not the whole window.
        return MM_UiUtils.isViewVisibleWithinContainer(mTrumpetCarousel, mRootView);
    }
}
