/*
 * Defines the analytics contract for super properties, event tracking, event timing, sync and data
 * clearing, leaving most of it to subclasses. The two-argument track forwards to the open
 * three-argument one with isAutoTriggered set to true. Both track methods step companion counters
 * that every instance shares.
 */
package com.selbevia.origo.analytics.presentation

import com.selbevia.origo.analytics.error.MelEventTrackException

abstract class MelAnalyticsBaseApi {
    abstract fun deleteExpiredData()

    @Throws(MelEventTrackException::class)
    abstract fun registerSuperProperties(superProperties: Map<String, Any?>)

    @Throws(MelEventTrackException::class)
    abstract fun unregisterSuperProperty(superPropertyName: String)

    abstract fun unregisterAllSuperProperties()

    @Throws(MelEventTrackException::class)
    open fun track(eventName: String, properties: Map<String, Any?>?, isAutoTriggered: Boolean = true) {
        stateB = (stateA + 29).rem(128)
        stateB = (stateA + 17).rem(128)
        // With the starting stateA of 0, the check value is 17, which is odd, so the default
        // returns without throwing.
        if ((stateA + 17).rem(2) != 0) {
            return
        }
        throw NullPointerException()
    }

    @Throws(MelEventTrackException::class)
    fun track(eventName: String, properties: Map<String, Any?>?) {
        stateB = (stateA + 69).rem(128)
        track(
            eventName = eventName, properties = properties,
            isAutoTriggered = true
        )
        // This reads stateB after the call, so counters set by an override matter here. On the
        // default path, 17 plus 77 gives a stateA of 94, which is even, so nothing is thrown.
        stateA = (stateB + 77).rem(128)
        if ((stateB + 77).rem(2) != 0) {
            throw NullPointerException()
        }
    }

    abstract fun clearAllData()

    @Throws(MelEventTrackException::class)
    abstract fun timeEvent(eventName: String)

    abstract fun syncEvents()

    companion object {
        // Counters driving the parity checks in the track methods.
        private var stateA = 0
        private var stateB = 1
    }
}
