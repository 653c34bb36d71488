/*
 * Runs the store screen for the "pro" package: it loads store packages from the service and shows
 * them in one of three fragments. It starts billing purchases and restores, then reports the
 * outcome to the caller when it finishes. Loading goes from onPostCreate through fetchPackages to
 * handleServiceCallback, which keeps mPackages, asks PurchaseCenter for prices and hands the "pro"
 * package to the fragment; price results return through onPurchaseOptionPriceCheckResult. A
 * purchase goes from onPurchase to PurchaseCenter, back through onPurchaseResult, then to the
 * server with a PurchseContext that comes back in handlePurchaseResponse. Restores send one server
 * request per owned item and track replies in three shared lists, and finish() turns
 * mPurchaseStatusChanged and mPostPurchaseLocationRedirect into the activity result.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.StorePackage;
import com.dordalin.android.lib.common.data.StorePurchaseOption;
import com.dordalin.android.lib.common.data.StoresPackagesData;
import com.dordalin.android.lib.common.data.UserData;
import com.dordalin.android.lib.common.util.AnimUtil;
import com.dordalin.android.lib.common.util.MailComposer;
import com.dordalin.android.lib.common.util.ShareHelper;
import com.dordalin.android.lib.common.util.SupportHelper;
import com.dordalin.android.lib.common.util.fdct.FdctSchemaUrl;
import com.dordalin.android.lib.common.util.fdct.FdctShareUrl;
import com.dordalin.android.lib.common.util.purchase.PurchaseCenter;
import com.dordalin.android.lib.common.util.purchase.providers.IPruchaseMethodProvider;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsCategory;
import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsHelper;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.subscriptionsengine.SubscriptionsEngineHelper;
import com.dordalin.android.lib.nutritionapp.ui.activity.FdctActionBarActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinFragment;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;
import com.dordalin.android.lib.nutritionapp.ui.dialog.DialogFactory;
import com.dordalin.android.lib.nutritionapp.ui.view.AppTop;

import java.util.ArrayList;

/**
 * Listens to the package fragment for purchase and restore requests and to the billing provider
 * for price and purchase results, while service replies arrive through handleServiceCallback.
 * Callbacks post their dialog and fragment work through runOnUiThread rather than touching views
 * directly.
 */
public class StoreActivity extends FdctActionBarActivity implements ProPackageFragment.IPackageListener, IPruchaseMethodProvider.IPriceCheckResult, IPruchaseMethodProvider.IPurchaseResult {
    public static final String TAG = "StoreActivity";
    /**
     * Extra key in the result Intent built by finish(); it holds the redirect from a successful
     * purchase reply, or null.
     */
    public static final String ACTIVITY_RESULT_PARM_LOCATION_REDIRECT = "location-redirect";

    /**
     * Intent extra keys; onCreate reads source, resource, token, title, subtitle and the
     * show-ftu-offer flag, and the first three are passed with every store request.
     */
    public static final String PARAM_SOURCE = "source";
    public static final String PARAM_RESOURCE = "resource";
    public static final String PARAM_PACAKGE_NAME = "package";
    public static final String PARAM_PURCHASE_OPTION_NAME = "purchase-option";
    public static final String PARAM_TOKEN = "token";
    public static final String PARAM_TITLE = "title";
    public static final String PARAM_SUBTITLE = "subtitle";
    public static final String PARAM_SHOW_FTU_OFFER = "show-ftu-offer";

    /**
     * When the launch resource equals this value, the subscriptions engine is told that the screen
     * display and any purchase came from its prompt.
     */
    public static final String RESOURCE_SUBSCRIPTIONS_ENGINE_PROMPT = "subs_engine_prompt";

    /**
     * Values copied from the launch Intent; title and subtitle fall back to string resources when
     * absent and are shown in the progress dialog of fetchPackages(true).
     */
    private String mSource = null;
    private String mResource = null;
    private String mToken = null;
    private String mTitle = null;
    private String mSubTitle = null;

    /**
     * Container that stays hidden until a package reply is shown, then fades in.
     */
    private View mFragsWrapper = null;

    /**
     * Its id hosts the single main fragment that setActiveMainFragement replaces.
     */
    private View mMainContent = null;

    private PurchaseCenter mPurchaseCenter = null;

    /**
     * Packages from the latest successful reply, with unsupported options removed; while null,
     * price results are dropped.
     */
    private ArrayList<StorePackage> mPackages = null;

    /**
     * Set once billing has started a purchase and cleared in onPurchaseResult; while set, new
     * purchase requests and the back key are ignored.
     */
    private boolean mAndroidPurchasePending = false;
    /**
     * Context of the last claim the server rejected, kept so the error dialog can resend it or
     * attach its response to a support mail.
     */
    private PurchseContext mPendingChefPurchaseContext = null;

