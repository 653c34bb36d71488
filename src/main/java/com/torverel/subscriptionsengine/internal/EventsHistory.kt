package com.torverel.subscriptionsengine.internal

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torverel.subscriptionsengine.Event
import com.torverel.subscriptionsengine.EventCategory
import com.torverel.subscriptionsengine.Events
import com.torverel.subscriptionsengine.internal.utils.daysAgo
import com.torverel.subscriptionsengine.internal.utils.getIoExecutor
import com.torverel.subscriptionsengine.internal.utils.getMainThreadExecutor
import com.torverel.subscriptionsengine.internal.utils.startOfDay

/**
 * Every recorded event, oldest first, kept in memory and stored in preferences. A window of
 * "days" counts calendar days back from today: 0 is today only, 1 is yesterday and today, and a
 * negative window holds nothing.
 */
internal class EventsHistory {

    private val gson = Gson()
    private val events = mutableListOf<Event>()

    /**
     * Nothing is stored before the stored history has been read, so early events cannot overwrite
     * it.
     */
    @Volatile
    private var loaded = false

    /**
     * Reads the stored history once; later calls only report that it is loaded.
     */
    fun load(context: Context, onLoaded: () -> Unit) {
        getIoExecutor().execute {
            if (!loaded) {
                val stored: List<Event>? = try {
                    gson.fromJson(PrefsUtils.getEvents(context), object : TypeToken<List<Event>>() {}.type)
                } catch (e: Exception) {
                    null
                }
                synchronized(events) {
                    // Events added before loading finished were recorded later, so they stay after
                    // the stored ones.
                    events.addAll(0, stored.orEmpty())
                    loaded = true
                }
                PrefsUtils.setEvents(context, gson.toJson(getEvents()))
            }
            getMainThreadExecutor().execute { onLoaded() }
        }
    }

    fun clear(context: Context) {
        synchronized(events) { events.clear() }
        save(context)
    }

    fun getEvents(): List<Event> = synchronized(events) { events.toList() }

    fun addEvent(context: Context, event: Event) {
        synchronized(events) { events.add(event) }
        save(context)
    }

    fun count(categories: List<EventCategory>, days: Int): Int =
        eventsWithin(days).count { it.category in categories }

    fun count(category: EventCategory, days: Int): Int = count(listOf(category), days)

    fun count(event: Event, days: Int): Int = eventsWithin(days).count { it.name == event.name }

    fun lastEvent(categories: List<EventCategory>): Event? =
        getEvents().lastOrNull { it.category in categories }

    /**
     * Days since the event's run began, when the latest events of the given categories are all
     * this event. For example, if it was first seen two days ago with no other event of those
     * categories since, this gives 2. Null when the latest of them is a different event.
     */
    fun daysSinceActiveUninterrupted(event: Event, categories: List<EventCategory>): Int? {
        val relevant = getEvents().filter { it.category in categories }
        if (relevant.lastOrNull()?.name != event.name) {
            return null
        }
        val runStart = relevant.takeLastWhile { it.name == event.name }.first()
        return daysAgo(runStart.time)
    }

    /**
     * Each app-active event inside the window starts one session.
     */
    fun sessions(days: Int): List<Event> =
        eventsWithin(days).filter { it.name == Events.appActive().name }

    private fun eventsWithin(days: Int): List<Event> {
        val from = startOfDay(days)
        return getEvents().filter { it.time >= from }
    }

    private fun save(context: Context) {
        if (!loaded) return
        getIoExecutor().execute { PrefsUtils.setEvents(context, gson.toJson(getEvents())) }
    }
}
