/*
 * Factory helpers that build Event values with fixed names and categories; @JvmStatic lets Java
 * callers use them as static methods.
 */
package com.torverel.subscriptionsengine

object Events {

    @JvmStatic
    fun appActive() = Event("appActive", EventCategory.SYSTEM)

    @JvmStatic
    fun appInactive() = Event("appInactive", EventCategory.SYSTEM)

    @JvmStatic
    fun userAction(name: String): Event = Event(
        name = name,
        category = EventCategory.USER_ACTION
    )

    @JvmStatic
    fun sawUpgrade(plan: UpgradePlan): Event = Event(
        name = "sawUpgrade_${plan.productId}",
        category = if (plan.isDiscount) EventCategory.SAW_UPGRADE_DISCOUNT else EventCategory.SAW_UPGRADE_STANDARD
    )
}
