package com.torverel.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import kotlin.jvm.JvmStatic
import java.util.regex.Pattern

@Suppress("MemberVisibilityCanBePrivate")
object MM_BillingHelper {

    /**
     * Odd groups hold each unit section and even groups its digits. The leading ^ keeps the match
     * at the start, and time parts after T are not read.
     */
    private const val REGEX_ISO8601 = "^P((\\d+)?Y)?((\\d+)?M)?((\\d+)?W)?((\\d+)?D)?"

    /**
     * Picks the highest non-zero price among the first offer's phases only. Returns null when
     * every phase is free.
     */
    private fun ProductDetails.getBasePricingPhase(): ProductDetails.PricingPhase? {
        if (subscriptionOfferDetails.isNullOrEmpty()) {
            return null
        }
        var basePricingPhase: ProductDetails.PricingPhase? = null
        // Starting at Long.MIN_VALUE lets the first non-zero phase always win.
        var maxPriceMicros = Long.MIN_VALUE
        subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.forEach { pricingPhase ->
            if (pricingPhase.priceAmountMicros != 0L && pricingPhase.priceAmountMicros > maxPriceMicros) {
                basePricingPhase = pricingPhase
                maxPriceMicros = pricingPhase.priceAmountMicros
            }
        }
        return basePricingPhase
    }

    private fun ProductDetails.getDiscountPricingPhase(): ProductDetails.PricingPhase? {
        val basePricingPhase = getBasePricingPhase()
        // Seeding with the base price means only a phase strictly cheaper than the base is picked,
        // so the base phase itself never is. Equal non-zero prices give null.
        var minPriceMicros = basePricingPhase?.priceAmountMicros ?: Long.MAX_VALUE
        if (subscriptionOfferDetails.isNullOrEmpty()) {
            return null
        }
        var discountPrice: ProductDetails.PricingPhase? = null
        subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.forEach { pricingPhase ->
            if (pricingPhase.priceAmountMicros != 0L && pricingPhase.priceAmountMicros < minPriceMicros) {
                discountPrice = pricingPhase
                minPriceMicros = pricingPhase.priceAmountMicros
            }
        }
        return discountPrice
    }

    /**
     * Returns the first zero-priced phase of the first offer, or null if there is none.
     */
    private fun ProductDetails.getFreeTrialPricingPhase(): ProductDetails.PricingPhase? {
        if (subscriptionOfferDetails.isNullOrEmpty()) {
            return null
        }
        subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.forEach { pricingPhase ->
            if (pricingPhase.priceAmountMicros == 0L) {
                return pricingPhase
            }
        }
        return null
    }

    /**
     * Returns base plan product price string.
     */
    @JvmStatic
    val ProductDetails.basePrice: String
        get() {
            // One-time products read their one-time offer. Every other type uses the subscription
            // base phase, with "" or 0 when that is absent.
            val inapp = BillingClient.ProductType.INAPP == productType
            return if (inapp) {
                oneTimePurchaseOfferDetails?.formattedPrice ?: ""
            } else {
                getBasePricingPhase()?.formattedPrice ?: ""
            }
        }

    /**
     * Returns base plan product price in micros.
     */
    @JvmStatic
    val ProductDetails.basePriceMicros: Long
        get() {
            val inapp = BillingClient.ProductType.INAPP == productType
            return if (inapp) {
                oneTimePurchaseOfferDetails?.priceAmountMicros ?: 0L
            } else {
                getBasePricingPhase()?.priceAmountMicros ?: 0L
            }
        }

    /**
     * Returns currency code for base plan product.
     */
    @JvmStatic
    val ProductDetails.currencyCode: String
        get() {
            val inapp = BillingClient.ProductType.INAPP == productType
            return if (inapp) {
                oneTimePurchaseOfferDetails?.priceCurrencyCode ?: ""
            } else {
                getBasePricingPhase()?.priceCurrencyCode ?: ""
            }
        }

    /**
     * Returns base plan product renewal billing period.
     */
    @JvmStatic
    val ProductDetails.billingPeriod: String
        get() {
            // One-time products have no subscription offers, so this gives "".
            return getBasePricingPhase()?.billingPeriod ?: ""
        }

