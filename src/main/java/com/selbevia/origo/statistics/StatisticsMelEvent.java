package com.selbevia.origo.statistics;

import java.util.Map;

/**
 * An event of the SDK's own analytics (the Mel reporter), beside the usage statistics.
 */
public interface StatisticsMelEvent {
    enum EventType {
        PERSONALIZATION_FAILED,
        UNLOCK;

        /** The name the trackers report the event under. */
        public String eventName() {
            return name();
        }
    }

    EventType getEventType();

    Map<String, Object> getProperties();
}
