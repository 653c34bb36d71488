package com.torverel.billing

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

/**
 * The one place that talks to Play Billing. It connects on creation; once connected the listener
 * hears onBillingClientSetupFinished. Every callback runs on the main thread. Receipts are
 * validated by the app's server, so base64PublicKey is only kept.
 *
 * Without a Play Store (as under Robolectric) the connection fails, so nothing is owned, no price
 * is known and nothing can be bought, unless a test sets [Testing].
 */
class MM_BillingManager(
    context: Context,
    @Suppress("unused") private val base64PublicKey: String,
    private val listener: BillingUpdatesListener,
) : PurchasesUpdatedListener {

    interface BillingUpdatesListener {
        fun onBillingClientSetupFinished()
        fun onConsumeFinished(token: String?, result: Int)
        fun onErrorDuringPurchase(errorCode: Int)
        fun onNetworkErrorDuringPurchase()
        fun onPurchasesUpdated(purchases: List<Purchase>, isFreshPurchase: Boolean)
    }

    /**
     * Test seam, set only by a test's own call. While products is non-null, billing is connected
     * and answers from these values instead of Play Billing: queries see the products and
     * purchases, and the next purchase flow ends with nextPurchaseResult, adding nextPurchase to
     * the purchases when that is OK. Both "next" values are used up by that flow.
     */
    object Testing {
        @JvmStatic
        var products: List<ProductDetails>? = null
        @JvmStatic
        val purchases: MutableList<Purchase> = mutableListOf()
        @JvmStatic
        var nextPurchaseResult: Int = BillingResponseCode.USER_CANCELED
        @JvmStatic
        var nextPurchase: Purchase? = null
        /** The purchase tokens acknowledged so far. */
        @JvmStatic
        val acknowledged: MutableList<String> = mutableListOf()

        @JvmStatic
        fun reset() {
            products = null
            purchases.clear()
            acknowledged.clear()
            nextPurchaseResult = BillingResponseCode.USER_CANCELED
            nextPurchase = null
        }
    }

    private val mainThread = Handler(Looper.getMainLooper())
    private val testing: Boolean get() = Testing.products != null
    private var billingClient: BillingClient? = null
    private var isConnected = false

    init {
        if (testing) {
            mainThread.post { onConnected() }
        } else {
            billingClient = BillingClient.newBuilder(context.applicationContext)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .setListener(this)
                .build()
            billingClient?.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingResponseCode.OK) {
                        mainThread.post { onConnected() }
                    } else {
                        // Setup is over without a connection: calls now answer unavailable.
                        mainThread.post { listener.onBillingClientSetupFinished() }
                    }
                }

                override fun onBillingServiceDisconnected() {
                    isConnected = false
                }
            })
        }
    }

    private fun onConnected() {
        isConnected = true
        listener.onBillingClientSetupFinished()
    }

    fun queryProductDetails(
        productType: String,
        productIds: List<String>,
        callback: (BillingResult, List<ProductDetails>) -> Unit,
    ) {
        val products = Testing.products
        val client = billingClient
        when {
            products != null -> answer(callback, BillingResponseCode.OK,
                products.filter { it.productType == productType && it.productId in productIds })
            client == null || !isConnected -> answer(callback, BillingResponseCode.SERVICE_DISCONNECTED, emptyList())
            else -> {
                val params = QueryProductDetailsParams.newBuilder().setProductList(productIds.map {
                    QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(productType).build()
                }).build()
                client.queryProductDetailsAsync(params) { result, details ->
                    mainThread.post { callback(result, details) }
                }
            }
        }
    }

    fun queryPurchases(productType: String, callback: (BillingResult, List<Purchase>) -> Unit) {
        val products = Testing.products
        val client = billingClient
        when {
            // A purchase of a product not among the products is a one-time (in-app) one.
            products != null -> answer(callback, BillingResponseCode.OK, Testing.purchases.filter { purchase ->
                purchase.products.any { id ->
                    (products.find { it.productId == id }?.productType ?: BillingClient.ProductType.INAPP) == productType
                }
            })
            client == null || !isConnected -> answer(callback, BillingResponseCode.SERVICE_DISCONNECTED, emptyList())
            else -> client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(productType).build()) { result, purchases ->
                mainThread.post { callback(result, purchases) }
            }
        }
    }

    /**
     * The outcome reaches the listener: onPurchasesUpdated with the fresh purchases, or one of the
     * error callbacks.
     */
    fun initiatePurchaseFlow(activity: Activity, productDetails: ProductDetails, offerToken: String?) {
        val client = billingClient
        if (testing) {
            val result = Testing.nextPurchaseResult
            val purchase = Testing.nextPurchase
            Testing.nextPurchaseResult = BillingResponseCode.USER_CANCELED
            Testing.nextPurchase = null
            if (result == BillingResponseCode.OK && purchase != null) {
                Testing.purchases += purchase
            }
            mainThread.post { onPurchasesUpdated(result(result), listOfNotNull(purchase)) }
        } else if (client == null || !isConnected) {
            mainThread.post { listener.onErrorDuringPurchase(BillingResponseCode.BILLING_UNAVAILABLE) }
        } else {
            val productParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails)
            offerToken?.let { productParams.setOfferToken(it) }
            val flowResult = client.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(listOf(productParams.build())).build())
            if (flowResult.responseCode != BillingResponseCode.OK) {
                mainThread.post { onPurchasesUpdated(flowResult, null) }
            }
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        when (billingResult.responseCode) {
            BillingResponseCode.OK -> listener.onPurchasesUpdated(purchases.orEmpty(), true)
            BillingResponseCode.NETWORK_ERROR,
            BillingResponseCode.SERVICE_UNAVAILABLE,
            BillingResponseCode.SERVICE_DISCONNECTED -> listener.onNetworkErrorDuringPurchase()
            else -> listener.onErrorDuringPurchase(billingResult.responseCode)
        }
    }

    fun acknowledgePurchase(purchaseToken: String, callback: (BillingResult) -> Unit) {
        val client = billingClient
        when {
            testing -> {
                Testing.acknowledged += purchaseToken
                mainThread.post { callback(result(BillingResponseCode.OK)) }
            }
            client == null || !isConnected -> mainThread.post { callback(result(BillingResponseCode.SERVICE_DISCONNECTED)) }
            else -> client.acknowledgePurchase(
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build()
            ) { result -> mainThread.post { callback(result) } }
        }
    }

    fun consumeAsync(purchaseToken: String) {
        val client = billingClient
        when {
            testing -> {
                Testing.purchases.removeAll { it.purchaseToken == purchaseToken }
                mainThread.post { listener.onConsumeFinished(purchaseToken, BillingResponseCode.OK) }
            }
            client == null || !isConnected ->
                mainThread.post { listener.onConsumeFinished(purchaseToken, BillingResponseCode.SERVICE_DISCONNECTED) }
            else -> client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build()) { result, token ->
                mainThread.post { listener.onConsumeFinished(token, result.responseCode) }
            }
        }
    }

    fun destroy() {
        billingClient?.endConnection()
        billingClient = null
        isConnected = false
    }

    private fun <T> answer(callback: (BillingResult, List<T>) -> Unit, responseCode: Int, items: List<T>) {
        mainThread.post { callback(result(responseCode), items) }
    }

    private fun result(responseCode: Int): BillingResult =
        BillingResult.newBuilder().setResponseCode(responseCode).build()
}