    /**
     * Read by finish() to choose the result code; set after any purchase or restore the server
     * accepted.
     */
    private boolean mPurchaseStatusChanged = false;
    /**
     * Redirect taken from a purchase reply; finish() puts it in the result Intent.
     */
    private String mPostPurchaseLocationRedirect = null;

    /**
     * Restore bookkeeping, non-null only between sending restore requests and handling the last
     * reply; items leave the pending list and enter the success or fail list.
     */
    private ArrayList<IPruchaseMethodProvider.OwnedItem> mRestorePendingItems = null;
    private ArrayList<IPruchaseMethodProvider.OwnedItem> mRestoreItemsSuccess = null;
    private ArrayList<IPruchaseMethodProvider.OwnedItem> mRestoreItemsFail = null;

    /**
     * Decides which fragment is shown: the discount offer wins over the FTU offer, which wins over
     * the plain package fragment.
     */
    private boolean mShowDiscountOffer = false;

    /**
     * From the show-ftu-offer extra, default false; it also hides the top bar and selects the FTU
     * analytics event on purchase.
     */
    private boolean mShowFtuOffer = false;

    /**
     * Result codes that finish() sends as their ordinals, 0 for unchanged and 1 for changed.
     */
    public enum StoreActivityResultCode {
        ePurchaseStatusSame,
        ePurchaseStatusChanged,
    }

    /**
     * Holds what is needed to send a purchase claim to the server again: the option, the billing
     * receipt, whether billing just completed it, and its token for acknowledgement. mLastResponse
     * is filled in only when the server rejects the claim.
     */
    private static class PurchseContext {
        StorePurchaseOption mOption;
        String mReceipt;
        boolean mIsFreshPurchase;
        public ServiceResponse mLastResponse = null;
        public String mPurchaseToken;

        public PurchseContext(StorePurchaseOption option, String receipt, boolean isFreshPurchase, String purchaseToken) {
            this.mOption = option;
            this.mReceipt = receipt;
            this.mIsFreshPurchase = isFreshPurchase;
            this.mPurchaseToken = purchaseToken;
        }
    }

    /**
     * Reads the launch extras and builds the PurchaseCenter; choosing the fragment and requesting
     * packages wait for onPostCreate, which first checks the user.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store);

        mFragsWrapper = findViewById(R.id.fragments_wrapper);
        mMainContent = findViewById(R.id.main_content);
        // The discount choice comes from the subscriptions engine's current upgrade plan and is
        // read once for the life of this activity.
        mShowDiscountOffer = SubscriptionsEngineHelper.getUpgradePlan().isDiscount();

        // Built with this activity; onDestroy calls destroy on it.
        mPurchaseCenter = new PurchaseCenter(this);

        Intent intent = getIntent();
        mSource = intent.getStringExtra(PARAM_SOURCE);
        mResource = intent.getStringExtra(PARAM_RESOURCE);
        mToken = intent.getStringExtra(PARAM_TOKEN);
        mTitle = intent.getStringExtra(PARAM_TITLE);
        mSubTitle = intent.getStringExtra(PARAM_SUBTITLE);
        mShowFtuOffer = intent.getBooleanExtra(PARAM_SHOW_FTU_OFFER, false);

        // Missing extras fall back to default strings, so fetchPackages can call
        // compareToIgnoreCase on both without a null check.
        if (mTitle == null) {
            mTitle = getString(R.string.store_default_popup_title);
        }

        if (mSubTitle == null) {
            mSubTitle = getString(R.string.store_default_popup_subtitle);
        }

        setMenuType(AppTop.MenuType.eBack);
    }

    /**
     * Lets only a logged-in, registered user into the store: with no user the activity finishes,
     * and an unregistered user is sent to onboarding, whose result returns in onActivityResult.
     * Otherwise the chosen fragment is shown, packages are requested and the engine is told the
     * screen appeared.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        UserData user = DordalinApp.getApp().getLoggedUser();
        if (user == null) {
            finish();
            return;
        }

        if (!user.isRegistered()) {
            ActivityUtil.startOnboardActivity(this);
            return;
        }

        // Both offer screens hide the app top bar.
        if (mShowDiscountOffer || mShowFtuOffer) {
            this.getAppTop().setVisibility(View.GONE);
        }

        // Shows the chosen fragment at once with no package; it receives one when the package
        // reply arrives.
        setActiveMainFragement(mShowDiscountOffer ? new DiscountFragment() :
                mShowFtuOffer? new UpgradeFtuFragment() : new ProPackageFragment());
        openForBusiness();

        // The second argument is true only when the store was opened with the subscriptions
        // engine's prompt resource.
        SubscriptionsEngineHelper.upgradeScreenDisplayed(SubscriptionsEngineHelper.getUpgradePlan(), RESOURCE_SUBSCRIPTIONS_ENGINE_PROMPT.equals(mResource));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPurchaseCenter.destroy();
    }

    /**
     * Loads packages without the progress dialog; called on start and again after onboarding
     * succeeds.
     */
    private void openForBusiness() {
        fetchPackages(false);
    }

