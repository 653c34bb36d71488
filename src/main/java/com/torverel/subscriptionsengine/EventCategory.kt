package com.torverel.subscriptionsengine

enum class EventCategory {
    SYSTEM,
    USER_ACTION,
    SAW_UPGRADE_STANDARD,
    SAW_UPGRADE_DISCOUNT
}
