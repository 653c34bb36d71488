/*
 * Declares the contract each purchase provider implements, along with the data and callback types
 * passed between providers and their callers. Callers init a provider with an activity, queue
 * options with addPendingPriceCheck, then call checkPrices, whose results arrive through
 * IPriceCheckResult. performPurchase reports through IPurchaseResult, acknowledgePurchase follows
 * a purchase, and getOwnedItems answers through GetOwnedItemsCallback. destroy releases the
 * provider.
 */
package com.dordalin.android.lib.common.util.purchase.providers;

import android.app.Activity;

import com.dordalin.android.lib.common.data.PurchaseMethod;
import com.dordalin.android.lib.common.data.PurchaseType;
import com.dordalin.android.lib.common.data.StorePurchaseOption;

import java.util.List;

public interface IPruchaseMethodProvider
{
    // ============================================== InternalClasses ===============================
    class PriceCheckResult
    {
        /**
         * mCurrency and mProductDetails are package-private, so code in this package can change
         * them after construction; the other fields are set only by the constructor.
         */
        String      mCurrency;
        private boolean           mSuccess;
        private PriceDetails      mPrice;
        private PriceDetails      mIntroductoryPrice;

        /**
         * Held as Object, so a caller must cast it to whatever type the provider stored.
         */
        Object      mProductDetails;

        public PriceCheckResult(boolean success, String currency, PriceDetails price, PriceDetails introductoryPrice, Object productDetails)
        {
            mSuccess            = success;
            mCurrency           = currency;
            mPrice              = price;
            mIntroductoryPrice  = introductoryPrice;
            mProductDetails     = productDetails;
        }

        public boolean isSuccess()
        {
            return mSuccess;
        }

        public String getCurrency()
        {
            return mCurrency;
        }

        public PriceDetails getPrice()
        {
            return mPrice;
        }

        public PriceDetails getIntroductoryPrice()
        {
            return mIntroductoryPrice;
        }

        public Object getProductDetails()
        {
            return mProductDetails;
        }

        // =========================================== InternalClasses =======================================

        public static class PriceDetails
        {
            /**
             * Price, cycle count, period and trial length are boxed and may be null. Period and
             * trial days can only be set through their setters after construction.
             */
            private String        mLabel;
            private Double        mPrice;
            private Integer       mCycles;
            private String        mPeriod;
            private Integer       mFreeTrialDays;

            public PriceDetails(String label, Double price, Integer cycles)
            {
                mLabel        = label;
                mPrice        = price;
                mCycles       = cycles;
            }

            public String getLabel()
            {
                return mLabel;
            }

            public Double getPrice()
            {
                return mPrice;
            }

            public Integer getCycles()
            {
                return mCycles;
            }

            public String getPeriod()
            {
                return mPeriod;
            }

            public void setPeriod(String period)
            {
                mPeriod = period;
            }

            public Integer getFreeTrialDays()
            {
                return mFreeTrialDays;
            }

            public void setFreeTrialDays(Integer freeTrialDays)
            {
                mFreeTrialDays = freeTrialDays;
            }
        }
    }

    /**
     * Per-option results go to onPurchaseOptionPriceCheckResult, while onPriceCheckFail reports
     * failure without naming an option.
     */
    interface IPriceCheckResult
    {
        void onPurchaseOptionPriceCheckResult(StorePurchaseOption option, PriceCheckResult result);
        void onPriceCheckFail();
    }

    interface IPurchaseResult
    {
        enum PurchaseResult
        {
            eSuccess,
            eUnknownError,
            eBillingUnavailable,
            eItemUnavailable,
            eUserCancel,
            eAlreadyOwned,
            eNotOwned,
            eItemMismatch,
        }

        /**
         * BasePurchaseProvider.notifyPurchaseResult fills these last three positions with receipt,
         * developer payload and purchase data, in that order.
         */
        void onPurchaseResult(StorePurchaseOption option, PurchaseResult result, String productId, String developerId, String receipt);
    }

    /**
     * PurchaseCenter treats a null list as a failure of the whole owned-items query.
     */
    interface GetOwnedItemsCallback
    {
        void onResult(List<OwnedItem> ownedItems);
    }

    /**
     * One owned purchase: the method and type it came from, its SKU and its receipt.
     * PurchaseCenter sorts it by type and skips it when the SKU is empty.
     */
    class OwnedItem
    {
        private PurchaseMethod mPurchaseMethod;
        private PurchaseType mPurchaseType;
        private String mSku;
        private String mReceipt;

        public OwnedItem(PurchaseMethod purchaseMethod, PurchaseType purchaseType, String sku, String receipt)
        {
            mPurchaseMethod    = purchaseMethod;
            mPurchaseType      = purchaseType;
            mSku               = sku;
            mReceipt           = receipt;
        }

        public PurchaseMethod getPurchaseMethod()
        {
            return mPurchaseMethod;
        }

        public PurchaseType getPurchaseType()
        {
            return mPurchaseType;
        }

        public String getSku()
        {
            return mSku;
        }

        public String getReceipt()
        {
            return mReceipt;
        }
    }

    // =============================================== IBaseProviderImplementation ==================
    void init(Activity activity);
    /**
     * Queued options wait for checkPrices; PurchaseCenter queues all options first, then calls
     * checkPrices once per cached provider.
     */
    void addPendingPriceCheck(StorePurchaseOption option);
    void checkPrices(IPriceCheckResult resultReceiver);
    boolean performPurchase(StorePurchaseOption option, IPurchaseResult resultReceiver);
    /**
     * PurchaseCenter sends this to the provider that ran the last performPurchase.
     */
    boolean acknowledgePurchase(StorePurchaseOption option, String receipt, String developerId);
    void getOwnedItems(GetOwnedItemsCallback callback);
    /**
     * After destroy, PurchaseCenter drops the instance and builds a new one on next use.
     */
    void destroy();
}
