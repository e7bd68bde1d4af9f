/*
 * Orders events by ascending timestamp; compareValues puts a null timestamp before any non-null
 * one.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.event.reporting.Event

class EventTimestampComparator : Comparator<Event> {
    override fun compare(o1: Event, o2: Event): Int {
        return compareValues(o1.timestamp, o2.timestamp)
    }
}
