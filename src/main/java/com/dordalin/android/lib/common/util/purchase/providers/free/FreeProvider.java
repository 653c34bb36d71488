/*
 * Purchase provider where nothing is paid: every pending option gets a zero price, every purchase
 * succeeds, acknowledgement always returns true and the owned list is always empty. It keeps no
 * state of its own beyond the base class's pending lists.
 */
package com.dordalin.android.lib.common.util.purchase.providers.free;

import android.os.Handler;
import android.os.Looper;

import com.dordalin.android.lib.common.data.StorePurchaseOption;
import com.dordalin.android.lib.common.util.purchase.providers.BasePurchaseProvider;

import java.util.ArrayList;

/**
 * Options that cost nothing: each is priced at 0, is "bought" at once and leaves nothing owned.
 * The server still decides what the purchase gives.
 */
public class FreeProvider extends BasePurchaseProvider
{
    public FreeProvider()
    {
    }

    @Override
    public void checkPrices(IPriceCheckResult resultReceiver)
    {
        if (mPendingPriceChecks == null)
        {
            return;
        }

        for (StorePurchaseOption option : mPendingPriceChecks)
        {
            // Price 0.0 with no currency, no introductory price and no product details.
            resultReceiver.onPurchaseOptionPriceCheckResult(option, new PriceCheckResult(true, null, new PriceCheckResult.PriceDetails(null, 0.0, null), null, null));
        }

        // Cleared so a later call does not report the same options again.
        mPendingPriceChecks = null;
    }

    /**
     * Answered after performPurchase returns, as a store's answer would be.
     */
    @Override
    protected void startPurchase()
    {
        // Posted to the main looper's queue rather than called directly, so the caller's
        // performPurchase has finished before the success arrives.
        new Handler(Looper.getMainLooper()).post(() -> notifyPurchaseResult(IPurchaseResult.PurchaseResult.eSuccess, null, null, null));
    }

    @Override
    public boolean acknowledgePurchase(StorePurchaseOption option, String receipt, String developerId)
    {
        return true;
    }

    @Override
    public void getOwnedItems(GetOwnedItemsCallback callback)
    {
        // A fresh empty list on every call.
        callback.onResult(new ArrayList<>());
    }

    @Override
    public void destroy()
    {
    }
}
