/*
 * Forwards the app's analytics calls to Firebase Analytics by turning each call into a named event
 * with a Bundle of parameters, leaving out any argument that is null. init must run before any
 * other method, because it creates the FirebaseAnalytics instance that every other method writes
 * to. The e-commerce methods share a companion helper that copies a purchase option's fields into
 * the same bundle, and the methods that take arrays log one event per option.
 */
package com.dordalin.android.lib.nutritionapp.analytics.providers

import android.os.Bundle

import com.dordalin.android.lib.common.data.StorePurchaseOption
import com.dordalin.android.lib.nutritionapp.DordalinApp
import com.dordalin.android.lib.nutritionapp.analytics.IAnalyticsProvider
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseProvider : IAnalyticsProvider {
    /**
     * Being lateinit, any logging call made before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Uses the application context from DordalinApp, sets the session timeout and attaches
     * deviceId as the device_id user property, then returns true unconditionally.
     */
    override fun init(deviceId: String, sessionTimeoutSeconds : Int) : Boolean {
        val application = DordalinApp.getApp().application
        firebaseAnalytics = FirebaseAnalytics.getInstance(application.applicationContext)
        // Converting to Long before multiplying keeps large second counts from overflowing Int;
        // for example 1800 seconds becomes 1,800,000 ms.
        firebaseAnalytics.setSessionTimeoutDuration(sessionTimeoutSeconds.toLong() * 1000) //ms
        firebaseAnalytics.setUserProperty("device_id",deviceId)

        return true;
    }

    override fun activityStart(name: String?, label: String?) {
        firebaseAnalytics.logEvent("activity_start", Bundle().apply {
            if (name != null) {
                putString("name", name)
            }
            if (label != null)
            {
                putString("label", label)
            }
        })
    }

    override fun activityEnd(name: String?) {
        firebaseAnalytics.logEvent("activity_end", Bundle().apply {
            if (name != null) {
                putString("name", name)
            }
        })
    }

    /**
     * For example, category "diet-plan" with a null action gives the event name
     * "diet_plan_default". The category and action parameters in the bundle keep their raw values,
     * dashes included.
     */
    override fun logEvent(category: String?, action: String?, label: String?, value: Int?) {
        //Event name is "category_action" (missing parts become "default"), with dashes turned into underscores
        firebaseAnalytics.logEvent(((category ?: "default") + "_" + (action ?: "default")).replace("-", "_"), Bundle().apply {
            if (category != null) {
                putString("category", category)
            }
            if (action != null) {
                putString("action", action)
            }
            if (label != null) {
                putString("label", label)
            }
            if (value != null) {
                putInt("value", value)
            }
        })
    }

    /**
     * All three fields are optional, so a call with only a message still logs custom_error with
     * just that parameter.
     */
    override fun onError(errorId: String?, message: String?, errorClass: String?) {
        firebaseAnalytics.logEvent("custom_error", Bundle().apply {
            if (errorId != null) {
                putString("errorId", errorId)
            }
            if (message != null) {
                putString("message", message)
            }
            if (errorClass != null) {
                putString("errorClass", errorClass)
            }
        })
    }

    /**
     * An empty array logs nothing. Each option gets its own present_offer event carrying the same
     * category and action.
     */
    override fun logECommerceImpression(category: String?, action: String?, purchaseOptions: Array<out StorePurchaseOption>) {
        for (opt in purchaseOptions) {
            firebaseAnalytics.logEvent("present_offer",Bundle().apply {
                if (category != null) {
                    putString("category", category)
                }
                if (action != null) {
                    putString("action", action)
                }
                addPurchaseOptionToBundle(this, opt)
            })
        }
    }

    override fun logECommerceAddToCart(category: String?, action: String?, purchaseOption: StorePurchaseOption) {
        firebaseAnalytics.logEvent("add_to_cart", Bundle().apply {
            if (category != null) {
                putString("category", category)
            }
            if (action != null) {
                putString("action", action)
            }
            addPurchaseOptionToBundle(this, purchaseOption)
        })
    }

    /**
     * Works like logECommerceImpression but uses the begin_checkout event name, again with one
     * event per option.
     */
    override fun logECommerceCheckout(category: String?, action: String?, purchaseOptions: Array<out StorePurchaseOption>) {
        for (opt in purchaseOptions) {
            firebaseAnalytics.logEvent("begin_checkout", Bundle().apply {
                if (category != null) {
                    putString("category", category)
                }
                if (action != null) {
                    putString("action", action)
                }
                addPurchaseOptionToBundle(this, opt)
            })
        }
    }

    /**
     * trxId is sent as transaction_id only when present. The purchase option fields are added
     * after it by the shared helper.
     */
    override fun logECommercePurchase(category: String?, action: String?, purchaseOption: StorePurchaseOption, trxId: String?) {
        firebaseAnalytics.logEvent("present_offer", Bundle().apply {
            if (category != null) {
                putString("category", category)
            }
            if (action != null) {
                putString("action", action)
            }
            if (trxId != null) {
                putString("transaction_id", trxId)
            }
            addPurchaseOptionToBundle(this, purchaseOption)
        })
    }

    companion object {
        /**
         * quantity is always 1. price and value get the same amount, and they are set together
         * with currency only when priceResult exists and reports success. Otherwise the event
         * carries no price data at all.
         */
        private fun addPurchaseOptionToBundle(bundle: Bundle, purchaseOption: StorePurchaseOption) {
            purchaseOption.sku?.let {
                bundle.putString("item_id", it)
            }
            purchaseOption.name?.let {
                bundle.putString("item_name", it)
            }
            // The option's packageName is what fills the item_category parameter.
            purchaseOption.packageName?.let {
                bundle.putString("item_category", it)
            }
            bundle.putInt("quantity", 1)
            purchaseOption.priceResult?.let {
                if (it.isSuccess) {
                    bundle.putDouble("price", it.price.price)
                    bundle.putDouble("value", it.price.price)
                    bundle.putString("currency", it.currency)
                }
            }
        }
    }
}
