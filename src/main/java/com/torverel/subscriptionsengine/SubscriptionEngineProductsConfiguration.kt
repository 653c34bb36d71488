/*
 * Product ids the engine works with: one standard product and a list of discount products.
 */
package com.torverel.subscriptionsengine

data class SubscriptionEngineProductsConfiguration(
    val standardProductId: String,
    val discountProductIds: List<String>
)
