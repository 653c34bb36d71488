/*
 * Shared base for providers: it keeps the activity from init, queues options for price checks and
 * allows one purchase at a time. performPurchase records the option and receiver, then calls the
 * subclass's startPurchase. The subclass later calls notifyPurchaseResult, which clears the
 * pending purchase and forwards the result. Price checking, acknowledgement, owned items and
 * destroy are left to subclasses.
 */
package com.dordalin.android.lib.common.util.purchase.providers;

import android.app.Activity;

import com.dordalin.android.lib.common.data.StorePurchaseOption;

import java.util.ArrayList;

public abstract class BasePurchaseProvider implements IPruchaseMethodProvider
{
    protected Activity                      mActivity                   = null;
    /**
     * Null until the first addPendingPriceCheck; nothing in this class clears it.
     */
    protected ArrayList<StorePurchaseOption>mPendingPriceChecks         = null;

    private   PendingPurchase               mPendingPurchase            = null;

    // ===================================== IPruchaseMethodProvider Implementation ==================

    @Override
    public void init(Activity activity)
    {
        mActivity = activity;
    }

    public void addPendingPriceCheck(StorePurchaseOption option)
    {
        if( mPendingPriceChecks == null )
        {
            mPendingPriceChecks = new ArrayList<>();
        }

        mPendingPriceChecks.add(option);
    }

    /**
     * Returns false without starting anything while an earlier purchase is still unreported.
     */
    public boolean performPurchase(StorePurchaseOption option, IPurchaseResult resultReceiver)
    {
        if( mPendingPurchase != null )
        {
            return false;
        }

        mPendingPurchase = new PendingPurchase(option, resultReceiver);

        startPurchase();

        return true;
    }

    // ===================================== InternalMethods =========================================
    protected PendingPurchase getPendingPurchase()
    {
        return mPendingPurchase;
    }

    protected abstract void startPurchase();

    /**
     * Does nothing when no purchase is pending. The pending purchase is cleared before the
     * receiver runs, so the receiver can start a new purchase from inside its callback.
     */
    protected void notifyPurchaseResult(IPurchaseResult.PurchaseResult result, String receipt, String developerPayload, String purchaseData)
    {
        if( mPendingPurchase == null )
        {
            return;
        }

        PendingPurchase pendingPurchase = mPendingPurchase;
        mPendingPurchase = null;


        pendingPurchase.getResultReceiver().onPurchaseResult(pendingPurchase.getOption(), result, receipt, developerPayload, purchaseData);
    }

    // ===================================== InternalClasses ========================================
    public static class PendingPurchase
    {
        private StorePurchaseOption mOption;
        private IPurchaseResult     mResultReceiver;

        public PendingPurchase(StorePurchaseOption option, IPurchaseResult resultReceiver)
        {
            mOption         = option;
            mResultReceiver = resultReceiver;
        }

        public StorePurchaseOption getOption()
        {
            return mOption;
        }

        public IPurchaseResult getResultReceiver()
        {
            return mResultReceiver;
        }
    }
}
