/*
 * Purchase provider backed by the Play billing library through MM_BillingManager, which calls back
 * into this class as its listener. Work that needs billing, such as price checks and owned-item
 * queries, is queued in mWhenSetupFinished until onBillingClientSetupFinished and then run in
 * order. A purchase goes from startPurchase through the store flow to onPurchasesUpdated or
 * onErrorDuringPurchase, each reporting through notifyPurchaseResult for the base class's pending
 * purchase. init must be called before any other method, since it creates the billing manager.
 */
package com.dordalin.android.lib.common.util.purchase.providers.inapp;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient.ProductType;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.dordalin.android.lib.common.data.PurchaseMethod;
import com.dordalin.android.lib.common.data.PurchaseType;
import com.dordalin.android.lib.common.data.StorePurchaseOption;
import com.dordalin.android.lib.common.util.purchase.providers.BasePurchaseProvider;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.torverel.billing.MM_BillingHelper;
import com.torverel.billing.MM_BillingManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Google Play purchases, through MM_BillingManager. Auto-renewing options are subscriptions, the
 * others in-app products. Calls wait until billing's setup has finished; when billing is not
 * available the price check fails, owned items can't be listed and a purchase fails.
 */
public class InAppProvider extends BasePurchaseProvider implements MM_BillingManager.BillingUpdatesListener
{
    private MM_BillingManager   mBillingManager     = null;
    /**
     * Set once setup reports finished and never reset, so later actions run at once.
     */
    private boolean             mSetupFinished      = false;
    /**
     * Actions waiting for setup, run in the order queued; destroy empties it so none of them run
     * afterwards.
     */
    private final List<Runnable> mWhenSetupFinished = new ArrayList<>();

    public InAppProvider()
    {
    }

    @Override
    public void init(Activity activity)
    {
        super.init(activity);

        mBillingManager = new MM_BillingManager(activity, DordalinApp.getApp().getActualApp().getLicenseServerPublicKey(), this);
    }

    @Override
    public void destroy()
    {
        mBillingManager.destroy();
        mWhenSetupFinished.clear();
    }

    private void whenSetupFinished(Runnable action)
    {
        if (mSetupFinished)
        {
            // When setup is done this runs on the caller's thread; otherwise it runs later, on
            // whichever thread delivers onBillingClientSetupFinished.
            action.run();
        }
        else
        {
            mWhenSetupFinished.add(action);
        }
    }

    private static String getProductType(StorePurchaseOption option)
    {
        // Only auto-renew options are subscriptions; every other purchase type is an in-app
        // product.
        return (option.getPurchaseType() == PurchaseType.eAutoRenew) ? ProductType.SUBS : ProductType.INAPP;
    }

    private interface QueryCallback
    {
        void onResult(List<ProductDetails> details);
    }

    private void queryProductDetails(String productType, List<String> ids, QueryCallback callback)
    {
        // No ids: answers with an empty list without asking billing, so a check holding only one
        // kind still completes.
        if (ids.isEmpty())
        {
            callback.onResult(new ArrayList<>());
            return;
        }

        mBillingManager.queryProductDetails(productType, ids, (result, details) ->
        {
            // Null marks a failure, distinct from an empty list, so checkPrices can tell a billing
            // error from no products.
            callback.onResult(result.getResponseCode() == BillingResponseCode.OK ? details : null);
            return Unit.INSTANCE;
        });
    }

    // ===================================== IPruchaseMethodProvider Implementation ==================

    /**
     * One failure notice for the whole check when billing can't answer. Options that billing
     * doesn't know get no price.
     */
    @Override
    public void checkPrices(IPriceCheckResult resultReceiver)
    {
        if (mPendingPriceChecks == null)
        {
            return;
        }

        final List<StorePurchaseOption> options = mPendingPriceChecks;
        // Taken and cleared at once, so a second call before billing answers does not query the
        // same options again.
        mPendingPriceChecks = null;

        final List<String> subsIds = new ArrayList<>();
        final List<String> inAppIds = new ArrayList<>();
        for (StorePurchaseOption option : options)
        {
            (ProductType.SUBS.equals(getProductType(option)) ? subsIds : inAppIds).add(option.getSku());
        }

        // The queries run one after the other: the in-app query starts only once the subscription
        // answer has arrived, and the receiver hears only after both.
        whenSetupFinished(() -> queryProductDetails(ProductType.SUBS, subsIds, subs ->
            queryProductDetails(ProductType.INAPP, inAppIds, inApp ->
            {
                // Either query failing gives one onPriceCheckFail and no per-option result, even
                // if the other query succeeded.
                if (subs == null || inApp == null)
                {
                    resultReceiver.onPriceCheckFail();
                    return;
                }

                List<ProductDetails> all = new ArrayList<>(subs);
                all.addAll(inApp);
                for (StorePurchaseOption option : options)
                {
                    for (ProductDetails details : all)
                    {
                        // Id and type must both match, so a subscription and an in-app product
                        // sharing an id are kept apart. An option with no match gets no callback
                        // at all.
                        if (details.getProductId().equals(option.getSku()) && details.getProductType().equals(getProductType(option)))
                        {
                            resultReceiver.onPurchaseOptionPriceCheckResult(option, getPriceCheckResult(details));
                        }
                    }
                }
            })));
    }

