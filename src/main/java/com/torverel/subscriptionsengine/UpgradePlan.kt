/*
 * Pairs a product id with its plan category; isDiscount is recomputed from the category on every
 * read.
 */
package com.torverel.subscriptionsengine

data class UpgradePlan(
    val productId: String,
    val category: PlanCategory
) {

    val isDiscount: Boolean get() = (category == PlanCategory.DISCOUNT)
}