    /**
     * Returns whatever fragment sits in the main container, which can be null before the first
     * commit takes effect.
     */
    private DordalinFragment getActiveMainFragment() {
        return findFragment(mMainContent.getId());
    }

    /**
     * Replaces the main fragment with a plain commit.
     */
    private void setActiveMainFragement(DordalinFragment frag) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(mMainContent.getId(), frag);
        transaction.commit();
    }

    /**
     * A return from onboarding is queued with addPendingResumeAction instead of being acted on
     * here. A result other than RESULT_OK, or a user still unregistered, closes the store;
     * otherwise packages start loading. Other request codes go to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ActivityUtil.DordalinActivityRequestCode.eOnboard.ordinal()) {
            UserData user = DordalinApp.getApp().getLoggedUser();
            if (resultCode != RESULT_OK || !user.isRegistered()) {
                addPendingResumeAction(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });


            } else {
                addPendingResumeAction(new Runnable() {
                    @Override
                    public void run() {
                        openForBusiness();
                    }
                });
            }

            return;

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dispatches service replies by request type. Package replies are processed on the UI thread
     * and the result reports their success; purchase and restore replies go to their handlers with
     * the context cast to the type each request was sent with.
     */
    @Override
    protected ServiceHandlerResult handleServiceCallback(ServiceResponse response, boolean hasContext, final Object requestContext) {
        // Only replies to requests tracked with a context are acted on; others are reported as not handled.
        if (!hasContext) {
            return new ServiceHandlerResult(false);
        }

        switch (response.getRequestType()) {
            case eGetStorePackages:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success, keeps only supported options, starts price checks, then
                        // finds the package named exactly "pro" with a case-sensitive match.
                        if (response.isSuccess()) {
                            StoresPackagesData data = (StoresPackagesData)response.getData();
                            data.removeUnsupportedPurchaseOptions();
                            mPackages = data.getPackages();

                            mPurchaseCenter.checkPrices(mPackages, StoreActivity.this);

                            // The request context is the fromRestore flag that fetchPackages
                            // passed with the request.
                            boolean fromRestore = (boolean)requestContext;

                            StorePackage proPackage = null;
                            for (int i = 0; i < mPackages.size(); i++) {
                                StorePackage pkg = mPackages.get(i);

                                if ("pro".compareTo(pkg.getName()) == 0) {
                                    proPackage = pkg;
                                    break;
                                }
                            }

                            // Without a "pro" package the run ends here, so the fragment is not
                            // updated and a hidden wrapper is not faded in.
                            if (proPackage == null) {
                                return;
                            }

                            proPackageLoaded(proPackage);

                            // Picks the fragment type with the same priority as onPostCreate and
                            // reuses the current fragment when it already has that type;
                            // DiscountFragment and UpgradeFtuFragment are both assignable to
                            // ProPackageFragment, so one variable holds any of them.
                            DordalinFragment activeFragment = getActiveMainFragment();
                            ProPackageFragment target = null;
                            boolean wasReplaced = true;
                            if (mShowDiscountOffer) {
                                if (!(activeFragment instanceof DiscountFragment)) {
                                    target = new DiscountFragment();
                                } else {
                                    target = (DiscountFragment) activeFragment;
                                    wasReplaced = false;
                                }
                            } else if (mShowFtuOffer) {
                                if (!(activeFragment instanceof UpgradeFtuFragment)) {
                                    target = new UpgradeFtuFragment();
                                } else {
                                    target = (UpgradeFtuFragment) activeFragment;
                                    wasReplaced = false;
                                }
                            } else {
                                if (!(activeFragment instanceof ProPackageFragment)) {
                                    target = new ProPackageFragment();
                                } else {
                                    target = (ProPackageFragment) activeFragment;
                                    wasReplaced = false;
                                }
                            }

                            // A reload started by a restore closes its progress dialog here.
                            if (fromRestore) {
                                StoreActivity.this.removeAllDialogs();
                            }

                            // The package is set before a new fragment is committed, so it already
                            // has it when shown.
                            target.setPackage(proPackage);

                            if (wasReplaced) {
                                setActiveMainFragement(target);
                            }
                        } else {
                            // On failure any dialog is replaced by an error whose dismiss also
                            // closes the activity through "kill-activity".
                            removeAllDialogs();
                            runOnUiThread(() -> {
                                Bundle bundle = new Bundle();
                                bundle.putString("body", StoreActivity.this.getString(R.string.store_error_get_packages));
                                bundle.putString("cancel-label", StoreActivity.this.getString(R.string.popup_default_button_label_dismiss));
                                bundle.putBoolean("kill-activity", true);

                                showDordalinDialog(DialogFactory.DialogType.eDialogText, bundle, null);
                            });
                        }

                        // Fades the wrapper from transparent to opaque the first time a reply is
                        // shown.
                        if (mFragsWrapper.getVisibility() != View.VISIBLE) {
                            mFragsWrapper.setVisibility(View.VISIBLE);
                            AnimUtil animUtil = new AnimUtil();
                            animUtil.fade(mFragsWrapper, 0f, 1f).start(500, null, null);
                        }
                    }
                });

                // Returned at once, before the posted UI work has run.
                return new ServiceHandlerResult(response.isSuccess());
            case eStorePurchase:
                return handlePurchaseResponse(response, (PurchseContext)requestContext);
            case eStoreRestore:
                return handleRestoreResponse(response, (IPruchaseMethodProvider.OwnedItem)requestContext);
        }

        return new ServiceHandlerResult(false);
    }

    /**
     * Treats a claim as done when the HTTP code is 200 and either the result code is 200 or it is
     * 409 with reason "receipt-already-claimed-by-user", compared ignoring case. Any other outcome
     * keeps the context and shows the retry dialog. Example: HTTP 200 with result 409 and another
     * reason goes to the error dialog.
     */
    private ServiceHandlerResult handlePurchaseResponse(ServiceResponse response, final PurchseContext purchaseContext) {
        if (response.getHttpCode() != 200) {
            showPurchaseErrorDialog(response, purchaseContext);
            return new ServiceHandlerResult(true);
        } else if (response.getResultCode() == 200) {
            // Only purchases billing just completed are acknowledged; an already-owned claim
            // carries a null token.
            if (purchaseContext.mIsFreshPurchase) {
                mPurchaseCenter.acknowledgePurchase(purchaseContext.mOption, purchaseContext.mReceipt, purchaseContext.mPurchaseToken);
            }

            setPurchaseStatusChanged();
            postPurchaseFlow(response, purchaseContext.mIsFreshPurchase);
            return new ServiceHandlerResult(true, false);
        } else {
            String reason = response.getResultReason();
            if (response.getResultCode() == 409 && reason != null && reason.compareToIgnoreCase("receipt-already-claimed-by-user") == 0) {
                setPurchaseStatusChanged();
                postPurchaseFlow(response, purchaseContext.mIsFreshPurchase);
                return new ServiceHandlerResult(true, false);
            } else {
                showPurchaseErrorDialog(response, purchaseContext);
                return new ServiceHandlerResult(true);
            }
        }
    }

    /**
     * Marks the result as changed for finish() and reloads packages with no progress dialog, so
     * the fragment reflects the new ownership.
     */
    private void setPurchaseStatusChanged() {

        mPurchaseStatusChanged = true;
        fetchPackages(false);

    }

    /**
     * Stores the response on the context for the support mail; the dialog is not cancelable, so
     * the user must pick retry or contact support, which onDialogResult handles.
     */
    private void showPurchaseErrorDialog(ServiceResponse response, PurchseContext purchaseContext) {
        mPendingChefPurchaseContext = purchaseContext;
        mPendingChefPurchaseContext.mLastResponse = response;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString("title", StoreActivity.this.getString(R.string.popup_store_purchase_error_title));
                bundle.putString("body", StoreActivity.this.getString(R.string.popup_store_purchase_error_body));
                bundle.putString("ok-label", StoreActivity.this.getString(R.string.popup_store_purchase_error_try_again));
                bundle.putString("cancel-label", StoreActivity.this.getString(R.string.popup_store_purchase_error_contact_support));
                bundle.putBoolean("cancelable", false);

                StoreActivity.this.showDordalinDialog(DialogFactory.DialogType.eDialogPurchaseError, bundle, null);
            }
        });
    }

    /**
     * Either stores the server's redirect and finishes, so finish() returns it to the caller, or
     * shows a completion dialog whose dismiss closes the activity; the text differs for a fresh
     * purchase and an already-owned item.
     */
    private void postPurchaseFlow(ServiceResponse response, boolean isFreshPurchase) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!response.isLocationRedirect()) {
                    StoreActivity.this.removeAllDialogs();

                    if (isFreshPurchase) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", StoreActivity.this.getString(R.string.popup_store_purchase_complete_title));
                        bundle.putString("body", StoreActivity.this.getString(R.string.popup_store_purchase_complete_body));
                        bundle.putString("ok-label", StoreActivity.this.getString(R.string.popup_store_purchase_complete_dismiss));
                        bundle.putBoolean("kill-activity", true);

                        StoreActivity.this.showDordalinDialog(DialogFactory.DialogType.eDialogText, bundle, null);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", StoreActivity.this.getString(R.string.popup_store_purchase_already_owned_title));
                        bundle.putString("body", StoreActivity.this.getString(R.string.popup_store_purchase_already_owned_body));
                        bundle.putString("ok-label", StoreActivity.this.getString(R.string.popup_store_purchase_complete_dismiss));
                        bundle.putBoolean("kill-activity", true);

                        StoreActivity.this.showDordalinDialog(DialogFactory.DialogType.eDialogText, bundle, null);
                    }
                } else {
                    mPostPurchaseLocationRedirect = response.getLocationRedirect();
                    StoreActivity.this.finish();
                }
            }
        });
    }

    /**
     * Records one restore reply. The first pending item whose SKU matches ignoring case is
     * removed, and the item goes to the success or fail list. When none remain, the lists are
     * cleared and one summary dialog shows. Example: three owned items with replies success, fail,
     * success give 2 successes and 1 failure after the third, so the partial-fail text is shown.
     */
    private void restoreItemHandled(IPruchaseMethodProvider.OwnedItem item, boolean success) {
        // Replies that arrive after the summary, when the lists are null, are ignored.
        if (mRestorePendingItems == null) {
            return;
        }

        for (int i = 0; i < mRestorePendingItems.size(); i++) {
            IPruchaseMethodProvider.OwnedItem candidateItem = mRestorePendingItems.get(i);

            if (candidateItem.getSku().compareToIgnoreCase(item.getSku()) == 0) {
                mRestorePendingItems.remove(i);
                break;
            }
        }

        if (success) {
            mRestoreItemsSuccess.add(item);
        } else {
            mRestoreItemsFail.add(item);
        }

        if (mRestorePendingItems.size() > 0) {
            return;
        }

        final int successCount = mRestoreItemsSuccess.size();
        final int failCount = mRestoreItemsFail.size();
        // Cleared before the dialog is posted so a late reply stops at the null check.
        mRestorePendingItems = null;
        mRestoreItemsSuccess = null;
        mRestoreItemsFail = null;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any success marks the result as changed and reloads packages.
                if (successCount > 0) {
                    setPurchaseStatusChanged();
                }

                Bundle bundle = new Bundle();
                bundle.putString("cancel-label", getString(R.string.popup_default_button_label_dismiss));

                if (successCount > 0 && failCount > 0) {
                    bundle.putString("title", getString(R.string.popup_store_restore_fail_title));
                    bundle.putString("body", getString(R.string.popup_store_restore_fail_body_partial));
                } else if (successCount > 0) {
                    bundle.putString("title", getString(R.string.popup_store_restore_success_title));
                    bundle.putString("body", getString(R.string.popup_store_restore_success_body));
                } else {
                    bundle.putString("title", getString(R.string.popup_store_restore_fail_title));
                    bundle.putString("body", getString(R.string.popup_store_restore_fail_body_all));
                }

                showDordalinDialog(DialogFactory.DialogType.eDialogText, bundle, null);
            }
        });
    }

    /**
     * Uses the same acceptance rules as purchase replies, including the 409 claimed-by-user case;
     * every reply counts toward the restore summary and is reported handled.
     */
    private ServiceHandlerResult handleRestoreResponse(ServiceResponse response, IPruchaseMethodProvider.OwnedItem item) {
        if (response.getHttpCode() != 200) {
            restoreItemHandled(item, false);
            return new ServiceHandlerResult(true);
        } else if (response.getResultCode() == 200) {
            restoreItemHandled(item, true);
            return new ServiceHandlerResult(true);
        } else {
            String reason = response.getResultReason();
            if (response.getResultCode() == 409 && reason != null && reason.compareToIgnoreCase("receipt-already-claimed-by-user") == 0) {
                restoreItemHandled(item, true);
                return new ServiceHandlerResult(true);
            } else {
                restoreItemHandled(item, false);
                return new ServiceHandlerResult(true);
            }
        }
    }

    /**
     * Requests the package list from the service. With fromRestore a progress dialog with the
     * title and subtitle shows first, and handleServiceCallback reads the same flag to close it.
     */
    public void fetchPackages(boolean fromRestore) {
        if (fromRestore) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();

                    // An empty title or subtitle is left out of the dialog bundle.
                    if (mTitle.compareToIgnoreCase("") != 0) {
                        bundle.putString("title", mTitle);
                    }
                    if (mSubTitle.compareToIgnoreCase("") != 0) {
                        bundle.putString("body", mSubTitle);
                    }

                    StoreActivity.this.showDordalinDialog(DialogFactory.DialogType.eProgress, bundle, null);
                }
            });
        }

        DordalinServiceHelper.getInstance().getStorePackages(this, mSource, mResource, mToken, fromRestore);
    }

    /**
     * Called by the package fragment. Shows a non-cancelable progress dialog, asks billing for
     * owned items and updates the cache. A null list gives an error dialog, an empty list a
     * nothing-to-restore dialog, and otherwise one restore request is sent per item with the item
     * as context.
     */
    @Override
    public void onRestorePurchases() {
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.popup_store_purchase_restoring_title));
        bundle.putBoolean("cancelable", false);
        showDordalinDialog(DialogFactory.DialogType.eProgress, bundle, null);

        mPurchaseCenter.getOwnedItems(new PurchaseCenter.IOwnedItemsResult() {
            @Override
            public void onOwnedItemResult(ArrayList<IPruchaseMethodProvider.OwnedItem> ownedItems) {
                mPurchaseCenter.updateOwnedItemsCache(ownedItems);

                if (ownedItems == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Bundle bundle = new Bundle();
                            bundle.putString("title", getString(R.string.popup_store_restore_fail_title));
                            bundle.putString("body", getString(R.string.popup_store_restore_fail_body_error));
                            bundle.putString("cancel-label", getString(R.string.popup_default_button_label_dismiss));

                            showDordalinDialog(DialogFactory.DialogType.eDialogText, bundle, null);
                        }
                    });
                } else if (ownedItems.size() <= 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Bundle bundle = new Bundle();
                            bundle.putString("title", getString(R.string.popup_store_restore_fail_title));
                            bundle.putString("body", getString(R.string.popup_store_restore_fail_body_no_items));
                            bundle.putString("cancel-label", getString(R.string.popup_default_button_label_dismiss));

                            showDordalinDialog(DialogFactory.DialogType.eDialogText, bundle, null);
                        }
                    });
                } else {
                    // The pending list is the billing result list itself; restoreItemHandled
                    // removes from it as replies arrive.
                    mRestorePendingItems = ownedItems;
                    mRestoreItemsSuccess = new ArrayList<>();
                    mRestoreItemsFail = new ArrayList<>();

                    for (IPruchaseMethodProvider.OwnedItem item : ownedItems) {
                        DordalinServiceHelper.getInstance().storeRestore(StoreActivity.this, mSource, mResource, item.getPurchaseMethod(), item.getPurchaseType(), item.getReceipt(), item);
                    }
                }
            }
        });
    }

    /**
     * Called by the package fragment. Ignored while a purchase is pending or when the package is
     * not purchasable. A purchasable option starts at once; otherwise an option whose prerequisite
     * is a share URL starts only after the user completes the share.
     */
    @Override
    public void onPurchase(StorePackage storePackage, final StorePurchaseOption option) {
        if (mAndroidPurchasePending) {
            return;
        }

        // Starts billing. If performPurchase returns false a failure dialog shows and nothing is
        // pending; otherwise the purchasing dialog shows and the pending flag blocks repeats until
        // onPurchaseResult.
        final Runnable mStartPurchase = new Runnable() {
            @Override
            public void run() {
                AnalyticsHelper.logECommerceCheckout(new StorePurchaseOption[] { option });

                if (!mPurchaseCenter.performPurchase(option, StoreActivity.this)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", StoreActivity.this.getString(R.string.popup_store_purchase_fail_title));
                    bundle.putString("body", StoreActivity.this.getString(R.string.popup_store_purchase_fail_default_body));
                    bundle.putString("cancel-label", StoreActivity.this.getString(R.string.popup_default_button_label_dismiss));

                    StoreActivity.this.showDordalinDialog(DialogFactory.DialogType.eDialogText, bundle, null);

                    mAndroidPurchasePending = false;
                    return;
                }

                StoreActivity.this.showPurchasingDialog();
                mAndroidPurchasePending = true;
            }
        };

        if (!storePackage.getPurchasable()) {
            return;
        }

        if (option.getPurchasable()) {
            mStartPurchase.run();
        } else {
            String prereq = option.getPrerequisiteUrl();
            if (prereq != null) {
                // Only a prerequisite that parses to a share URL is acted on; any other URL, or
                // none, leaves the tap without effect.
                FdctSchemaUrl fdctSchemaUrl = FdctShareUrl.Parse(prereq);

                if (fdctSchemaUrl instanceof FdctShareUrl) {
                    FdctShareUrl shareUrl = (FdctShareUrl) fdctSchemaUrl;

                    startShareSequence(shareUrl.getShareType(), shareUrl.getObjectType(), shareUrl.getObjectReference(), new ShareHelper.IShareResult() {
                        @Override
                        public void onComplete(ShareHelper shareHelper, boolean didShare) {
                            if (didShare) {
                                mStartPurchase.run();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Non-cancelable progress dialog used for a billing purchase and for a retried claim.
     */
    private void showPurchasingDialog() {
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.popup_store_purchase_purchasing_title));
        bundle.putBoolean("cancelable", false);

        showDordalinDialog(DialogFactory.DialogType.eProgress, bundle, null);
    }

    /**
     * Back is ignored during a billing purchase, and an active UpgradeFtuFragment may consume the
     * press before the default handling.
     */
    @Override
    public void onBackPressed() {
        if (mAndroidPurchasePending) {
            return;
        }

        DordalinFragment activeFragment = getActiveMainFragment();
        if (activeFragment instanceof UpgradeFtuFragment) {
            if (((UpgradeFtuFragment) activeFragment).onBackPressed()) {
                return;
            }
        }

        super.onBackPressed();
    }

    @Override
    public void onAppTopAction(AppTop.ActionItems ai) {
        super.onAppTopAction(ai);
    }

    /**
     * Billing price result for one option. The matching package and option are looked up in
     * mPackages by name ignoring case, the result is stored on that option, and the UI is updated
     * on the UI thread. Results that arrive before packages load or carry unknown names are
     * dropped.
     */
    @Override
    public void onPurchaseOptionPriceCheckResult(StorePurchaseOption requestingOption, IPruchaseMethodProvider.PriceCheckResult result) {
        if (mPackages == null) {
            return;
        }

        StorePackage package_ = null;
        for (int i = 0; i < mPackages.size(); i++) {
            if (mPackages.get(i).getName().compareToIgnoreCase(requestingOption.getPackageName()) == 0) {
                package_ = mPackages.get(i);
                break;
            }
        }

        if (package_ == null) {
            return;
        }

        ArrayList<StorePurchaseOption> options = package_.getPurchaseOptions();

        StorePurchaseOption targetOption = null;

        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getName().compareToIgnoreCase(requestingOption.getName()) == 0) {
                targetOption = options.get(i);
                break;
            }
        }

        if (targetOption == null) {
            return;
        }

        targetOption.setPriceResult(result);

        final StorePurchaseOption t = targetOption;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                priceUpdate(t);
            }
        });
    }

    /**
     * Called on the UI thread with each option whose price billing reported. The fragment is
     * updated only if it shows that option's package.
     */
    protected void priceUpdate(StorePurchaseOption option) {
        DordalinFragment activeFragment = getActiveMainFragment();
        // The instanceof check also matches DiscountFragment and UpgradeFtuFragment, which are
        // ProPackageFragment subtypes.
        if (activeFragment != null && activeFragment instanceof ProPackageFragment) {
            final ProPackageFragment packageFrag = (ProPackageFragment)activeFragment;

            if (packageFrag.getPackage() != null) {
                if (packageFrag.getPackage().getName().compareToIgnoreCase(option.getPackageName()) == 0) {
                    packageFrag.priceUpdate(option);
                }
            }
        }
    }

    /**
     * Called on the UI thread each time the packages arrive, with the "pro" package that the
     * screen shows.
     */
    protected void proPackageLoaded(StorePackage proPackage) {
    }

    /**
     * Shows an error dialog when billing price checks fail; the screen stays open.
     */
    @Override
    public void onPriceCheckFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.popup_store_price_check_fail_title));
                bundle.putString("body", getString(R.string.popup_store_price_check_fail_body));
                bundle.putString("cancel-label", getString(R.string.popup_default_button_label_dismiss));

                showDordalinDialog(DialogFactory.DialogType.eDialogText, bundle, null);
            }
        });
    }

    /**
     * Billing outcome of a purchase; clears the pending flag first. Success and already-owned both
     * send the receipt to the server. Success also logs analytics and keeps the token in the
     * context for acknowledgement, while already-owned returns early, leaving the purchasing
     * dialog up until the server replies. Cancel and unavailable close all dialogs quietly; other
     * results show a generic failure.
     */
    @Override
    public void onPurchaseResult(StorePurchaseOption option, PurchaseResult result, String orderId, String receipt, String purchaseToken) {
        DordalinApp.debugLog(TAG, String.format("onPurchaseResult - %d", result.ordinal()));
        mAndroidPurchasePending = false;

        String friendlyErrorStr = null;

        switch (result) {
            case eSuccess:
                AnalyticsHelper.logECommercePurchase(option, orderId);

                // The FTU purchase event takes precedence over the free-trial event.
                if (mShowFtuOffer)
                {
                    AnalyticsHelper.subscriptionFtuPurchased();
                }
                else if (option.hasFreeTrial())
                {
                    AnalyticsHelper.subscriptionWithFreeTrialPurchased();
                }

                SubscriptionsEngineHelper.premiumPurchased(SubscriptionsEngineHelper.getUpgradePlan(), RESOURCE_SUBSCRIPTIONS_ENGINE_PROMPT.equals(mResource));

                DordalinServiceHelper.getInstance().storePurchase(this, mSource, mResource, option, receipt, new PurchseContext(option, receipt, true, purchaseToken));

                // Revenue comes from the option's price check result; any exception while building
                // or sending the event is only logged, so the purchase flow goes on.
                try {
                    Bundle appsFlayerBundle = new Bundle();
                    appsFlayerBundle.putDouble("af_revenue", option.getPriceResult().getPrice().getPrice());
                    appsFlayerBundle.putString("af_content_type", option.getPackageName());
                    appsFlayerBundle.putString("af_content_id", option.getSku());
                    appsFlayerBundle.putString("af_currency", option.getPriceResult().getCurrency());
                    AnalyticsHelper.logAppsFlyerEvent("af_purchase", appsFlayerBundle);

                }
                catch (Exception e) {
                    DordalinApp.debugLog("AppsFlyer", "error in revenue event: " + e.getMessage());
                }

                break;
            case eAlreadyOwned:
                AnalyticsHelper.logEvent(AnalyticsCategory.eStore, "already-owned", String.format("%s-%s", option.getPackageName(), option.getName()));
                DordalinServiceHelper.getInstance().storePurchase(this, mSource, mResource, option, receipt, new PurchseContext(option, receipt, false, null));
                return;
            // The default label sits before the last two cases, but Java still matches those
            // exactly; it covers every other result.
            default:
                AnalyticsHelper.logEvent(AnalyticsCategory.eStore, "fail", String.format("%s-%s", option.getPackageName(), option.getName()));
                friendlyErrorStr = getString(R.string.popup_store_purchase_fail_default_body);
                break;
            case eUserCancel:
                AnalyticsHelper.logEvent(AnalyticsCategory.eStore, "cancel", String.format("%s-%s", option.getPackageName(), option.getName()));
                friendlyErrorStr = null;
                break;
            case eItemUnavailable:
                AnalyticsHelper.logEvent(AnalyticsCategory.eStore, "item-unavailable", String.format("%s-%s", option.getPackageName(), option.getName()));
                friendlyErrorStr = null;
                break;
        }

        // A null message closes all dialogs, including the purchasing dialog after a success; the
        // server's reply then shows the final dialog.
        final String friendlyErrorStrFinal = friendlyErrorStr;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (friendlyErrorStrFinal != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", StoreActivity.this.getString(R.string.popup_store_purchase_fail_title));
                    bundle.putString("body", friendlyErrorStrFinal);
                    bundle.putString("cancel-label", StoreActivity.this.getString(R.string.popup_default_button_label_dismiss));

                    StoreActivity.this.showDordalinDialog(DialogFactory.DialogType.eDialogText, bundle, null);
                } else {
                    StoreActivity.this.removeAllDialogs();
                }
            }
        });
    }

    /**
     * Handles the purchase-error dialog: OK shows the purchasing dialog and resends the stored
     * claim context, and cancel opens a support mail with details of the last response. Other
     * dialogs go to the superclass.
     */
    @Override
    public void onDialogResult(DialogFactory.DialogType dialogType, boolean okPressed, Bundle bundle) {
        if (dialogType == DialogFactory.DialogType.eDialogPurchaseError) {
            if (okPressed) {
                showPurchasingDialog();
                DordalinServiceHelper.getInstance().storePurchase(this, mSource, mResource, mPendingChefPurchaseContext.mOption, mPendingChefPurchaseContext.mReceipt, mPendingChefPurchaseContext);
            } else {
                SupportHelper.contactSupport(this, "I just made a purchase but the Dordalin app says something went wrong.\nError: " + MailComposer.storeErrorMeta("chef-error", mPendingChefPurchaseContext.mLastResponse));
            }
        } else {
            super.onDialogResult(dialogType, okPressed, bundle);
        }
    }

    /**
     * Sets a result on every close: the redirect extra, null unless a purchase reply redirected,
     * and the changed or unchanged code as ordinal 1 or 0.
     */
    @Override
    public void finish() {
        Intent activityResult = new Intent();
        activityResult.putExtra(ACTIVITY_RESULT_PARM_LOCATION_REDIRECT, mPostPurchaseLocationRedirect);

        setResult((mPurchaseStatusChanged ? StoreActivityResultCode.ePurchaseStatusChanged : StoreActivityResultCode.ePurchaseStatusSame).ordinal(), activityResult);
        super.finish();
    }
}