    /**
     * The base plan's price, period and free trial; a cheaper first phase is the introductory
     * price.
     */
    private static PriceCheckResult getPriceCheckResult(ProductDetails details)
    {
        // Micros to units: 4990000 micros gives 4.99. The base price carries no cycle count.
        PriceCheckResult.PriceDetails price = new PriceCheckResult.PriceDetails(MM_BillingHelper.getBasePrice(details), MM_BillingHelper.getBasePriceMicros(details) / 1e6, null);
        price.setPeriod(MM_BillingHelper.getBillingPeriod(details));
        price.setFreeTrialDays(MM_BillingHelper.getFreeTrialPeriodDays(details));

        PriceCheckResult.PriceDetails introductory = null;
        // An empty discount price means there is no introductory phase.
        if (!MM_BillingHelper.getDiscountPrice(details).isEmpty())
        {
            introductory = new PriceCheckResult.PriceDetails(MM_BillingHelper.getDiscountPrice(details), MM_BillingHelper.getDiscountPriceMicros(details) / 1e6, MM_BillingHelper.getDiscountPriceCycles(details));
            introductory.setPeriod(MM_BillingHelper.getDiscountPriceBillingPeriod(details));
        }

        // The ProductDetails rides along in the result; startPurchase reads it back from the
        // option.
        return new PriceCheckResult(true, MM_BillingHelper.getCurrencyCode(details), price, introductory, details);
    }

    /**
     * Only an option whose price billing reported can be bought; a subscription is bought with its
     * first offer.
     */
    @Override
    protected void startPurchase()
    {
        StorePurchaseOption option = getPendingPurchase().getOption();
        Object details = (option.getPriceResult() != null) ? option.getPriceResult().getProductDetails() : null;
        // Without a price result holding ProductDetails the option can't be bought; the result is
        // posted so it arrives after performPurchase returns.
        if (!(details instanceof ProductDetails))
        {
            new Handler(Looper.getMainLooper()).post(() -> notifyPurchaseResult(IPurchaseResult.PurchaseResult.eItemUnavailable, null, null, null));
            return;
        }

        ProductDetails productDetails = (ProductDetails) details;
        // In-app products have no subscription offers, so they pass a null token; a subscription
        // uses the first offer listed.
        String offerToken = (productDetails.getSubscriptionOfferDetails() != null && !productDetails.getSubscriptionOfferDetails().isEmpty())
                ? productDetails.getSubscriptionOfferDetails().get(0).getOfferToken() : null;
        mBillingManager.initiatePurchaseFlow(mActivity, productDetails, offerToken);
    }

    /**
     * The purchase token stands in the developer id's place. Consumables are consumed, the rest
     * acknowledged.
     */
    @Override
    public boolean acknowledgePurchase(StorePurchaseOption option, String receipt, String developerId)
    {
        if (developerId == null)
        {
            // Without a token there is nothing to acknowledge, so this reports false.
            return false;
        }

        if (option.getPurchaseType() == PurchaseType.eConsumable)
        {
            // Consuming lets a consumable be bought again; its result reaches onConsumeFinished,
            // which does nothing.
            mBillingManager.consumeAsync(developerId);
        }
        else
        {
            // The acknowledgement's result is ignored; true is returned as soon as the call is
            // made.
            mBillingManager.acknowledgePurchase(developerId, result -> Unit.INSTANCE);
        }
        return true;
    }

