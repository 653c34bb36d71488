package com.torverel.subscriptionsengine

enum class PlanCategory {
    STANDARD,
    DISCOUNT
}
