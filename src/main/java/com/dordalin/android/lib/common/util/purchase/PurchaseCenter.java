/*
 * Routes store purchase work to one provider per purchase method. Each provider is built on first
 * use and kept in a map until destroy. Price checks queue every purchase option on its provider,
 * then ask each built provider to report. A purchase remembers the provider that started it, so a
 * later acknowledgement goes to that same provider, and acknowledgePurchase returns false if
 * performPurchase has not run. Owned items from all providers are merged through callbacks into
 * one list, which can be split into SKU lists for CredentialsStore or passed to PlayPassHelper.
 */
package com.dordalin.android.lib.common.util.purchase;

import android.app.Activity;
import android.text.TextUtils;

import com.dordalin.android.lib.common.data.PurchaseMethod;
import com.dordalin.android.lib.common.data.StorePackage;
import com.dordalin.android.lib.common.data.StorePurchaseOption;
import com.dordalin.android.lib.common.util.purchase.providers.IPruchaseMethodProvider;
import com.dordalin.android.lib.common.util.purchase.providers.IPruchaseMethodProvider.OwnedItem;
import com.dordalin.android.lib.common.util.purchase.providers.free.FreeProvider;
import com.dordalin.android.lib.common.util.purchase.providers.inapp.InAppProvider;
import com.dordalin.android.lib.nutritionapp.playpass.PlayPassHelper;
import com.dordalin.android.lib.nutritionapp.service.helpers.CredentialsStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchaseCenter
{
    /**
     * Host activity given to each provider's init, and checked before Play Pass results reach the
     * listener.
     */
    private Activity                                        mActivity                           = null;
    /**
     * Provider picked by the latest performPurchase. acknowledgePurchase reuses it, and it stays
     * set after the purchase ends until the next performPurchase replaces it.
     */
    private IPruchaseMethodProvider                         mPendingPurchaseProvider            = null;
    /**
     * Cache holding at most one built provider per method. It is also the lock that guards
     * provider creation and destroy.
     */
    private final Map<PurchaseMethod, IPruchaseMethodProvider>        mProviders                          = new HashMap<>();
    /**
     * Collects items across provider callbacks during one getOwnedItems run. It is cleared when
     * each run starts, so overlapping runs share it.
     */
    private final List<OwnedItem>                           mTmpOwnedItems                      = new ArrayList<>();
    /**
     * Number of providers whose owned-items callback is still outstanding; -1 marks a run that has
     * already reported failure.
     */
    private int                                             mTmpOwnedItemsProvidersRemainingChecks = 0;


    // ====================================== Constructors & Life Cycle ==============================

    public PurchaseCenter(Activity parentActivity)
    {
        mActivity = parentActivity;
    }

    /**
     * True only for methods that getProviderClass maps to a class; it neither builds nor inits a
     * provider.
     */
    public static boolean isProviderSupported(PurchaseMethod purchaseMethod)
    {
        Class<?> providerClass = getProviderClass(purchaseMethod);
        return providerClass != null ;
    }

    /**
     * Maps eFree to FreeProvider and eInApp to InAppProvider; every other value gives null.
     */
    private static Class<?> getProviderClass(PurchaseMethod purchaseMethod)
    {
        switch (purchaseMethod)
        {
            case eFree:
                return FreeProvider.class;

            case eInApp:
                return InAppProvider.class;

            default:
                return null;
        }
    }

    /**
     * Returns the cached provider, or builds one by reflection with its no-argument constructor,
     * inits it and caches it. Returns null for an unmapped method or when construction throws.
     * Failures are not cached, so the next call tries again.
     */
    private IPruchaseMethodProvider getProvider(PurchaseMethod purchaseMethod)
    {
        synchronized (mProviders)
        {
            if( mProviders.containsKey(purchaseMethod) )
            {
                return mProviders.get(purchaseMethod);
            }

            Class<?> providerClass = getProviderClass(purchaseMethod);
            if (providerClass == null)
                return null;

            IPruchaseMethodProvider provider;
            try
            {
                provider = (IPruchaseMethodProvider) providerClass.newInstance();
            }
            catch (Exception e)
            {
                return null;
            }

            // Init runs before the provider enters the map, so every cached provider has been
            // given the activity.
            provider.init(mActivity);

            mProviders.put(purchaseMethod, provider);

            return provider;
        }
    }

    /**
     * Destroys each built provider and empties the cache; a later getProvider call builds fresh
     * instances.
     */
    public void destroy()
    {
        synchronized (mProviders)
        {
            for (Map.Entry<PurchaseMethod, IPruchaseMethodProvider> entry : mProviders.entrySet())
            {
                if (entry != null)
                {
                    entry
                        .getValue()
                        .destroy();
                }
            }

            mProviders.clear();
        }
    }

    /**
     * Works in two passes. First, every option of every package is queued on its provider,
     * skipping methods with no provider. Then each cached provider checks its queue and reports
     * through result. The second pass walks the whole cache, so a provider built earlier by
     * another call also gets checkPrices, even with nothing queued here.
     */
    public void checkPrices(ArrayList<StorePackage> storePackages, IPruchaseMethodProvider.IPriceCheckResult result)
    {
        for (StorePackage storePackage : storePackages)
        {
            for (StorePurchaseOption option : storePackage.getPurchaseOptions())
            {
                IPruchaseMethodProvider provider = getProvider(option.getPurchaseMethod());
                if (provider != null)
                {
                    provider.addPendingPriceCheck(option);
                }
            }
        }

        for(Map.Entry<PurchaseMethod, IPruchaseMethodProvider> entry : mProviders.entrySet())
        {
            entry.getValue().checkPrices(result);
        }
    }

    /**
     * Returns false when no provider exists for the option's method; otherwise returns the
     * provider's own answer.
     */
    public boolean performPurchase(StorePurchaseOption option, IPruchaseMethodProvider.IPurchaseResult resultReceiver)
    {
        mPendingPurchaseProvider = getProvider(option.getPurchaseMethod() );
        if (mPendingPurchaseProvider == null)
        {
            return false;
        }

        return mPendingPurchaseProvider.performPurchase(option, resultReceiver);
    }

    /**
     * Goes to the provider of the last performPurchase, whatever method the given option names.
     */
    public boolean acknowledgePurchase(StorePurchaseOption option, String receipt, String developerId)
    {
        if (mPendingPurchaseProvider == null)
            return false;

        return mPendingPurchaseProvider.acknowledgePurchase(option, receipt, developerId);
    }

    public interface IOwnedItemsResult
    {
        void onOwnedItemResult(ArrayList<OwnedItem> result);
    }

    /**
     * Hands the merged owned items to resultReceiver when the last provider answers. The counter
     * starts at the number of PurchaseMethod values and drops once for each method without a
     * provider and once for each callback. Example: with three methods and one unbuildable, the
     * count goes from 3 to 2, then two callbacks bring it to 0 and the merged copy is delivered.
     */
    public void getOwnedItems(IOwnedItemsResult resultReceiver)
    {
        mTmpOwnedItems.clear();

        mTmpOwnedItemsProvidersRemainingChecks = PurchaseMethod
                .values()
                .length;

        for (PurchaseMethod purchaseMethod : PurchaseMethod.values() )
        {
            IPruchaseMethodProvider provider = getProvider(purchaseMethod);
            if (provider == null)
            {
                --mTmpOwnedItemsProvidersRemainingChecks;
                continue;
            }

            provider.getOwnedItems(list ->
            {
                --mTmpOwnedItemsProvidersRemainingChecks;
                // A null list from any provider fails the whole run: the receiver gets null, and
                // the counter goes negative, so later callbacks never bring it to zero.
                if (list == null)
                {
                    mTmpOwnedItemsProvidersRemainingChecks = -1;  // Prevents completion notification

                    if (resultReceiver != null)
                    {
                        resultReceiver.onOwnedItemResult(null);
                    }

                    return;
                }

                mTmpOwnedItems.addAll(list);

                if( mTmpOwnedItemsProvidersRemainingChecks == 0 )
                {
                    // Notify back that we're done
                    if (resultReceiver != null)
                    {
                        // A copy is passed so the receiver keeps its items after the next run
                        // clears the shared buffer.
                        resultReceiver.onOwnedItemResult(new ArrayList<>(mTmpOwnedItems));
                    }
                }
            });
        }
    }

    /**
     * Fetches owned items and stores them in CredentialsStore through updateOwnedItemsCache.
     */
    public void refreshOwnedItemsCache()
    {
        getOwnedItems(this::updateOwnedItemsCache);
    }

    /**
     * Splits items by purchase type. Consumable and non-consumable SKUs go to the in-app list,
     * auto-renew SKUs go to the subscription list, and empty SKUs or other types are dropped. For
     * a null input both lists stay null, and null is stored for each.
     */
    public void updateOwnedItemsCache(ArrayList<OwnedItem> ownedItems)
    {
        List<String> ownedIapSkus = null;
        List<String> ownedSubscriptionSkus = null;

        if (ownedItems != null)
        {
            ownedIapSkus = new ArrayList<>();
            ownedSubscriptionSkus = new ArrayList<>();

            String sku;
            for (OwnedItem ownedItem : ownedItems)
            {
                sku = ownedItem.getSku();
                if (TextUtils.isEmpty(sku))
                    continue;

                switch (ownedItem.getPurchaseType())
                {
                    case eConsumable:
                    case eNonConsumable:
                        ownedIapSkus.add(sku);
                        break;

                    case eAutoRenew:
                        ownedSubscriptionSkus.add(sku);
                        break;
                }
            }
        }

        CredentialsStore.setOwnedIapProducts(ownedIapSkus);
        CredentialsStore.setOwnedSubscriptionsProducts(ownedSubscriptionSkus);
    }

    public interface PlayPassCheckResultListener
    {
        void completed(boolean playPass);
    }

    /**
     * The activity is tested before the Play Pass check starts and again before the listener runs,
     * so nothing is reported once it is finishing or destroyed. A failed owned-items fetch reaches
     * PlayPassHelper as null.
     */
    public void checkPlayPass(PlayPassCheckResultListener resultListener)
    {
        getOwnedItems(ownedItems ->
        {
            if (isActivityNotDestroyedNorFinishing())
            {
                PlayPassHelper.checkPlayPass(mActivity.getApplicationContext(), ownedItems, playPass ->
                {
                    if (isActivityNotDestroyedNorFinishing() && resultListener != null)
                    {
                        resultListener.completed(playPass);
                    }
                    return null;
                });
            }
        });
    }

    private boolean isActivityNotDestroyedNorFinishing()
    {
        return (mActivity != null && !mActivity.isDestroyed() && !mActivity.isFinishing());
    }
}