    /**
     * Each product of each purchase, with the purchase's original JSON as its receipt.
     */
    @Override
    public void getOwnedItems(GetOwnedItemsCallback callback)
    {
        whenSetupFinished(() -> mBillingManager.queryPurchases(ProductType.SUBS, (subsResult, subs) ->
        {
            mBillingManager.queryPurchases(ProductType.INAPP, (inAppResult, inApp) ->
            {
                // If either query fails, the callback gets null rather than a partial list.
                if (subsResult.getResponseCode() != BillingResponseCode.OK || inAppResult.getResponseCode() != BillingResponseCode.OK)
                {
                    callback.onResult(null);
                    return Unit.INSTANCE;
                }

                List<OwnedItem> items = new ArrayList<>();
                addOwnedItems(items, subs, PurchaseType.eAutoRenew);
                // Every in-app purchase is reported as non-consumable, whatever the option's own
                // type.
                addOwnedItems(items, inApp, PurchaseType.eNonConsumable);
                callback.onResult(items);
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        }));
    }

    private static void addOwnedItems(List<OwnedItem> items, List<? extends Purchase> purchases, PurchaseType purchaseType)
    {
        for (Purchase purchase : purchases)
        {
            // A purchase with several products gives one item per product, all with the same
            // receipt.
            for (String sku : purchase.getProducts())
            {
                items.add(new OwnedItem(PurchaseMethod.eInApp, purchaseType, sku, purchase.getOriginalJson()));
            }
        }
    }

    // ===================================== BillingUpdatesListener ==================================

    @Override
    public void onBillingClientSetupFinished()
    {
        mSetupFinished = true;

        // Copied and cleared before running, so an action that queues more work does not change
        // the list being walked; since mSetupFinished is already true, such work runs at once.
        List<Runnable> actions = new ArrayList<>(mWhenSetupFinished);
        mWhenSetupFinished.clear();
        for (Runnable action : actions)
        {
            action.run();
        }
    }

    @Override
    public void onConsumeFinished(String token, int result)
    {
    }

    /**
     * An item already owned is passed on with its receipt, so that the server can give it to
     * this user.
     */
    @Override
    public void onErrorDuringPurchase(int errorCode)
    {
        switch (errorCode)
        {
            case BillingResponseCode.USER_CANCELED:
                notifyPurchaseResult(IPurchaseResult.PurchaseResult.eUserCancel, null, null, null);
                break;
            case BillingResponseCode.BILLING_UNAVAILABLE:
                notifyPurchaseResult(IPurchaseResult.PurchaseResult.eBillingUnavailable, null, null, null);
                break;
            case BillingResponseCode.ITEM_UNAVAILABLE:
                notifyPurchaseResult(IPurchaseResult.PurchaseResult.eItemUnavailable, null, null, null);
                break;
            case BillingResponseCode.ITEM_ALREADY_OWNED:
                // A fresh purchase query finds the existing purchase so the caller gets its order
                // id, receipt and token.
                notifyOwnedPurchase();
                break;
            default:
                notifyPurchaseResult(IPurchaseResult.PurchaseResult.eUnknownError, null, null, null);
                break;
        }
    }

    private void notifyOwnedPurchase()
    {
        final StorePurchaseOption option = (getPendingPurchase() != null) ? getPendingPurchase().getOption() : null;
        if (option == null)
        {
            // With no pending purchase there is no one to tell, so nothing is reported.
            return;
        }

        mBillingManager.queryPurchases(getProductType(option), (result, purchases) ->
        {
            Purchase purchase = findPurchase(purchases, option.getSku());
            if (purchase == null)
            {
                notifyPurchaseResult(IPurchaseResult.PurchaseResult.eUnknownError, null, null, null);
            }
            else
            {
                notifyPurchaseResult(IPurchaseResult.PurchaseResult.eAlreadyOwned, purchase.getOrderId(), purchase.getOriginalJson(), purchase.getPurchaseToken());
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onNetworkErrorDuringPurchase()
    {
        notifyPurchaseResult(IPurchaseResult.PurchaseResult.eUnknownError, null, null, null);
    }

    @Override
    public void onPurchasesUpdated(List<? extends Purchase> purchases, boolean isFreshPurchase)
    {
        // Updates that arrive while no purchase is in progress are ignored.
        if (getPendingPurchase() == null)
        {
            return;
        }

        Purchase purchase = findPurchase(purchases, getPendingPurchase().getOption().getSku());
        if (purchase == null)
        {
            // The store reported purchases, but none of them lists the pending option's id.
            notifyPurchaseResult(IPurchaseResult.PurchaseResult.eItemMismatch, null, null, null);
        }
        else
        {
            notifyPurchaseResult(IPurchaseResult.PurchaseResult.eSuccess, purchase.getOrderId(), purchase.getOriginalJson(), purchase.getPurchaseToken());
        }
    }

    private static Purchase findPurchase(List<? extends Purchase> purchases, String sku)
    {
        // The first purchase listing the id wins; a purchase with several products matches on any
        // of them.
        for (Purchase purchase : purchases)
        {
            if (purchase.getProducts().contains(sku))
            {
                return purchase;
            }
        }
        return null;
    }
}
