package com.selbevia.origo.statistics;

import com.selbevia.origo.api.OrigoMobileKeys;

/**
 * Interface for reporting MEL and SDK analytics.
 */
public interface StatisticsReporter {

    /**
     * Set the mobile keys instance
     */
    void setKeys(final OrigoMobileKeys keys);

    /**
     * Add an event to the list of metrics to report
     */
    void recordEvent(final StatisticsMelEvent melEvent);

    /**
     * Empty the list of metrics to report
     */
    void clear();

    /**
     * Send metrics to API endpoint.
     */
    void flush();

    /**
     * To send logging events.
     */
    void log(final String message);

    /**
     * Method for reporting a named event
     */
    void trackName(final String message);

    /**
     * Method for reporting an EventType
     */
    void trackType(final StatisticsMelEvent.EventType eventType);

    /**
     * Method for reporting an arbitrary event
     */
    void trackEvent(final StatisticsMelEvent melEvent);

    /**
     * Get the amount of events currently recorded
     */
    int getEventCount();
}
