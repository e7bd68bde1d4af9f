package com.selbevia.origo.statistics;

import com.selbevia.origo.api.OrigoMobileKeys;

/**
 * Interface for reporting MEL and SDK analytics.
 */
public interface StatisticsTracker {
    /**
     * Set the mobile keys instance
     */
    void setKeys(final OrigoMobileKeys callToken);

    /**
     * Add an event to the list of metrics to report
     */
    void recordEvent(final StatisticsEvent melEvent);

    /**
     * Send metrics to endpoint
     */
    void flush();

    /**
     * Send metrics to endpoint with a screen name
     */
    void startNamed(final String screenName);

    /**
     * To send logging events.
     */
    void log(final String message);

    /**
     * Clears the list of metrics to report
     */
    void stop();

    /**
     * Method for reporting EventType events
     */
    void trackType(final StatisticsEvent.EventType eventType);

    /**
     * Method for reporting arbitrary events
     */
    void trackEvent(final StatisticsEvent melEvent);

    /**
     * Get the amount of events currently recorded
     */
    int getEventCount();

    /**
     * Set the name of the current screen
     */
    void setScreen(final String screen);
}
