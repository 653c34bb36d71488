/*
 * Shows one saved item list passed in through the launching intent and lets the user add, edit and
 * delete its entries or delete the whole list. MealListAdapter loads and holds the rows, and edits
 * go out as requests through DordalinServiceHelper. Replies come back through
 * handleServiceCallback, which updates the adapter on the UI thread. New products are picked in an
 * add-food fragment shown over the list, sized in a serving-size dialog, and sent on from
 * onDialogResult. Long-press context menus and a multi-delete mode give two routes to deleting
 * entries, and finish reports through the result code whether anything changed.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.itemlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.ItemList;
import com.dordalin.android.lib.common.data.ItemListItem;
import com.dordalin.android.lib.common.data.ListItemType;
import com.dordalin.android.lib.common.data.Product;
import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsHelper;
import com.dordalin.android.lib.nutritionapp.rating.AppRatingHelper;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.subscriptionsengine.SubscriptionsEngineHelper;
import com.dordalin.android.lib.nutritionapp.ui.activity.FdctMainMenuActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinFragment;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinSubscriberActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.journal.JournalAddFoodFragment;
import com.dordalin.android.lib.nutritionapp.ui.activity.journal.MealListAdapter;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;
import com.dordalin.android.lib.nutritionapp.ui.dialog.DialogFactory;
import com.dordalin.android.lib.nutritionapp.ui.view.MainSideMenu;

public class ItemListActivity extends FdctMainMenuActivity implements JournalAddFoodFragment.IJournalAddProductListener, IBaseItemListAdapter {

    /**
     * Time in milliseconds, passed as "auto-dismiss-ms", before the "item added" popup closes by
     * itself after a new entry is sent.
     */
    private static final int ITEM_ADDED_POPUP_DISMISS_DELAY = 1000;

    /************************************************************************
     * Data Members
     ************************************************************************/
    private ItemList mItemList = null;

    /************************************************************************
     * Controls
     ************************************************************************/
    private TextView mListNameLabel = null;
    private Button mAddButton = null;
    private Button mEditButton = null;
    private ListView mList = null;
    /**
     * Created in onCreate only once a list was received, so every later use assumes onCreate did
     * not finish early.
     */
    private MealListAdapter mMealListAdapter = null;

    /**
     * Entry chosen by the last long press. onItemLongPress sets it, both context-menu callbacks
     * read it, and onContextItemSelected clears it after any selection.
     */
    private ItemListItem mContextMenuItem = null;

    /**
     * The bottom bar holds the delete-list, cancel and delete buttons; deleteMultipleMode decides
     * which of them are visible.
     */
    private ViewGroup mBottomBar = null;
    private View mBbDeleteList = null;
    private View mBbCancel = null;
    private View mBbDelete = null;
    private View mSecondaryContent = null;

    /**
     * Toggled by the edit button and by the bottom-bar cancel and delete buttons, then mirrored
     * into the adapter.
     */
    private boolean mDeleteMultipleMode = false;
    /**
     * Set only after a successful update, delete or delete-list reply; finish turns it into result
     * code 1, otherwise 0.
     */
    private boolean mListHasUpdated = false;

    /**
     * Gives the list's id once a list has been received, and falls back to the parent's id before
     * that or when none was passed.
     */
    @Override
    protected String getLaunchContentId() {
        if (null != mItemList) {
            return mItemList.getId();
        }

        return super.getLaunchContentId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_list);

        mListNameLabel = (TextView) findViewById(R.id.list_name);
        mAddButton = (Button) findViewById(R.id.add_button);
        mEditButton = (Button) findViewById(R.id.edit_button);
        mList = (ListView) findViewById(R.id.endless_list);
        mBottomBar = (ViewGroup) findViewById(R.id.bottom_bar);
        mBbDeleteList = findViewById(R.id.bb_delete_list_button);
        mBbCancel = findViewById(R.id.bb_cancel_button);
        mBbDelete = findViewById(R.id.bb_delete_button);
        mSecondaryContent = findViewById(R.id.secondery_content);
        // Listeners are attached before the intent is checked; they only read mItemList when
        // clicked, by which point a missing list has already closed the activity.
        setupUIListeners();

        Intent intent = getIntent();
        mItemList = intent.getParcelableExtra("list");

        // Without a "list" extra there is nothing to show, so the activity closes with result 0
        // before the adapter is built.
        if (mItemList == null) {
            finish();
            return;
        }

        mListNameLabel.setText(mItemList.getName());

        mMealListAdapter = new MealListAdapter(mItemList, this);
        mList.setAdapter(mMealListAdapter);
        // Starts loading the entries; the rows arrive later as eGetList replies handled in
        // handleServiceCallback.
        mMealListAdapter.start();

        // The menu is never opened by a normal long press on the list; onItemLongPress records the
        // entry and then calls showContextMenu.
        mList.setOnCreateContextMenuListener(this);
    }

    /***********************************************************************************
     * UI Setup methods
     ***********************************************************************************/

    private void setupUIListeners() {
        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true selects the slide-up animations and hides the add, edit and
                // bottom-bar controls while the panel is shown.
                setActiveSecondaryFragement(JournalAddFoodFragment.createInstance(null, false), true);
            }
        });

        mBbDeleteList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.popup_delete_list_title));
                // The list's name is placed into the localized body text, so the user sees which
                // list will be removed.
                bundle.putString("body", String.format(getString(R.string.popup_delete_list_body), mItemList.getName()));
                bundle.putString("ok-label", getString(R.string.popup_default_button_delete));
                bundle.putBoolean("show-cancel", true);
                // The user's answer comes back in onDialogResult under eDeleteList, which sends
                // the actual delete request.
                showDordalinDialog(DialogFactory.DialogType.eDeleteList, bundle, null);
            }
        });

        mEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMultipleMode(!mDeleteMultipleMode);
            }
        });

        mBbCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMultipleMode(false);
            }
        });

        mBbDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete requests for the marked entries are sent while delete mode is still on;
                // the mode is turned off only afterwards.
                deleteMultipleItems();
                deleteMultipleMode(false);
            }
        });
    }

    /***********************************************************************************
     * Service Request/Responses
     ***********************************************************************************/
    @Override
    protected ServiceHandlerResult handleServiceCallback(final ServiceResponse response, boolean hasContext, Object requestContext) {
        // A reply without a tracked context is reported as unhandled before the request type is
        // looked at. Unlike the other cases, an error response to eGetList is passed to the adapter.
        if (!hasContext) {
            return new ServiceHandlerResult(false);
        }

        // Looked up once, so both product-search and recent-items replies are sent to whichever
        // panel is open at the moment the reply arrives.
        DordalinFragment fragment = getActiveSecondaryFragment();

        switch (response.getRequestType()) {
            case eGetList:
                if (!response.isSuccess()) {
                    // The adapter decides whether a failed load counts as handled.
                    return new ServiceHandlerResult(mMealListAdapter.errorResponse(response));
                }

                mMealListAdapter.itemsArrived(response);
                return new ServiceHandlerResult(true);

            case eSearchProducts:
                // Forward to Add Items controller
                if (fragment instanceof JournalAddFoodFragment) {
                    return new ServiceHandlerResult(fragment.handleServiceCallback(response, requestContext));
                }
                // With no add-food panel open, the reply is reported as handled and dropped.
                return new ServiceHandlerResult(true);

            case eGetJournalRecentItems:
                // Forward to Add Items controller
                if (fragment instanceof JournalAddFoodFragment) {
                    return new ServiceHandlerResult(fragment.handleServiceCallback(response, requestContext));
                }
                return new ServiceHandlerResult(true);

            case eAddListItem:
                if (!response.isSuccess()) {
                    return new ServiceHandlerResult(false);
                }

                // Replies come on the service's thread; the list changes on the UI thread.
                runOnUiThread(() -> mMealListAdapter.refreshData());
                break;

            case eUpdateListItem:
                if (!response.isSuccess()) {
                    return new ServiceHandlerResult(false);
                }

                mListHasUpdated = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // requestContext carries the entry the request was about, as given by
                        // updateItem; when it is null the whole list is reloaded instead.
                        ItemListItem item = (ItemListItem) requestContext;
                        if (null == requestContext) {
                            // No specific item, refresh the whole list
                            mMealListAdapter.refreshData();
                        }
                        else {
                            mMealListAdapter.updateItem(item);
                        }
                    }
                });

                break;

            case eDeleteListItem:
                if (!response.isSuccess()) {
                    return new ServiceHandlerResult(false);
                }

                mListHasUpdated = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same pattern as for updates: the entry given by deleteItem is removed
                        // from the adapter, or the list is reloaded when the context is null.
                        ItemListItem item = (ItemListItem) requestContext;
                        if (null == requestContext) {
                            // No specific item, refresh the whole list
                            mMealListAdapter.refreshData();
                        }
                        else {
                            mMealListAdapter.removeItem(item);
                        }
                    }
                });

                break;

            case eDeleteList:
                if (!response.isSuccess()) {
                    return new ServiceHandlerResult(false);
                }

                mListHasUpdated = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // mListHasUpdated was set just before, so finishing here hands result code
                        // 1 to the caller.
                        finish();
                    }
                });

                break;

            default:
                break;
        }

        return new ServiceHandlerResult(false);
    }

    /***********************************************************************************
     * Multiple items deletion
     ***********************************************************************************/
    private void deleteMultipleMode(boolean bIsOn) {
        // Buttons and bottom bar are switched first; the adapter is told last so its rows follow
        // the same mode.
        mDeleteMultipleMode = bIsOn;

        if (bIsOn) {
            // Adding is blocked while entries are being marked.
            mAddButton.setEnabled(false);

            mBbDeleteList.setVisibility(View.GONE);
            mBbCancel.setVisibility(View.VISIBLE);
            mBbDelete.setVisibility(View.VISIBLE);

            mEditButton.setText(getString(R.string.lists_button_edit_cancel));
        }
        else {
            mAddButton.setEnabled(true);

            mBbDeleteList.setVisibility(View.VISIBLE);
            mBbCancel.setVisibility(View.GONE);
            mBbDelete.setVisibility(View.GONE);

            mEditButton.setText(getString(R.string.lists_button_edit));
        }

        mMealListAdapter.deleteMultipleMode(mDeleteMultipleMode);
    }

    private void deleteMultipleItems() {
        // One request per marked entry; each successful reply removes its own row through
        // eDeleteListItem, and an empty selection sends nothing.
        for (ItemListItem item : mMealListAdapter.getMarkedItems()) {
            deleteItem(item);
        }
    }

    /***********************************************************************************
     * Context Menu
     ***********************************************************************************/
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Only the list gets the custom menu, and only after a long press has recorded an entry;
        // anything else gets the default handling.
        if (v.getId() != R.id.endless_list || mContextMenuItem == null) {
            super.onCreateContextMenu(menu, v, menuInfo);
            return;
        }

        String label = null;
        Integer menuId;

        // Products and notes get the menu with an edit choice, while exercise, food and any other
        // type get the menu without one. The default case leaves the label null, so the default
        // title is used.
        switch (mContextMenuItem.getType()) {
            case eProduct:
                menuId = R.menu.journal_items_context_menu_edit;
                // The cast assumes a product entry always contains a Product object.
                label = ((Product) mContextMenuItem.getContainedItemObject()).getFullName();
                break;

            case eNote:
                menuId = R.menu.journal_items_context_menu_edit;
                label = mContextMenuItem.getText();
                break;

            case eExercise:
                menuId = R.menu.journal_items_context_menu_no_edit;
                label = mContextMenuItem.getText();
                break;

            case eFood:
                menuId = R.menu.journal_items_context_menu_no_edit;
                label = mContextMenuItem.getText();
                break;

            default:
                menuId = R.menu.journal_items_context_menu_no_edit;
                break;
        }

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(menuId, menu);
        // A null or zero-length label falls back to the default title string.
        menu.setHeaderTitle(label == null || label.equalsIgnoreCase("") ? getString(R.string.item_list_context_menu_default_title) : label);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // With no recorded entry the selection is not for this list, so the parent handles it.
        if (mContextMenuItem == null) {
            return super.onContextItemSelected(item);
        }

        int itemId = item.getItemId();
        if (itemId == R.id.cm_edit) {
            editItem(mContextMenuItem);
        }
        else if (itemId == R.id.cm_delete) {
            deleteItem(mContextMenuItem);
        }

        // Clearing it means the next menu needs a fresh long press to name its entry.
        mContextMenuItem = null;
        return true;
    }

    /**
     * Products reopen the serving-size dialog and notes reopen the note dialog, both with the
     * existing entry, so onDialogResult sees an id and updates it; other types do nothing.
     */
    private void editItem(ItemListItem item) {
        Bundle bundle = new Bundle();

        switch (item.getType()) {
            case eProduct:
                bundle.putParcelable("item", item);
                bundle.putString("title", getString(R.string.popup_journal_serving_size_title_food));
                showDordalinDialog(DialogFactory.DialogType.eJournalServingSize, bundle, null, null);
                break;

            case eNote:
                bundle.putParcelable("item", item);
                showDordalinDialog(DialogFactory.DialogType.eJournalNote, bundle, null);
                break;

            default:
                break;
        }
    }

    /**
     * The new entry has no id, so when the serving-size dialog returns, onDialogResult adds it
     * instead of updating it.
     */
    public void addProduct(Product product, String mealType) {
        ItemListItem item = new ItemListItem(ListItemType.eProduct);
        item.setContainedItem("product", product.getProductId(), product);

        Bundle bundle = new Bundle();
        bundle.putParcelable("item", item);
        bundle.putString("title", getString(R.string.popup_journal_serving_size_title_food));
        showDordalinDialog(DialogFactory.DialogType.eJournalServingSize, bundle, null, mealType);
    }

    private void addItem(ItemListItem item) {
        // The reply arrives as eAddListItem and, on success, reloads the adapter.
        DordalinServiceHelper.getInstance().addListItem(this, null, mItemList.getId(), item);
    }

    private void updateItem(ItemListItem item) {
        // The entry is passed a second time as the request context, which handleServiceCallback
        // uses to update just that row.
        DordalinServiceHelper.getInstance().updateListItem(this, null, mItemList.getId(), item, item);
    }

    private void deleteItem(ItemListItem item) {
        // The entry again doubles as the request context, so a successful reply removes just that
        // row.
        DordalinServiceHelper.getInstance().deleteListItem(this, mItemList.getId(), item, item);
    }

    /***********************************************************************************
     * Dialog Callbacks
     ***********************************************************************************/
    @Override
    public void onDialogResult(DialogFactory.DialogType type, boolean buttonOk, Bundle resultBundle) {
        // Each dialog type does nothing when dismissed without OK; types not listed here go to the
        // parent.
        switch (type) {
            case eJournalServingSize:
                if (!buttonOk) {
                    break;
                }

                ItemListItem item = resultBundle.getParcelable("item");
                String servingSize = resultBundle.getString("serving-size");
                String analyticsSource = resultBundle.getString("analytics-source");
                // The chosen serving count is written into the entry's metadata before it is sent,
                // for both new and existing entries.
                item.getMetadata().updateValue("servings-num", servingSize);

                String mealTypeKey = resultBundle.getString("meal-type");
                if (null != mealTypeKey) {
                    item.getMetadata().updateValue("meal-type", mealTypeKey);
                }

                // An entry with an id already exists in the list, so it is updated without the
                // popup or tracking calls below.
                if (item.getId() != null) {
                    updateItem(item);
                    break;
                }

                // New entries are sent, confirmed with a short self-closing popup, and counted by
                // the tracking helpers.
                addItem(item);
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.journal_item_added));
                bundle.putBoolean("title-center", true);
                bundle.putInt("auto-dismiss-ms", ITEM_ADDED_POPUP_DISMISS_DELAY);
                showDordalinDialog(DialogFactory.DialogType.eDialogText, bundle, null, false, true);

                // Only food and product entries are counted; entries built by addProduct are
                // always products.
                if (ListItemType.eFood == item.getType() || ListItemType.eProduct == item.getType()) {
                    SubscriptionsEngineHelper.actionTrackFood();
                    AnalyticsHelper.foodTracked(analyticsSource);
                    AppRatingHelper.foodTracked(ItemListActivity.this);
                }
                break;

            case eJournalNote:
                if (!buttonOk) {
                    break;
                }

                // A null entry means the note dialog was opened for a new note; editItem passes
                // the existing entry, which is then updated.
                item = resultBundle.getParcelable("item");
                String note = resultBundle.getString("note");
                if (item == null) {
                    // new note
                    item = new ItemListItem(ListItemType.eNote);
                    item.setText(note);
                    addItem(item);
                    break;
                }

                item.setText(note);
                updateItem(item);
                break;

            case eDeleteList:
                if (!buttonOk) {
                    break;
                }

                // The button stays disabled while the request is pending; on success the reply
                // closes the activity.
                mBbDeleteList.setEnabled(false);
                DordalinServiceHelper.getInstance().deleteList(this, mItemList.getId());
                break;

            default:
                super.onDialogResult(type, buttonOk, resultBundle);
                break;
        }
    }

    /***********************************************************************************
     * Secondary Fragment (currently the only one displayed is "Add Food")
     ***********************************************************************************/
    private DordalinFragment getActiveSecondaryFragment() {
        // Returns whatever fragment is currently in the secondary container, or null when the
        // panel is closed.
        return findFragment(mSecondaryContent.getId());
    }

    /**
     * A non-null fragment replaces the panel's content and a null one removes the current panel;
     * showOrHide only picks the slide direction.
     */
    private void setActiveSecondaryFragement(DordalinFragment fragment, Boolean showOrHide) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if (showOrHide) {
            fragmentTransaction.setCustomAnimations(R.animator.slide_up_in, R.animator.slide_up_out);
        }
        else {
            fragmentTransaction.setCustomAnimations(R.animator.slide_down_in, R.animator.slide_down_out);
        }

        if (fragment == null) {
            DordalinFragment activeFragment = getActiveSecondaryFragment();
            if (activeFragment != null) {
                fragmentTransaction.remove(activeFragment);
            }
        }
        else {
            fragmentTransaction.replace(mSecondaryContent.getId(), fragment);
        }

        fragmentTransaction.commit();

        // While a panel is open the container takes clicks and the list's own controls are hidden;
        // closing it restores them.
        if (fragment != null) {
            mSecondaryContent.setClickable(true);
            mAddButton.setVisibility(View.INVISIBLE);
            mEditButton.setVisibility(View.INVISIBLE);
            mBottomBar.setVisibility(View.GONE);
        }
        else {
            mSecondaryContent.setClickable(false);
            mAddButton.setVisibility(View.VISIBLE);
            mEditButton.setVisibility(View.VISIBLE);
            mBottomBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // An open panel gets the back press first; if it does not consume it, the panel is closed
        // and the activity stays.
        DordalinFragment fragment = getActiveSecondaryFragment();

        if (fragment != null) {
            if (!fragment.onBackPress()) {
                setActiveSecondaryFragement(null, false);
            }
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Result code 1 tells the caller the list changed, 0 that it did not.
        int retVal;
        if (mListHasUpdated) {
            retVal = 1;
        }
        else {
            retVal = 0;
        }
        setResult(retVal);

        super.finish();
    }

    /***********************************************************************************
     * Fragment interfaces
     ***********************************************************************************/
    @Override
    public void onMealSelected(String source, ItemList mealList, String mealType) {
        // Do nothing
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful scan, meaning a positive result code, is delivered later through a pending
        // resume action. The fragment is looked up when that action runs, so the product goes to
        // whichever add-food panel is open then.
        if (requestCode == ActivityUtil.DordalinActivityRequestCode.eScan.ordinal()) {
            // Scanned a product, pass it to the add food fragment
            if (resultCode > 0) {
                final Product product = data.getParcelableExtra("product");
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
        }
        else if (requestCode == ActivityUtil.DordalinActivityRequestCode.eAddUserProduct.ordinal()) {
            // Any nonzero result carrying a product goes straight to the serving-size dialog, with
            // no meal type.
            if (resultCode != 0) {
                final Product product = (Product) data.getParcelableExtra("product");
                if (null != product) {
                    addPendingResumeAction(new Runnable() {
                        @Override
                        public void run() {
                            ItemListActivity.this.addProduct(product, null);
                        }
                    });
                }
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /***********************************************************************************
     * IJournalAddProductListener interface
     ***********************************************************************************/
    @Override
    public void onProductSelected(String source, Product product, String mealType) {
        // A product picked in the add-food panel follows the same path as a new entry:
        // serving-size dialog, then onDialogResult.
        addProduct(product, mealType);
    }

    @Override
    public void onProductView(Product product) {
        // Do nothing
    }

    @Override
    public void onMealView(ItemList itemList) {
        // Do nothing
    }

    @Override
    public void onItemSelected(ItemListItem item, Integer pos) {
        // A null entry is ignored here and on long press.
        if (item == null) {
            return;
        }

        switch (item.getType()) {
            case eProduct:
                // If the contained object is not a Product, the cast fails and the tap does
                // nothing.
                try {
                    ActivityUtil.startProductActivity(this, (Product) item.getContainedItemObject(), "Meal", ActivityUtil.TransitionAnimation.eSlideLeft, true);
                }
                catch (ClassCastException e) {
                }
                break;

            case eExercise:
            case eNote:
                // Exercise and note rows expand or collapse in place and are scrolled into view;
                // the fall-through into default only breaks.
                mMealListAdapter.toggleItemExpand(item, pos);
                mList.smoothScrollToPosition(pos.intValue());
            default:
                break;
        }
    }

    @Override
    public void onItemLongPress(ItemListItem item, Integer pos) {
        if (item == null) {
            return;
        }

        // Recorded before the menu opens, because onCreateContextMenu builds the menu from this
        // entry.
        mContextMenuItem = item;

        mList.showContextMenu();
    }

    /************************************************************************
     * Abstract Method Implementation
     ************************************************************************/

    @Override
    protected MainSideMenu.MenuAction getActivityMenuAction() {
        return null;
    }
}