    /**
     * Checks if base plan renews yearly.
     *
     * @return True if base plan renews yearly, false otherwise.
     */
    @JvmStatic
    val ProductDetails.isBasePlanRenewsYearly: Boolean
        get() {
            val billingPeriod = getBasePricingPhase()?.billingPeriod
            // Only an exact, case-insensitive "P1Y" counts, so "P12M" is not yearly.
            return "P1Y".equals(billingPeriod, true)
        }

    /**
     * Checks if base plan renews monthly.
     *
     * @return True if base plan renews monthly, false otherwise.
     */
    @JvmStatic
    val ProductDetails.isBasePlanRenewsMonthly: Boolean
        get() {
            val billingPeriod = getBasePricingPhase()?.billingPeriod
            return "P1M".equals(billingPeriod, true)
        }

    /**
     * Checks if base plan renews weekly.
     *
     * @return True if base plan renews weekly, false otherwise.
     */
    @JvmStatic
    val ProductDetails.isBasePlanRenewsWeekly: Boolean
        get() {
            val billingPeriod = getBasePricingPhase()?.billingPeriod
            return "P1W".equals(billingPeriod, true)
        }

    /**
     * Returns customized plan product discount price string.
     */
    @JvmStatic
    val ProductDetails.discountPrice: String
        get() {
            return getDiscountPricingPhase()?.formattedPrice ?: ""
        }

    /**
     * Returns customized plan product discount price in micros.
     */
    @JvmStatic
    val ProductDetails.discountPriceMicros: Long
        get() {
            return getDiscountPricingPhase()?.priceAmountMicros ?: 0L
        }

    /**
     * Returns customized plan product discount billing cycles.
     */
    @JvmStatic
    val ProductDetails.discountPriceCycles: Int
        get() {
            return getDiscountPricingPhase()?.billingCycleCount ?: 0
        }

    /**
     * Returns customized plan product discount billing period.
     */
    @JvmStatic
    val ProductDetails.discountPriceBillingPeriod: String
        get() {
            return getDiscountPricingPhase()?.billingPeriod ?: ""
        }

    /**
     * Checks if free trial offer is enabled for user.
     *
     * @return True if free trial offer is enabled for user, false otherwise.
     */
    @JvmStatic
    val ProductDetails.isFreeTrialEnabledForUser: Boolean
        get() {
            return getFreeTrialPricingPhase() != null
        }

    /**
     * Returns free trial period ISO 8601 format.
     */
    @JvmStatic
    val ProductDetails.freeTrialPeriod: String?
        get() {
            return getFreeTrialPricingPhase()?.billingPeriod
        }

    /**
     * Returns free trial period in days.
     */
    @JvmStatic
    val ProductDetails.freeTrialPeriodDays: Int
        get() {
            return parsePeriodDaysISO8601(freeTrialPeriod)
        }

    /**
     * Parses ISO 8601 period format to period in days.
     *
     * PxYxMxWxD
     * P2Y4M20D expected result = 2 * 365 + 4 * 30 + 20 = 850
     */
    private fun parsePeriodDaysISO8601(periodText: String?): Int {
        if (periodText.isNullOrBlank()) {
            return 0
        }
        var result = 0
        val matcher = Pattern.compile(REGEX_ISO8601).matcher(periodText)
        // Because the pattern is anchored with ^, this loop runs at most once.
        while (matcher.find()) {
            // A unit without digits, such as "PY", adds 0. Years count as 365 days and months as
            // 30, so "P1M1W3D" gives 30 + 7 + 3 = 40.
            if (matcher.group(1) != null) {
                // A digit run beyond the Int range makes toInt throw NumberFormatException.
                result += matcher.group(2)?.toInt()?.times(365) ?: 0
            }
            if (matcher.group(3) != null) {
                result += matcher.group(4)?.toInt()?.times(30) ?: 0
            }
            if (matcher.group(5) != null) {
                result += matcher.group(6)?.toInt()?.times(7) ?: 0
            }
            if (matcher.group(7) != null) {
                result += matcher.group(8)?.toInt() ?: 0
            }
        }
        return result
    }
}
