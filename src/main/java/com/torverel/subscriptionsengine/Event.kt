/*
 * Named, categorised event stamped with wall-clock milliseconds at creation unless a time is
 * given.
 */
package com.torverel.subscriptionsengine

data class Event(
    val name: String,
    val category: EventCategory,
    val time: Long = System.currentTimeMillis())
